/*
 * A named category of score types, with a disable bit in flags that disable() sets and enable()
 * clears.
 */
package com.server.score;

public class ScoreSuperType {
	public int typeId;
	public String name;

	public int flags;
	public final static int FLAG_DISABLE = 0x01;//停用状态	
	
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
}
