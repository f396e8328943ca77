/*
 * Wraps a pipe, or a new TCP socket, as an outbound Session. It builds a Route in blocking receive
 * mode, gives it a fresh session id and makes this session its listener. start runs three polling
 * threads: one receives, one sends and one processes on that route every 50 ms, and it then sends
 * the verify code. The constructor must run before start. close stops the loops, closes the
 * session and then the pipe, and reports EVENT_CLOSE to the listener.
 */
package com.lx.service;

import com.lx.pio.Pipe;
import com.lx.pio.Route;
import com.lx.pio.Session;
import com.lx.pio.pipe.SocketPipe;
import com.lx.util.Listener;
import com.lx.util.Log;

import java.net.Socket;

public class Client extends Session
{
	Pipe     pipe;
	/**
	 * Holds one thread each for receiveNext, sendNext and process; each loops only while beActived
	 * is true.
	 */
	Thread[] routeThreads = new Thread[3];
	boolean beActived = false;
	/**
	 * Milliseconds each polling thread sleeps before every route call.
	 */
	int sleepTime = 50;
	byte[] verifyCode;
	Listener listener;
	public static final int EVENT_VERIFY_ERROR = 257;
	public static final int EVENT_IO_ERROR     = 258;
	public static final int EVENT_CLOSE        = 259;
	
	protected Client()
	{
	}
	
	public Client(Pipe pipe,String verifyCode)throws Exception
	{
		// A null verify code stays null and is handed as is to sendVerifyCode in start.
		this.verifyCode = verifyCode==null?null:verifyCode.getBytes("utf-8");	
		setPipe(pipe);
	}
	public Client(String host,int port,String verifyCode)throws Exception
	{
		this.verifyCode = verifyCode==null?null:verifyCode.getBytes("utf-8");	
		// The Socket constructor connects at once, so an unreachable host throws out of this
		// constructor before any route exists.
		SocketPipe pipe = new SocketPipe(new Socket(host,port),false);
		setPipe(pipe);
	}
	void setPipe(Pipe pipe)
	{
		this.pipe = pipe;		
		// start uses route without a null check when sending the verify code, so setPipe must run
		// before start.
		route = new Route(pipe,this);		
		id = Session.idCreator.createId();
		route.id = id;
		route.setListener(this);
		route.setReceiveMode(Route.MODE_RECEIVE_BLOCK);
		route.enableAutoSetting(true);
	}
	public void start()
	{
		beActived = true;
		
		routeThreads[0] = new Thread(new Runnable(){
			public void run()
			{
				// Exceptions from the sleep or the route are swallowed, so a failing call never
				// ends the loop; only close, by clearing beActived, stops it.
				while(beActived)
				{
					try
					{
						Thread.sleep(sleepTime);	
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
				while(beActived)
				{
					try
					{
						Thread.sleep(sleepTime);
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
				while(beActived)
				{
					try
					{
						Thread.sleep(sleepTime);							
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
			
		// Runs on the caller's thread after all three loops have been started.
		route.sendVerifyCode(verifyCode);
	}

	public void setListener(Listener l)
	{
		listener = l;
	}
	public void close()
	{
		// Cleared first so the three polling loops leave after their current pass.
		beActived = false;
		Log.println("client close....");
		super.close();
		// The pipe is closed only if the session close has not already closed it, avoiding a
		// second close.
		if(pipe!=null && !pipe.isClosed())
		{
			pipe.close();
		}
		if(listener!=null)
		{
			listener.onEvent(EVENT_CLOSE,this);
		}
	}
	
	
}
