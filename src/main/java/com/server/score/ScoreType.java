/*
 * Defines one score type: its ids, name, gain or consume mode, limit and running total amout.
 * flags holds the disable bit. runFlags holds dirty bits, and scoreNeedUpdate and needUpdate each
 * test one of them. clearRunFlags clears any bits passed to it, for example RUN_FLAG_SCORE_UPDATE.
 */
package com.server.score;

public class ScoreType {
	public int index;
	public int type;
	public int spType;
	public String name;
	public int score;//积分初始值，和消费或增加方式配合使用；
	public long limit;//积分限额，根据具体消费或增加方式而定
	public long amout;//累计总积分
	public int mode;// 积分加减方式 0:增加 1:消费
	public int flags;
	public final static int FLAG_DISABLE = 0x01;//停用状态	
	public final static int MODE_GAIN = 0;
	public final static int MODE_CONSUME = 1;
	public long dataStartOff;
	
	int runFlags;
	public final static int RUN_FLAG_NEED_UPDATE = 0x01;
	public final static int RUN_FLAG_SCORE_UPDATE = 0x02;
	
	public ScoreType() {
	}
	
	public boolean isDisable() {
		if((flags & FLAG_DISABLE) != 0)
			return true;
		
		return false;
	}
	
	public void disable() {
		flags |= FLAG_DISABLE;
	}
	
	public void enable() {
		flags &= ~FLAG_DISABLE;
	}

	/**
	 * Adds the score as it is given, so a negative value lowers amout. It checks neither limit nor
	 * mode, and it marks the total dirty.
	 */
	public void addScore(int score) {
		this.amout += score;
		
		runFlags |= RUN_FLAG_SCORE_UPDATE;
	}
	
	public boolean scoreNeedUpdate() {
		if((runFlags & RUN_FLAG_SCORE_UPDATE) != 0)
			return true;
		
		return false;
	}

	public void clearRunFlags(int flags) {
		runFlags &= ~flags;
	}
	
	public boolean needUpdate() {
		if((runFlags & RUN_FLAG_NEED_UPDATE) != 0)
			return true;
		
		return false;
	}
}
