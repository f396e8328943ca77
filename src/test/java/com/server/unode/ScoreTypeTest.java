/*
 * Checks score types and super types kept at the score center: adding gives distinct ids, listing
 * shows them, modifying returns the new values, removing only disables, and unknown ids give a
 * not-found code.
 */
package com.server.unode;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.server.ServerConfig;
import com.server.score.ScoreSuperType;
import com.server.score.ScoreType;

class ScoreTypeTest {
	/**
	 * Searches the list by id and returns null when the id is absent.
	 */
	static ScoreType find(ScoreType[] list, int spType) {
		for(ScoreType st : list) {
			if(st.spType == spType) return st;
		}
		return null;
	}
	
	@Test
	void typesAreAddedListedModifiedAndDisabled() throws Exception {
		UserNode un = Running.node();
		int gain = Running.scoreType("daily", ScoreType.MODE_GAIN);
		int consume = Running.scoreType("store", ScoreType.MODE_CONSUME);
		assertNotEquals(gain, consume);
		ScoreType[] list = (ScoreType[])un.getSpTypeList().data;
		assertEquals("daily", find(list, gain).name);
		assertEquals(ScoreType.MODE_CONSUME, find(list, consume).mode);
		
		// The fetched type is edited and sent back whole, so the fields left alone keep their
		// values.
		ScoreType st = (ScoreType)un.getSpTypeInfo(gain).data;
		st.name = "daily bonus";
		st.limit = 500;
		assertEquals("daily bonus", ((ScoreType)un.modifySpType(st).data).name);
		assertEquals(500, ((ScoreType)un.getSpTypeInfo(gain).data).limit);
		
		// Removing a type disables it: getSpTypeInfo still answers for it, marked disabled, and
		// other types stay enabled.
		assertEquals(0, un.removeSpType(consume).getResultCode());
		assertTrue(((ScoreType)un.getSpTypeInfo(consume).data).isDisable());
		assertFalse(((ScoreType)un.getSpTypeInfo(gain).data).isDisable());
	}
	
	@Test
	void unknownTypesAre1024() throws Exception {
		UserNode un = Running.node();
		ScoreType st = new ScoreType();
		// 9999 lies past any type id created in this run.
		st.spType = 9999;
		assertEquals(ServerConfig.ERROR_SCORE_TYPE_NOT_FIND, un.getSpTypeInfo(9999).getResultCode());
		assertEquals(ServerConfig.ERROR_SCORE_TYPE_NOT_FIND, un.modifySpType(st).getResultCode());
		assertEquals(ServerConfig.ERROR_SCORE_TYPE_NOT_FIND, un.removeSpType(9999).getResultCode());
	}
	
	@Test
	void superTypesAreAddedListedModifiedAndDisabled() throws Exception {
		UserNode un = Running.node();
		ScoreSuperType games = (ScoreSuperType)un.addSpSuperType("games", 0).data;
		ScoreSuperType shop = (ScoreSuperType)un.addSpSuperType("shop", 0).data;
		assertNotEquals(games.typeId, shop.typeId);
		assertEquals("mini games", ((ScoreSuperType)un.modifySpSuperType(games.typeId, "mini games", 0).data).name);
		assertEquals(0, un.removeSpSuperType(shop.typeId).getResultCode());
		// Other tests may add super types too, so only the two made here are checked, and both
		// must appear.
		int seen = 0;
		for(ScoreSuperType sst : (ScoreSuperType[])un.getSpSuperTypeList().data) {
			if(sst.typeId == games.typeId) {
				assertEquals("mini games", sst.name);
				assertFalse(sst.isDisable());
				seen++;
			}
			if(sst.typeId == shop.typeId) {
				assertTrue(sst.isDisable());
				seen++;
			}
		}
		assertEquals(2, seen);
		// Super types use the general ERROR_NOT_FIND rather than the score-type code.
		assertEquals(ServerConfig.ERROR_NOT_FIND, un.modifySpSuperType(9999, "x", 0).getResultCode());
		assertEquals(ServerConfig.ERROR_NOT_FIND, un.removeSpSuperType(9999).getResultCode());
	}
}
