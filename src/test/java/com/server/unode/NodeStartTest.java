package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import com.server.UserInfo;

class NodeStartTest {
	@Test
	void startsFromItsRootFolderAndLinksToBothCenters() throws Exception {
		UserNode un = Running.node();
		assertNotNull(un);
		assertSame(un, UserNode.getInstance());
		assertEquals(7666, un.getPort());
		assertEquals("qm_bj_un", un.getName());
		assertTrue(un.centerConnected());
		assertTrue(un.scoreCenterConnected());
		assertTrue(new File("unode/unode.log").length() > 0);
	}
	
	@Test
	void mainRunsItsCheckAndSignsUpItsPhone() throws Exception {
		UserNode un = Running.node();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "utf-8"));
		try {
			UserNode.main(new String[]{"unode"});
		}
		finally {
			System.setOut(out);
		}
		String text = printed.toString("utf-8");
		assertTrue(text.contains("get user cid:"), text);
		assertTrue(text.contains("here n:"), text);
		assertEquals("13800000000", ((UserInfo)un.findPhone("13800000000").data).phone);
	}
	
	@Test
	void anEmbeddingCallerStopsAndStartsTheNode() throws Exception {
		UserNode old = Running.node();
		UserNode.stopUserNode();
		assertThrows(IOException.class, () -> new Socket("127.0.0.1", 7666).close());
		UserNode.startUserNode("unode");
		UserNode un = UserNode.getInstance();
		assertNotSame(old, un);
		assertTrue(un.centerConnected());
		new Socket("127.0.0.1", 7666).close();
	}
}
