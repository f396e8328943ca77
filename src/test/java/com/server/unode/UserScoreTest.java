/*
 * Checks adding and using a user's score through the node: each answer carries the amount and the
 * new total, the node's copy follows, and refused changes leave the score at 20.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.server.ServerConfig;
import com.server.score.ScoreType;

class UserScoreTest {
	@Test
	void addAndUseAnswerTheChangeAndTheNodesCopyFollows() throws Exception {
		UserNode un = Running.node();
		NSUser u = Running.phoneUser("13900000041");
		int gain = Running.scoreType("sign-in", ScoreType.MODE_GAIN);
		int consume = Running.scoreType("shop", ScoreType.MODE_CONSUME);
		// Answers are {amount, new total}: 0 + 30 = 30, then 30 - 10 = 20.
		assertArrayEquals(new int[]{30, 30}, (int[])un.addUserScore(u.cid, 1, 1001, gain, 30).data);
		assertEquals(30, un.getUser(u.cid).score);
		assertArrayEquals(new int[]{10, 20}, (int[])un.useUserScore(u.cid, 1, 1002, consume, 10).data);
		assertEquals(20, un.getUser(u.cid).score);
	}
	
	@Test
	void refusesWhatTheTypeOrTheTotalDoesNotAllow() throws Exception {
		UserNode un = Running.node();
		NSUser u = Running.phoneUser("13900000042");
		int gain = Running.scoreType("task", ScoreType.MODE_GAIN);
		int consume = Running.scoreType("gift", ScoreType.MODE_CONSUME);
		int disabled = Running.scoreType("old", ScoreType.MODE_GAIN);
		assertEquals(0, un.removeSpType(disabled).getResultCode());
		un.addUserScore(u.cid, 1, 1, gain, 20);
		
		// 21 is more than the total of 20, so the use is refused.
		assertEquals(ServerConfig.ERROR_SCORE_NOT_ENOUGH, un.useUserScore(u.cid, 1, 2, consume, 21).getResultCode());
		// A consume type cannot be used to add, and a gain type cannot be used to spend.
		assertEquals(ServerConfig.ERROR_SCORE_ONLY_CONSUME, un.addUserScore(u.cid, 1, 3, consume, 5).getResultCode());
		assertEquals(ServerConfig.ERROR_SCORE_ONLY_GAIN, un.useUserScore(u.cid, 1, 4, gain, 5).getResultCode());
		assertEquals(ServerConfig.ERROR_SCORE_TYPE_NOT_FIND, un.addUserScore(u.cid, 1, 5, 9999, 5).getResultCode());
		// A disabled type counts as not found.
		assertEquals(ServerConfig.ERROR_SCORE_TYPE_NOT_FIND, un.addUserScore(u.cid, 1, 6, disabled, 5).getResultCode());
		long notHere = ServerConfig.USER_CID_CHANGE + 99999;
		// A cid not logged in here is refused with the node's local not-found code.
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.addUserScore(notHere, 1, 7, gain, 5).getResultCode());
		assertEquals(ServerConfig.ERROR_LOCAL_USER_NOT_FIND, un.useUserScore(notHere, 1, 8, consume, 5).getResultCode());
		assertEquals(20, un.getUser(u.cid).score);
		// Using exactly the whole 20 is allowed and leaves 0.
		assertArrayEquals(new int[]{20, 0}, (int[])un.useUserScore(u.cid, 1, 9, consume, 20).data);
	}
}
