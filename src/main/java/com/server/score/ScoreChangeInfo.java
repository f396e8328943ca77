/*
 * One score-point change: the user, the score type, the amount, the source and the time.
 */
package com.server.score;

public class ScoreChangeInfo {
	public long id;
	public long uid;
	public String uname;
	public String phone;
	public int spType;
	public int sp;
	public int from;// 1:系统 2：用户
	public long oid;
	public long time;
	public int flags;
}
