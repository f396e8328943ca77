/*
 * Checks the score statistics the node fetches from the centers, built from four changes made
 * here: per-day totals for all users and for one user, pages of one type's records for a day, a
 * user's raw records, and a ranking of types by amount.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.lx.util.ChainBuffer;
import com.lx.util.Node;
import com.server.score.ScoreChangeInfo;
import com.server.score.ScoreChangeInfoByDate;
import com.server.score.ScoreType;
import com.server.score.ScoreTypeCount;
import com.server.score.ScoreTypeCountInfo;

class ScoreStatisticsTest {
	/**
	 * Finds one type's entry in the only day returned; each type is new to this test, so its
	 * entries hold only these changes.
	 */
	static ScoreTypeCountInfo entry(ScoreChangeInfoByDate[] days, int spType) {
		assertEquals(1, days.length);
		for(Node node = days[0].stCountInfo.getFirst(); node != null; node = node.next) {
			ScoreTypeCountInfo stci = (ScoreTypeCountInfo)node.data;
			if(stci.spType == spType) return stci;
		}
		return null;
	}
	
	@Test
	void statisticsComeFromTheRecordedChanges() throws Exception {
		UserNode un = Running.node();
		NSUser a = Running.phoneUser("13900000051");
		NSUser b = Running.phoneUser("13900000052");
		int task = Running.scoreType("task", ScoreType.MODE_GAIN);
		int bonus = Running.scoreType("bonus", ScoreType.MODE_GAIN);
		int gift = Running.scoreType("gift", ScoreType.MODE_CONSUME);
		// a gains 30 of task and spends 10 of gift; b gains 5 of task and 50 of bonus, all of it
		// today.
		un.addUserScore(a.cid, 1, 1, task, 30);
		un.useUserScore(a.cid, 1, 2, gift, 10);
		un.addUserScore(b.cid, 1, 3, task, 5);
		un.addUserScore(b.cid, 1, 4, bonus, 50);
		long now = System.currentTimeMillis();
		long day = 24 * 3600 * 1000L;
		
		ScoreChangeInfoByDate[] gains = (ScoreChangeInfoByDate[])un.getSpGainByDate(now, now).data;
		GregorianCalendar today = new GregorianCalendar();
		assertEquals(today.get(GregorianCalendar.YEAR), gains[0].getYear());
		assertEquals(today.get(GregorianCalendar.MONTH) + 1, gains[0].getMonth());
		assertEquals(today.get(GregorianCalendar.DAY_OF_MONTH), gains[0].getDay());
		// task has 30 + 5 = 35 over 2 changes; gift is a consume type, so it has no entry among
		// the gains.
		assertEquals(35, entry(gains, task).userAddCount);
		assertEquals(2, entry(gains, task).userAddTimeCount);
		assertEquals(50, entry(gains, bonus).userAddCount);
		assertNull(entry(gains, gift));
		// Consumptions from yesterday to today give a single day, since nothing was recorded
		// before today in this run.
		ScoreChangeInfoByDate[] consumes = (ScoreChangeInfoByDate[])un.getSpConsumeByDate(now - day, now).data;
		assertEquals(10, entry(consumes, gift).userConsumeCount);
		assertNull(entry(consumes, task));
		// A range that ends yesterday holds no day, and its data is null rather than an empty
		// array.
		assertNull(un.getSpGainByDate(now - 2 * day, now - day).data);
		
		assertEquals(30, entry((ScoreChangeInfoByDate[])un.getUserSpGainByDate(a.uid, now, now).data, task).userAddCount);
		assertNull(entry((ScoreChangeInfoByDate[])un.getUserSpGainByDate(a.uid, now, now).data, bonus));
		assertEquals(10, entry((ScoreChangeInfoByDate[])un.getUserSpConsumeByDate(a.uid, now, now).data, gift).userConsumeCount);
		assertNull(un.getUserSpConsumeByDate(b.uid, now, now).data);
		
		// max is the type's record count for that day, 2, and the first record is a's, which was
		// made first.
		ChainBuffer page = (ChainBuffer)un.getSpGain(now, task, 0).data;
		assertEquals(2, page.max);
		assertEquals(a.uid, ((ScoreChangeInfo)page.dataList.getFirst().data).uid);
		// From offset 1, only b's record of 5 is left.
		page = (ChainBuffer)un.getSpGain(now, task, 1).data;
		assertEquals(1, page.dataList.getCount());
		assertEquals(5, ((ScoreChangeInfo)page.dataList.getFirst().data).sp);
		// The type has no records yesterday, so the page is empty but not null.
		assertEquals(0, ((ChainBuffer)un.getSpGain(now - day, task, 0).data).dataList.getCount());
		assertEquals(10, ((ScoreChangeInfo)((ChainBuffer)un.getSpConsume(now, gift, 0).data).dataList.getFirst().data).sp);
		
		ScoreChangeInfo[] records = (ScoreChangeInfo[])un.getUserSpGain(b.uid, now, now).data;
		assertEquals(2, records.length);
		assertEquals(bonus, records[1].spType);
		assertEquals(1, ((ScoreChangeInfo[])un.getUserSpConsume(a.uid, now, now).data).length);
		assertNull(un.getUserSpGain(b.uid, now - 2 * day, now - day).data);
		
		int[] order = new int[3];
		int n = 0;
		// Other tests add types too, so only this test's three are kept, in the order returned; by
		// amount that order is bonus 50, task 35, gift 10.
		for(ScoreTypeCount stc : (ScoreTypeCount[])un.getSpRankByDate(now, now).data) {
			int t = stc.sptInfo.spType;
			if(t == task || t == bonus || t == gift) order[n++] = t;
			if(t == task) assertEquals(2, stc.timeCount);
		}
		assertArrayEquals(new int[]{bonus, task, gift}, order);
	}
}
