/*
 * Accepts pipes from a PipeServer and wraps each in a Route and a Session with a login timeout,
 * installing the node protocols and then the default protocols. Each route's tasks go into
 * freeTasks; the worker Manager pulls them through getNextTask and hands them back through report.
 * An inbound peer whose key matches the "pipe" config entry is promoted by rebindNodePipe: its
 * tasks and session leave the general chains, it gains a NodeUser and joins nodeSessions. Outbound
 * node links are made by getNodePipe and createNodePipe through a Client and a synchronous connect
 * request. The run loop closes expired sessions once a second.
 */
package com.lx.service;

import com.lx.pio.PResult;
import com.lx.pio.Pipe;
import com.lx.pio.Protocol;
import com.lx.pio.Route;
import com.lx.pio.Session;
import com.lx.pio.pipe.PipeBinder;
import com.lx.pio.pipe.PipeServer;
import com.lx.pio.sync.SyncLockManager;
import com.lx.service.protocol.NReq_Node_Connect;
import com.lx.service.protocol.NRsp_Node_Connect;
import com.lx.util.Chain;
import com.lx.util.Listener;
import com.lx.util.Log;
import com.lx.util.Node;
import com.lx.util.TextConfig;
import com.lx.work.Factory;
import com.lx.work.Manager;
import com.lx.work.Task;

public class Service implements PipeBinder,Factory,Runnable
{
	String name;
	String subName;
	String domainName;
	int    domainId;
	public static final int TYPE_APP    = 1;
	public static final int TYPE_DOMAIN = 2;
	/**
	 * No method in this class assigns type, so getType returns TYPE_APP.
	 */
	int type = TYPE_APP;
	TextConfig config = new TextConfig();
	PipeServer pipeServer;
	Manager    workerManager = new Manager(this);
	/**
	 * sessions holds every session created by bind and is scanned by run for expiry; nodeSessions
	 * holds promoted inbound and outbound node sessions.
	 */
	Chain      sessions      = new Chain();
	Chain      nodeSessions  = new Chain();
	/**
	 * A task moves from freeTasks to processingTasks in getNextTask and is unlinked again in
	 * report.
	 */
	Chain      freeTasks     = new Chain();
	Chain      processingTasks = new Chain();
	Thread     myThread;
	int        sleepTime = 1000;
	boolean    beActived = false;
	Chain      defaultProtocols = new Chain();
	/**
	 * Installed on every accepted and every outbound session, ahead of the default protocols.
	 */
	Protocol[] nodeProtocols=new Protocol[]{new NReq_Node_Connect(this),new NRsp_Node_Connect(this)};
	public static final int SESSION_UNLOGIN_TIMEOUT_DEFAULT = 60000;
	
	/**
	 * Milliseconds createNodePipe waits for the node-connect response.
	 */
	public static int        SERVER_REQ_EXPIRE_PERIOD = 30000;
	
	Listener rebindListener;
	public Service()
	{
	}
	public Service(PipeServer pipeServer)
	{
		this.pipeServer = pipeServer;
	}
	public void setPipeServer(PipeServer pipeServer)
	{
		this.pipeServer = pipeServer;
	}
	public PipeServer getPipeServer()
	{
		return pipeServer;
	}
	public Manager getWorkerManager()
	{
		return workerManager;
	}
	public void setName(String name)
	{
		this.name = name;
	}		
	public String getName()
	{
		return name;
	}
	public void setSubName(String name)
	{
		this.subName = name;
	}
	public String getSubName()
	{
		return subName;
	}
	/**
	 * A blank or whitespace-only subName gives the bare name, unlike PipeKey.getFullName, which
	 * appends a dot.
	 */
	public String getFullName()
	{
		if(subName==null || subName.trim().equals(""))
		{
			return name;
		}
		else
		{
			StringBuffer sb = new StringBuffer();
			sb.append(name);
			sb.append(".");
			sb.append(subName);
			return sb.toString();
		}
	}
	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}
	public String getDomainName()
	{
		return domainName;
	}
	public void setDomainId(int domainId)
	{
		this.domainId = domainId;	
	}
	public int getDomainId()
	{
		return domainId;
	}
	
	public int getType()
	{
		return type;
	}
	public void setConfig(TextConfig config)
	{
		this.config = config;
	}
	public TextConfig getConfig()
	{
		return config;
	}
	/**
	 * Looks up the "pipe" config section by the part of desName before the first dot and returns
	 * the text after the first comma, so "h:1,k" gives "k"; it returns null when there is no
	 * entry.
	 */
	public String getPipeKey(String desName)
	{
		PipeKey desPk = new PipeKey(desName,null);
		String pipeStr = config.getValue("pipe",desPk.name);
		if(pipeStr==null)
		{
			return null;
		}
		int pos = pipeStr.indexOf(",");
		return pipeStr.substring(pos+1);
	}
	public void setDefaultProtocols(Protocol[] ptls)
	{
		// Replaces the list rather than merging into it; a null array just clears it.
		defaultProtocols.removeAll();
		int n = ptls==null?0:ptls.length;
		for(int i=0;i<n;i++)
		{
			if(ptls[i]!=null)
			{
				defaultProtocols.add(new Node(ptls[i]),false);
			}
		}
	}
	public void setDefaultProtocols(Chain ptls)
	{
		defaultProtocols.removeAll();
		for(Node node=ptls.getFirst();node!=null;node=node.next)
		{
			Protocol ptl = (Protocol)node.data;
			if(ptl!=null)
			{
				defaultProtocols.add(new Node(ptl),false);
			}
		}
	}
	public void addDefaultProtocol(Protocol ptl)
	{
		defaultProtocols.add(new Node(ptl),false);
	}
	public Chain getDefaultProtocols()
	{
		return defaultProtocols;
	}
	public void cealrAllDefaultProtocol()
	{
		defaultProtocols.removeAll();
	}
	public void start()
	{		
		// The binder is set before the server starts, so the first accepted pipe is already bound
		// through this object.
		pipeServer.setPipeBinder(this);
		pipeServer.start();
		workerManager.start();
		myThread = new Thread(this);
		myThread.start();
	}
	@Override
	public boolean bind(Pipe pipe)
	{
		// The verify code is read from config on every bind, so a config change affects later
		// connections; an encoding failure leaves it null.
		String verifyCodeStr = config.getValue("root","verifyCode");
		byte[] verifyCode = null;
		if(verifyCodeStr!=null)
		{
			try
			{
				verifyCode = verifyCodeStr.getBytes("utf-8");
			}
			catch(Exception e)
			{
			}
		}	
		
		Route route = new Route(pipe,null,verifyCode);
		int receiveMode = Route.MODE_RECEIVE_UNBLOCK;
		String receiveModeStr = config.getValue("root","receiveMode");
		// Only the exact value "1" selects blocking receive.
		if(receiveModeStr!=null && receiveModeStr.equals("1"))
		{
			receiveMode = Route.MODE_RECEIVE_BLOCK;
		}
		route.setReceiveMode(receiveMode);
		String checkPeroidStr = config.getValue("root","checkPeroid");
		if(checkPeroidStr!=null)
		{
			// A non-numeric checkPeroid throws out of bind, whereas a bad loginTimeout below falls
			// back to the default.
			route.setCheckPeroid(Integer.parseInt(checkPeroidStr));
		}
		
		Session session = new Session(route);
		route.setDeliverable(session);
		Node node = new Node(session);
		// The marked node lets rebindNodePipe later unlink this session from sessions.
		session.markPos(node);
		sessions.add(node,false);
		
		int expire = SESSION_UNLOGIN_TIMEOUT_DEFAULT;
		String expireStr = config.getValue("root","loginTimeout");
		if(expireStr!=null)
		{
			try
			{
				expire = Integer.parseInt(expireStr);
			}
			catch(Exception e)
			{
			}
		}
		// The timer starts now; run closes the session once it expires, unless a node login clears
		// it with setExpire(0,-1).
		session.setExpire(System.currentTimeMillis(),expire);
		int n = nodeProtocols==null?0:nodeProtocols.length;
		for(int i=0;i<n;i++)
		{
			session.install(nodeProtocols[i]);
		}
		for(node = defaultProtocols.getFirst();node!=null;node=node.next)
		{
			session.install((Protocol)(node.data));
		}
		// Each task's node is marked so that report and rebindNodePipe can unlink it from
		// whichever chain holds it.
		Task [] ts = route.getTasks();
		n = ts==null?0:ts.length;
		for(int i=0;i<n;i++)
		{
			node = new Node(ts[i]);
			ts[i].markPos(node);
			freeTasks.add(node,false);
		}
		return true;
	}
	public void setRebindNodePipeListener(Listener l)
	{
		rebindListener = l;
	}
	public Listener getRebindNodePipeListener()
	{
		return rebindListener;
	}
	public synchronized boolean rebindNodePipe(String name,String password,Session session)
	{
		if(name==null)
		{
			return false;
		}
		// Only the part before the first dot selects the config entry, while the full name is kept
		// for the NodeUser.
		PipeKey pk = new PipeKey(name,password);
		String param = config.getValue("pipe",pk.name);	
		Log.println("name:"+String.valueOf(name));
		Log.println("rebindNodePipe param:"+String.valueOf(param));
		if(param==null)
		{
			return false;
		}
		
		PipeKey localPk = PipeKey.createPipKey(pk.name,param);
		// The configured key is compared with the supplied password, so a null password never
		// matches.
		if(localPk.key.equals(pk.key))
		{
			Log.println("node connect ok!.....");
			session.setExpire(0,-1);
			// Unlinking the tasks stops the worker manager from dispatching them; from here on,
			// the NodeUser threads drive this route.
			Task []tasks = session.getRoute().getTasks();
			int n = tasks==null?0:tasks.length;
			for(int i=0;i<n;i++)
			{
				Node node = tasks[i].getMarkPos();
				if(node!=null)
				{
					node.removeFromBindChain();
				}
			}
			// Removing the session from sessions also takes it out of run's expiry scan.
			Node node = session.getMarkPos();
			if(node!=null)
			{
				node.removeFromBindChain();
			}
			// An existing node session with the same name is logged out, first match only. Its
			// node stays in nodeSessions until getNodePipe finds it closed and removes it.
			for(node = nodeSessions.getFirst();node!=null;node=node.next)
			{
				Session s = (Session)node.data;
				NodeUser u = (NodeUser)s.getUser();
				if(u.getName().equals(name))
				{
					u.logout();
					break;
				}
			}
			Route route = session.getRoute();
			route.setMaxReceiveNumPerPeriod(1000);
			route.setMaxStorehouseSize(1000);
			route.setMaxDeliverPerTime(1024*1024);
			session.setUser(new NodeUser(session.getId(),name,session,null));
			node = new Node(session);
			session.markPos(node);
			nodeSessions.add(node,false);
			if(rebindListener!=null)
			{
				rebindListener.onEvent(NRsp_Node_Connect.CONNECT_OK,session);
			}
			session.setExpire(0,-1);
			return true;
		}
		else
		{
			return false;
		}

	}
	//获取当前到该节点的会话
	public synchronized Session getNodePipe(String name,boolean autoConnect)
	{
		System.out.println("getNodePipe by name:"+String.valueOf(name));
		// next is captured before a possible removal so the walk can continue past a removed node.
		for(Node node = nodeSessions.getFirst();node!=null;)
		{
			Node next = node.next;
			Session s = (Session)node.data;
			NodeUser u = (NodeUser)s.getUser();

			if(u.getName().equals(name))
			{
				if(s.isClosed())
				{
					nodeSessions.remove(node);
					Log.println("getNodePipe, old session is closed,remove and create new.");
				}
				else
				{
					return s;
				}
			}
			node = next;
		}
		if(!autoConnect)
		{
			return null;
		}
		String param = config.getValue("pipe",name);
		if(param==null)
		{
			return null;
		}
		PipeKey pk = PipeKey.createPipKey(name,param);
		// Connects only when config gives a concrete host and a non-zero port; a "*" entry can
		// only be reached by the peer connecting in.
		if(pk.host!=null && !pk.host.equals("*") && pk.port!=0)
		{
			return createNodePipe(pk);
		}
		return null;
	}
	public synchronized Session getNodePipe(PipeKey pk,boolean autoConnect)
	{
		if(pk==null)
		{
			return null;
		}
		System.out.println("getNodePipe fullName:"+String.valueOf(pk.getFullName()));
		System.out.println("getNodePipe host:"+String.valueOf(pk.host));
		System.out.println("getNodePipe port:"+String.valueOf(pk.port));
		System.out.println("getNodePipe key:"+String.valueOf(pk.key));
		String desName = pk.getFullName();
		for(Node node = nodeSessions.getFirst();node!=null;)
		{
			Node next = node.next;
			Session s = (Session)node.data;
			NodeUser u = (NodeUser)s.getUser();
			if(u.getName().equals(desName))
			{
				if(s.isClosed())
				{
					nodeSessions.remove(node);
					Log.println("getNodePipe, old session is closed,remove and create new.");
				}
				else
				{
					return s;
				}
			}
			node = next;
		}
		if(!autoConnect)
		{
			return null;
		}
		// Unlike the name-based overload, there is no config lookup here, so pk must carry the
		// host and port itself.
		return createNodePipe(pk);
	}
	public synchronized Session createNodePipe(PipeKey pk)
	{
		Client client = null;
		try
		{
			System.out.println("createNodePipe fullName:"+String.valueOf(pk.getFullName()));
			System.out.println("createNodePipe host:"+String.valueOf(pk.host));
			System.out.println("createNodePipe port:"+String.valueOf(pk.port));
			System.out.println("createNodePipe key:"+String.valueOf(pk.key));
			String verifyCodeStr = config.getValue("root","verifyCode");

			// Opens the socket; a failure lands in the catch below, and the method returns null.
			client = new Client(pk.host,pk.port,verifyCodeStr);
			
			int n = nodeProtocols==null?0:nodeProtocols.length;
			for(int i=0;i<n;i++)
			{
				client.install(nodeProtocols[i]);
			}
			int receiveMode = Route.MODE_RECEIVE_UNBLOCK;
			String receiveModeStr = config.getValue("root","receiveMode");
			if(receiveModeStr!=null && receiveModeStr.equals("1"))
			{
				receiveMode = Route.MODE_RECEIVE_BLOCK;
			}
			client.getRoute().setReceiveMode(receiveMode);
			Route route = client.getRoute();
			route.setMaxReceiveNumPerPeriod(1000);
			route.setMaxStorehouseSize(1000);
			route.setMaxDeliverPerTime(1024*1024);			
			// Client.start is never called here; the NodeUser threads drive the route and send the
			// verify code instead.
			client.setUser(new NodeUser(client.getId(),pk.getFullName(),client,verifyCodeStr==null?null:verifyCodeStr.getBytes("utf-8")));
			Node node = new Node(client);
			client.markPos(node);
			// The client is listed before the handshake; the failure branches close it but leave
			// its node in place for getNodePipe to remove later.
			nodeSessions.add(node,false);
			

			SyncLockManager slm = SyncLockManager.getInstance();
			System.out.println("create pipe request");
			// Blocks for up to SERVER_REQ_EXPIRE_PERIOD milliseconds waiting for the peer's reply.
			PResult result = slm.request(new NReq_Node_Connect(getFullName(),pk.key),client,Service.SERVER_REQ_EXPIRE_PERIOD);
			int rs = result.getResultCode();
			System.out.println("create pipe rs:"+String.valueOf(rs));
			switch(rs)
			{
			case NRsp_Node_Connect.CONNECT_OK:
				Log.println("连接成功：");
				client.setExpire(0,-1);
				if(rebindListener!=null)
				{
					rebindListener.onEvent(rs,client);
				}
				break;
			case NRsp_Node_Connect.CONNECT_ERROR:
				String msg = result.getErrorMessage();
				Log.println("连接失败："+String.valueOf(msg));
				client.close();
				client = null;
				if(rebindListener!=null)
				{
					rebindListener.onEvent(rs,msg);
				}
				break;
			case NRsp_Node_Connect.CONNECT_REDIRECT:
				// The reply carries a PipeKey for another endpoint; the method recurses with it
				// and returns whatever that attempt yields.
				pk = (PipeKey)result.getResultData();
				client.close();
				client = (Client)createNodePipe(pk);				
				break;
			// Any other result code closes the client, notifies the listener with the closed
			// client and returns null.
			default:
			
				Log.println("连接失败："+String.valueOf(rs));
				client.close();
				if(rebindListener!=null)
				{
					rebindListener.onEvent(rs,client);
				}
				client = null;				
				break;			
			}
			return client;
		}
		catch(Exception exp)
		{
			Log.println(exp);
			if(client!=null)
			{
				client.close();
			}
			return null;
		}
	}
	public void closeAllSessions()
	{
		for(Node node = sessions.getFirst();node!=null;node=node.next)
		{
			Node next = node.next;
			Session session = (Session)node.data;
			Log.println("Sevice closeAllSessions....");
			session.close();
		}
	}
	public void stop()
	{
		// Clearing the flag makes run leave its loop after its current sleep.
		beActived = false;
		closeAllSessions();
		pipeServer.stop();
		workerManager.stop();
	}
	@Override
	public synchronized Task getNextTask()
	{
		// Returns null when there is no free task; a taken task is parked in processingTasks until
		// report.
		Node node = freeTasks.removeFrom(true);
		if(node==null)
		{
			return null;
		}
		processingTasks.add(node,false);
		return (Task)node.data;
	}
	@Override
	public synchronized void report(Task task)
	{
		Node node = task.getMarkPos();
		if(node!=null)
		{
			node.removeFromBindChain();
		}
		// Ended tasks are dropped; all others return to freeTasks for another pass.
		if(!task.checkStatus(Task.TASK_STATUS_END))
		{
			freeTasks.add(node,false);			
		}
	}
	@Override
	public void run()
	{
		beActived = true;
		while(beActived)
		{
			try
			{
				Thread.sleep(sleepTime);
				// Expired sessions are closed but stay in the chain, so they are checked again on
				// later passes.
				for(Node node = sessions.getFirst();node!=null;)
				{
					Node next = node.next;
					Session session = (Session)node.data;
					if(session.isExpired())
					{
						Log.println("session is expired.....");
						session.close();
					}
					node = next;
				}
			}
			catch(Exception e)
			{}
		}
	}
}
