/*
 * Checks start-up and shut-down of the shared node: its port, name, links to both centers and log
 * file, what main prints, stopping and restarting, and that a bad log path or a throwing task
 * source halts neither the log nor a worker Manager.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import com.lx.util.Log;
import com.lx.work.Factory;
import com.lx.work.Manager;
import com.lx.work.Task;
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
		// Output is captured as UTF-8, and System.out is restored in finally so later tests print
		// normally.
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
		// After stopUserNode nothing listens on 7666; startUserNode then builds a new instance
		// that links to the center again.
		assertThrows(IOException.class, () -> new Socket("127.0.0.1", 7666).close());
		UserNode.startUserNode("unode");
		UserNode un = UserNode.getInstance();
		assertNotSame(old, un);
		assertTrue(un.centerConnected());
		new Socket("127.0.0.1", 7666).close();
	}
	
	@Test
	void aLogFileThatCannotBeOpenedStopsNeitherTheLogNorTheWorkerManager() throws Exception {
		Running.node();
		try {
			Log.setDefaultLogFile("unode/no-such-folder/unode.log");
			Log.println("nowhere to write");
			final int[] asked = {0};
			Manager manager = new Manager(new Factory() {
				public Task getNextTask() {
					// Only the first ask throws; asked above 1 after 300 ms shows that the Manager
					// kept asking after the failure.
					if(asked[0]++ == 0) throw new IllegalStateException("first ask fails");
					return null;
				}
				public void report(Task task) {
				}
			});
			manager.start();
			Thread.sleep(300);
			manager.stop();
			assertTrue(asked[0] > 1);
		}
		finally {
			// The shared node's log file is put back for later tests.
			Log.setDefaultLogFile("unode/unode.log");
		}
	}
}
