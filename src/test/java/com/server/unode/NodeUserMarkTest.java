/*
 * Checks the node's illegal-word filter, which is expected to refuse text holding a configured
 * word and to pass null, and checks that going online or offline changes only the logged-in flag.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NodeUserMarkTest {
	@Test
	void wordsHoldingAConfiguredKeyAreRefused() throws Exception {
		UserNode un = Running.node();
		assertFalse(un.illegalWordVerify("a fraud offer"));
		assertFalse(un.illegalWordVerify("网上赌博"));
		assertTrue(un.illegalWordVerify("a fair offer"));
		assertTrue(un.illegalWordVerify(null));
	}
	
	@Test
	void onlineSetsAndOfflineClearsTheLoggedInFlag() throws Exception {
		UserNode un = Running.node();
		NSUser u = un.getUser(Running.phoneUser("13900000061").cid);
		u.setFlags(NSUser.FLAG_PHONE_VERIFIED);
		assertTrue(un.userOnline(u));
		assertTrue(u.isOnline());
		un.userOffline(u);
		assertFalse(u.isOnline());
		// FLAG_PHONE_VERIFIED survives going offline.
		assertTrue(u.checkFlags(NSUser.FLAG_PHONE_VERIFIED));
	}
}
