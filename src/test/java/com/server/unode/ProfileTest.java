/*
 * Checks profile changes made through the node: each change is expected both at the user center,
 * as seen through findPhone, and in the node's copy, while a refused change leaves the copy as it
 * was. A cid that is not logged in on this node is refused with ERROR_LOCAL_USER_NOT_FIND.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.server.ServerConfig;
import com.server.UserInfo;

class ProfileTest {
	@Test
	void profileChangesReachTheCenterAndTheNodesCopy() throws Exception {
		UserNode un = Running.node();
		NSUser u = Running.phoneUser("13900000011");
		Running.phoneUser("13900000013");
		assertEquals(0, un.modifyUserInfo(u.cid, "nick", "h.png", "b.png", "des", 1, 20, 123L).getResultCode());
		assertEquals("nick", un.getUser(u.cid).nickname);
		assertEquals(20, un.getUser(u.cid).age);
		assertEquals(0, un.modifyUserNickname(u.cid, "nick2").getResultCode());
		assertEquals(0, un.modifyUserDes(u.cid, "des2").getResultCode());
		// A phone sign-up passes a null password, so a null old password is what matches at the
		// center.
		assertEquals(0, un.modifyUserPassword(u.cid, null, "pw").getResultCode());
		assertEquals(0, un.modifyUserPhone(u.cid, "13900000012").getResultCode());
		NSUser copy = un.getUser(u.cid);
		assertEquals("nick2", copy.nickname);
		assertEquals("des2", copy.des);
		assertEquals("pw", copy.password);
		assertEquals("13900000012", copy.phone);
		
		UserInfo atCenter = (UserInfo)un.findPhone("13900000012").data;
		assertEquals(u.uid, atCenter.uid);
		assertEquals("nick2", atCenter.nickname);
		assertEquals("des2", atCenter.des);
		// After the move, the old phone finds nobody.
		assertEquals(ServerConfig.ERROR_USER_NOT_FIND, un.findPhone("13900000011").getResultCode());
		
		// The phone form sets a password without the old one, and logging in by name with that
		// password then works.
		assertEquals(0, un.modifyUserPassword("13900000012", "pw2").getResultCode());
		assertEquals(u.cid, ((NSUser)un.loginByName(u.name, "pw2").data).cid);
		assertEquals(0, un.userLogout(u.cid).getResultCode());
	}
	
	@Test
	void refusesWrongOldPasswordPhoneOfAnotherUserAndUnknownPhone() throws Exception {
		UserNode un = Running.node();
		NSUser a = Running.phoneUser("13900000021");
		Running.phoneUser("13900000022");
		assertEquals(0, un.modifyUserPassword(a.cid, null, "pw").getResultCode());
		// A wrong old password is refused, and the copy keeps pw.
		assertEquals(ServerConfig.ERROR_PASSWORD, un.modifyUserPassword(a.cid, "wrong", "x").getResultCode());
		assertEquals("pw", un.getUser(a.cid).password);
		// A phone held by another user is refused, and the copy keeps its own phone.
		assertEquals(ServerConfig.ERROR_PHONE_USED, un.modifyUserPhone(a.cid, "13900000022").getResultCode());
		assertEquals("13900000021", un.getUser(a.cid).phone);
		assertEquals(ServerConfig.ERROR_USER_NOT_FIND, un.modifyUserPassword("13900000029", "x").getResultCode());
	}
	
	@Test
	void aCidNotLoggedInHereGets1027() throws Exception {
		UserNode un = Running.node();
		// The cid offset plus 99999 lies past every user made in this run, so no such user is
		// logged in here.
		long cid = ServerConfig.USER_CID_CHANGE + 99999;
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.modifyUserInfo(cid, "n", null, null, null, 0, 0, 0).getResultCode());
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.modifyUserNickname(cid, "n").getResultCode());
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.modifyUserDes(cid, "d").getResultCode());
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.modifyUserPassword(cid, "a", "b").getResultCode());
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.modifyUserPhone(cid, "13900000099").getResultCode());
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.userLogout(cid).getResultCode());
	}
}
