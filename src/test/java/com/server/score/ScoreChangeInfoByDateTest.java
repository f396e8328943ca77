/*
 * Tests ScoreChangeInfoByDate on its own: how its yyyyMMdd date splits, and how addScoreData
 * merges changes into one entry per type, choosing by the ScoreType's mode or, given a bare type
 * id, by the amount's sign.
 */
package com.server.score;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.server.ServerConfig;

class ScoreChangeInfoByDateTest {
	static ScoreType type(int spType, int mode) {
		ScoreType st = new ScoreType();
		st.spType = spType;
		st.mode = mode;
		return st;
	}
	
	@Test
	void dateIsYearMonthDay() {
		ScoreChangeInfoByDate d = new ScoreChangeInfoByDate();
		d.date = 20261210;
		assertEquals(2026, d.getYear());
		assertEquals(12, d.getMonth());
		assertEquals(10, d.getDay());
	}
	
	@Test
	void theTypesModeDecidesGainOrConsumeOneEntryPerType() {
		ScoreChangeInfoByDate d = new ScoreChangeInfoByDate();
		assertFalse(d.needUpdate());
		assertEquals(ServerConfig.OK, d.addScoreData(type(1, ScoreType.MODE_GAIN), 30));
		assertEquals(ServerConfig.OK, d.addScoreData(type(1, ScoreType.MODE_GAIN), 5));
		assertEquals(ServerConfig.OK, d.addScoreData(type(2, ScoreType.MODE_CONSUME), 10));
		assertTrue(d.needUpdate());
		// Type 1 twice and type 2 once give two entries: 30 + 5 = 35 gained in 2 changes, and 10
		// consumed in 1.
		assertEquals(2, d.stCountInfo.getCount());
		assertEquals(35, d.getUserAddCount());
		assertEquals(2, d.getUserAddTimeCount());
		assertEquals(10, d.getUserConsumeCount());
		assertEquals(1, d.getUserConsumeTimeCount());
		// An unknown mode is refused with ERROR_SCORE_MODE and adds nothing, so the gain total
		// stays 35.
		assertEquals(ServerConfig.ERROR_SCORE_MODE, d.addScoreData(type(1, 7), 5));
		assertEquals(35, d.getUserAddCount());
	}
	
	@Test
	void withoutATypeTheSignDecidesAndZeroIsSkipped() {
		ScoreChangeInfoByDate d = new ScoreChangeInfoByDate();
		d.addScoreData(3, 0);
		// An amount of 0 adds no entry; +8 and -6 on type 3 then share one entry, and the -6 stays
		// negative as the consumed amount.
		assertEquals(0, d.stCountInfo.getCount());
		d.addScoreData(3, 8);
		d.addScoreData(3, -6);
		assertEquals(1, d.stCountInfo.getCount());
		assertEquals(8, d.getUserAddCount());
		assertEquals(-6, d.getUserConsumeCount());
		assertEquals(1, d.getUserConsumeTimeCount());
	}
}
