package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import com.lx.pio.Session;
import com.lx.service.Client;
import com.lx.service.PipeKey;
import com.lx.util.TextConfig;
import com.server.ServerConfig;
import com.server.unode.protocol.UNReq_Connect_Test_Server;

class NodeLinkTest {
	@Test
	void linksWithTheKeyOfItsPipeEntry() throws Exception {
		UserNode un = Running.node();
		assertEquals(0, un.requestToUserCenter(new UNReq_Connect_Test_Server()).getResultCode());
		Session s = un.getNodePipe("qm_bj_uc", false);
		assertNotNull(s);
		assertFalse(s.isClosed());
	}
	
	@Test
	void wrongKeyOrCenterDownAnswers1093() throws Exception {
		UserNode un = Running.node();
		TextConfig cfg = un.getConfig();
		String entry = cfg.getValue("pipe", "qm_bj_sc");
		int freePort;
		try(ServerSocket ss = new ServerSocket(0)) {
			freePort = ss.getLocalPort();
		}
		try {
			String[] wrong = {entry.substring(0, entry.indexOf(',')) + ",not_the_key", "127.0.0.1:" + freePort + ",sc_key"};
			for(String pipe : wrong) {
				Session s = un.getNodePipe("qm_bj_sc", false);
				if(s != null) s.close();
				cfg.setParam("pipe", "qm_bj_sc", pipe);
				assertEquals(ServerConfig.ERROR_SERVER_CONNECT,
						un.requestToScoreCenter(new UNReq_Connect_Test_Server()).getResultCode(), pipe);
				assertFalse(un.scoreCenterConnected());
			}
		}
		finally {
			cfg.setParam("pipe", "qm_bj_sc", entry);
		}
		assertTrue(un.scoreCenterConnected());
	}
	
	@Test
	void anotherNodeConnectingInIsBoundOnlyWithItsKey() throws Exception {
		UserNode un = Running.node();
		PipeKey wrong = new PipeKey("qm_bj_un", "not_the_key");
		wrong.host = "127.0.0.1";
		wrong.port = un.getPort();
		assertNull(Running.centers.scoreCenter.createNodePipe(wrong));
		
		PipeKey right = new PipeKey("qm_bj_un", "sc_key");
		right.host = "127.0.0.1";
		right.port = un.getPort();
		Session in = Running.centers.scoreCenter.createNodePipe(right);
		assertNotNull(in);
		// the node now reaches the score center over the link that came in
		assertFalse(un.getNodePipe("qm_bj_sc", false) instanceof Client);
		assertTrue(un.scoreCenterConnected());
	}
}
