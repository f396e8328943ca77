/*
 * Tests the node's links to other nodes: dialing a center with the key of its [pipe] entry,
 * ERROR_SERVER_CONNECT on a wrong key or a dead port, binding an incoming link only with the right
 * key, a sync answer that arrives before its wait, and closing the link to a peer that never
 * answers.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.pipe.SocketPipeServer;
import com.lx.pio.sync.SyncLockManager;
import com.lx.service.Client;
import com.lx.service.PipeKey;
import com.lx.service.Service;
import com.lx.service.node.DomainNode;
import com.lx.util.TextConfig;
import com.server.ServerConfig;
import com.server.unode.protocol.UNReq_Connect_Test_Server;
import com.server.unode.protocol.UNRsp_Connect_Test_Server;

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
		// The entry holds the center's address before the comma and the key after it.
		String entry = cfg.getValue("pipe", "qm_bj_sc");
		int freePort;
		// A port that was bound and then freed has no listener, so connecting to it fails as it
		// would with a center that is down.
		try(ServerSocket ss = new ServerSocket(0)) {
			freePort = ss.getLocalPort();
		}
		try {
			String[] wrong = {entry.substring(0, entry.indexOf(',')) + ",not_the_key", "127.0.0.1:" + freePort + ",sc_key"};
			for(String pipe : wrong) {
				// Closing the current link makes the next request dial again with the edited
				// entry.
				Session s = un.getNodePipe("qm_bj_sc", false);
				if(s != null) s.close();
				cfg.setParam("pipe", "qm_bj_sc", pipe);
				assertEquals(ServerConfig.ERROR_SERVER_CONNECT,
						un.requestToScoreCenter(new UNReq_Connect_Test_Server()).getResultCode(), pipe);
				assertFalse(un.scoreCenterConnected());
			}
		}
		finally {
			// The entry is restored even on failure because later tests share this node; the check
			// after it shows the node relinks by itself.
			cfg.setParam("pipe", "qm_bj_sc", entry);
		}
		assertTrue(un.scoreCenterConnected());
	}
	
	@Test
	void anotherNodeConnectingInIsBoundOnlyWithItsKey() throws Exception {
		UserNode un = Running.node();
		// Dialing the node from the score center with a key other than sc_key gives no session.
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
	
	@Test
	void aSyncRequestTakesAnAnswerThatCameBeforeItsWait() throws Exception {
		// a link that answers at once, inside the send, before the requester waits
		Session answering = new Session() {
			// Skips the request's first int, echoes back the int and long after it followed by a 0
			// result, and unpacks those bytes as the response while still inside sendData.
			public int sendData(byte[] data) {
				try {
					DataInputStream req = new DataInputStream(new ByteArrayInputStream(data));
					req.readInt();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					dos.writeInt(req.readInt());
					dos.writeLong(req.readLong());
					dos.writeInt(0);
					new UNRsp_Connect_Test_Server().unpack(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())), this);
					return 0;
				}
				catch(Exception exp) {
					throw new IllegalStateException(exp);
				}
			}
		};
		// The 5-second limit is far below the 60-second request timeout, so finishing in time
		// shows that the answer which came during sendData was kept rather than missed.
		PResult r = assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> SyncLockManager.getInstance().request(new UNReq_Connect_Test_Server(), answering, 60000));
		assertEquals(0, r.getResultCode());
	}
	
	@Test
	void nodesWithoutAVerifyCodeLink() throws Exception {
		int port;
		try(ServerSocket ss = new ServerSocket(0)) {
			port = ss.getLocalPort();
		}
		TextConfig ca = new TextConfig();
		ca.unpack("[pipe]\nb = *:*,k\n");
		DomainNode a = new DomainNode("test", new SocketPipeServer(port));
		a.setConfig(ca);
		a.setName("a");
		a.start();
		TextConfig cb = new TextConfig();
		cb.unpack("[pipe]\na = 127.0.0.1:" + port + ",k\n");
		DomainNode b = new DomainNode();
		b.setConfig(cb);
		b.setName("b");
		try {
			assertNotNull(b.getNodePipe("a", true));
		}
		finally {
			a.stop();
		}
	}
	
	@Test
	void aLinkWhoseCenterNeverAnswersIsClosed() throws Exception {
		UserNode un = Running.node();
		// The expiry period is static and shared by every Service, so it is saved here and
		// restored in finally.
		int period = Service.SERVER_REQ_EXPIRE_PERIOD;
		try(ServerSocket silent = new ServerSocket(0)) {
			Service.SERVER_REQ_EXPIRE_PERIOD = 300;
			PipeKey pk = new PipeKey("qm_bj_xx", "k");
			pk.host = "127.0.0.1";
			pk.port = silent.getLocalPort();
			// The silent socket accepts the connection but never answers, so with a 300 ms expiry
			// createNodePipe returns null.
			assertNull(un.createNodePipe(pk));
			Socket in = silent.accept();
			// If the node left its end open, read would time out after 3 seconds and fail the test
			// instead of hanging.
			in.setSoTimeout(3000);
			// the node's end is closed: what it sent is read up to the end, no timeout
			while(in.getInputStream().read() >= 0);
		}
		finally {
			Service.SERVER_REQ_EXPIRE_PERIOD = period;
		}
	}
}
