/*
 * Acts as the User on a node session. The constructor immediately starts three threads that, every
 * 10 ms, fetch the session's current route and receive, send or process on it. When a verify code
 * is given, it is sent once. Each loop stops when logout clears the active flag or when the
 * session reports itself closed.
 */
package com.lx.service;

import com.lx.pio.Route;
import com.lx.pio.Session;
import com.lx.pio.User;
import com.lx.util.Log;

public class NodeUser implements User
{
	long id;
	String name;
	Session  session;
	Thread[] routeThreads = new Thread[3];
	boolean beActived = false;
	int sleepTime = 10;
	long lastActionTime;
	public NodeUser(long id,String name,Session s,byte[] verifyCode)
	{
		this.session = s;
		this.id = id;
		this.name = name;
		beActived = true;
		
		routeThreads[0] = new Thread(new Runnable(){
			public void run()
			{
				// Each loop ends either when logout clears beActived or when the session reports
				// closed.
				while(beActived && !session.isClosed())
				{
					try
					{
						Thread.sleep(sleepTime);
						// Both the session field and its route are read on every pass, so a later
						// setSession or route change takes effect on the next iteration.
						Route route = session.getRoute();
						if(route!=null)
						{
							route.receiveNext(0);
						}	
					}
					catch(Exception e)
					{
					}
				}
			}		
		});
		
		routeThreads[1] = new Thread(new Runnable(){
			public void run()
			{
				while(beActived && !session.isClosed())
				{
					try
					{
						Thread.sleep(sleepTime);
						Route route = session.getRoute();
						if(route!=null)
						{
							route.sendNext();
						}	
					}
					catch(Exception e)
					{
					}
				}
			}		
		});
		
		routeThreads[2] = new Thread(new Runnable(){
			public void run()
			{
				while(beActived && !session.isClosed())
				{
					try
					{
						Thread.sleep(sleepTime);
						Route route = session.getRoute();
						if(route!=null)
						{
							route.process();
						}	
					}
					catch(Exception e)
					{
					}
				}
			}		
		});

		routeThreads[0].start();
		routeThreads[1].start();
		routeThreads[2].start();	
	
		// Service passes null here for inbound node sessions and the encoded verify code for
		// outbound ones.
		if(verifyCode!=null)
		{
			session.getRoute().sendVerifyCode(verifyCode);
		}
	}
	public long getId()
	{
		return id;
	}
	public String getName()
	{
		return name;
	}
	public void setSession(Session session)
	{
		this.session = session;
	}
	public Session getSession()
	{
		return session;
	}
	/**
	 * Only stores the time; nothing in this class reads lastActionTime.
	 */
	public void updateActionTime(long time)
	{
		lastActionTime = time;
	}
	public void logout()
	{
		beActived = false;
		Log.println("NodeUser logout......");
		// The close call is skipped when the session is already closed.
		if(session!=null && !session.isClosed())
		{
			session.close();
		}
	}
}
