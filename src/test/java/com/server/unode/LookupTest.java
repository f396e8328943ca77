/*
 * Checks that the node answers user look-ups from its own pool for users logged in here and from
 * the user center otherwise, and that unknown uids or phones give ERROR_USER_NOT_FIND with null
 * data.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.lx.pio.PResult;
import com.server.ServerConfig;
import com.server.UserInfo;

class LookupTest {
	@Test
	void looksUsersUpInThePoolOrAtTheCenter() throws Exception {
		UserNode un = Running.node();
		NSUser here = Running.phoneUser("13900000031");
		NSUser elsewhere = Running.centers.newUser("signed_up_elsewhere", "pw");
		
		// Changing only the node's copy shows that getUserInfo answers from the pool; a user made
		// straight at the center has no copy here.
		un.getUser(here.uid).nickname = "node copy";
		assertEquals("node copy", ((UserInfo)un.getUserInfo(here.uid).data).nickname);
		assertNull(un.getUser(elsewhere.uid));
		assertEquals("signed_up_elsewhere", ((UserInfo)un.getUserInfo(elsewhere.uid).data).name);
		
		// The middle uid matches no user and is dropped, leaving the two known users in the order
		// they were asked for.
		UserInfo[] list = (UserInfo[])un.getUserInfoList(new long[]{here.uid, ServerConfig.USER_UID_CHANGE + 99999, elsewhere.uid}).data;
		assertEquals(2, list.length);
		assertEquals(here.uid, list[0].uid);
		assertEquals(elsewhere.uid, list[1].uid);
		
		assertEquals(here.uid, ((UserInfo)un.findPhone("13900000031").data).uid);
	}
	
	@Test
	void unknownUsersAre1020() throws Exception {
		UserNode un = Running.node();
		PResult phone = un.findPhone("13900000039");
		assertEquals(ServerConfig.ERROR_USER_NOT_FIND, phone.getResultCode());
		assertNull(phone.data);
		assertEquals(ServerConfig.ERROR_USER_NOT_FIND, un.getUserInfo(ServerConfig.USER_UID_CHANGE + 99999).getResultCode());
	}
}
