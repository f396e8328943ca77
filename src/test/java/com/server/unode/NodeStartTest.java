package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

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
}
