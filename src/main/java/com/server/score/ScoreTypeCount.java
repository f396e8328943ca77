/*
 * Pairs a ScoreType with a summed score and the number of changes behind it.
 */
package com.server.score;

public class ScoreTypeCount {
	public ScoreType sptInfo;
	public long spCount;
	public int timeCount;
	
	public ScoreTypeCount(ScoreType sptInfo, long spCount, int timeCount) {
		this.sptInfo = sptInfo;
		this.spCount = spCount;
		this.timeCount = timeCount;
	}
}
