/*
 * Callback taking an event id and an accompanying data object.
 */
package com.lx.util;

public interface Listener {
	public void onEvent(int id,Object data);
}
