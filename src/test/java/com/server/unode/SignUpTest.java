/*
 * Checks sign-up and login through the node, by phone with auto sign-up, by name and by cid, and
 * checks that the users are then found in the node's pool by cid, uid or guid.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.lx.pio.PResult;
import com.server.ServerConfig;

class SignUpTest {
	@Test
	void signsUpAndLogsInUsersKeptInThePool() throws Exception {
		UserNode un = Running.node();
		NSUser a = Running.phoneUser("13900000001");
		assertTrue(a.isFirstLogin);
		// cid and uid come from the same user number at the center, so toDId is expected to give
		// one value for both.
		assertEquals(NSUser.toDId(a.cid), NSUser.toDId(a.uid));
		assertEquals("qm_bj_uc", a.upAddress.name);
		// A second phone login finds the same user, who is no longer on a first login.
		NSUser again = (NSUser)un.loginByPhone(1, 0, "13900000001", null, false).data;
		assertEquals(a.cid, again.cid);
		assertFalse(again.isFirstLogin);
		
		String name = (String)un.getAutoUserName().data;
		assertNotEquals(a.name, name);
		NSUser b = (NSUser)un.registerByName(1, 0, name, "pw1").data;
		assertEquals(name, b.name);
		assertNotEquals(a.cid, b.cid);
		assertEquals(b.cid, ((NSUser)un.loginByName(name, "pw1").data).cid);
		assertEquals(a.uid, ((NSUser)un.loginByCid(a.cid).data).uid);
		
		assertEquals(a.cid, un.getUser(a.cid).cid);
		assertEquals(a.cid, un.getUser(a.uid).cid);
		assertEquals(b.cid, un.getUserByGuid(b.guid).cid);
	}
	
	@Test
	void refusesUnknownUsersTakenNamesAndWrongPasswords() throws Exception {
		UserNode un = Running.node();
		// Without auto sign-up, an unknown phone gives ERROR_USER_NOT_FIND.
		PResult unknownPhone = un.loginByPhone(1, 0, "13900000002", null, false);
		assertEquals(ServerConfig.ERROR_USER_NOT_FIND, unknownPhone.getResultCode());
		assertEquals(ServerConfig.ERROR_USER_NOT_FIND, un.loginByCid(ServerConfig.USER_CID_CHANGE + 99999).getResultCode());
		
		assertEquals(0, un.registerByName(1, 0, "taken_name", "pw").getResultCode());
		assertEquals(ServerConfig.ERROR_NAME_IS_USED, un.registerByName(1, 0, "taken_name", "other").getResultCode());
		assertEquals(ServerConfig.ERROR_USER_OR_PASSWORD, un.loginByName("taken_name", "other").getResultCode());
		// A null password never matches, even with the right name.
		assertEquals(ServerConfig.ERROR_USER_OR_PASSWORD, un.loginByName("taken_name", null).getResultCode());
	}
}
