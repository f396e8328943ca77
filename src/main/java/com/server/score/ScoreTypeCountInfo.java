/*
 * Per-type totals: summed scores and change counts for gain and for consume.
 */
package com.server.score;

public class ScoreTypeCountInfo {
	public int spType;
	public long userAddCount;
	public int userAddTimeCount;
	public long userConsumeCount;
	public int userConsumeTimeCount;
	public int flags;

}
