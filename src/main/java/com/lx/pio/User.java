/*
 * Contract for a logged-in user: its identity, its bound Session, last-action time updates and
 * logout.
 */
package com.lx.pio;

public interface User {

	public long getId();
	
	public String getName();
	
	public void setSession(Session session);
	
	public Session getSession();
	
	public void updateActionTime(long rightNow);
	
	public void logout();
	
}
