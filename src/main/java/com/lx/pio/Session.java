/*
 * Binds a Route to a set of Protocol handlers and to an optional User. The route constructor
 * registers the session as the route's listener, so any route error event closes the session. As a
 * Deliverable, it reads a leading int protocol id from each payload and passes the rest of the
 * stream to the Protocol installed under that id. It also keeps an optional expiry window and a
 * set of flag bits, and it links and unlinks the User's back-reference to the session.
 */
package com.lx.pio;

import com.lx.util.Chain;
import com.lx.util.IdCreater;
import com.lx.util.Listener;
import com.lx.util.Log;
import com.lx.util.Node;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 会话，绑定一个路由并按协议分发接收到的数据
 */
public class Session 
	implements Deliverable,Listener {
	
	protected long id;
	Node markPos;
	protected Route route;
	protected User user;
	
	public static final int EVENT_LOGINED = 4;
	
	Chain protocols = new Chain();
	
	boolean expireCheck = false;
	long startTime;
	int expireTime = 0;
	
	public static final int FLAG_LOGINED = 1;
	int flags;
	
	boolean isClosed = false;
	
	/**
	 * Static, so ids are drawn from one sequence across all sessions.
	 */
	protected static final IdCreater idCreator = new IdCreater();
	
	protected Session() {
		id = idCreator.createId();
		Log.println("new session() id:" + id);
	}
	
	/**
	 * Copies the session id into route.id so the route's send logs carry the same id.
	 */
	public Session(Route route) {
		id = idCreator.createId();
		Log.println("new session(route) id:" + id);
		
		this.route = route;
		this.route.id = id;
		
		route.setListener(this);
	}
	
	public Route getRoute() {
		return route;
	}
	
	public void setUser(User user) {
		this.user = user;
		if(user != null) user.setSession(this);
	}
	
	public User getUser() {
		return this.user;
	}
	
	public long getId() {
		return id;
	}
	
	public void markPos(Node node) {
		markPos = node;
	}
	
	public Node getMarkPos() {
		return markPos;
	}
	
	public int getRecBufferSize() throws Exception {
		if(route != null) {
			return route.getRecBufferSize();
		}
		
		return 0;
	}
	
	public void setRecBufferSize(int size) throws Exception {
		if(route != null) {
			route.setRecBufferSize(size);
		}
	}
	
	public int getSendBufferSize() throws Exception {
		if(route != null) {
			return route.getSendBufferSize();
		}
		
		return 0;
	}
	
	public void setSendBufferSize(int size) throws Exception {
		if(route != null) {
			route.setSendBufferSize(size);
		}
	}

	public int sendData(byte[] data) {		
		return route.sendData(data);
	}
	
	/**
	 * 设定会话有效期，周期为负时不检查过期
	 */
	public void setExpire(long startTime, int peroid) {
		if(peroid < 0) {
			expireCheck = false;
		}
		else {
			expireCheck = true;
		}
		
		this.startTime = startTime;
		this.expireTime = peroid;
	}
	
	public boolean isExpired() {
		if(expireCheck) {
			// With startTime 1000 and period 500, the session counts as expired once the current
			// time exceeds 1500.
			if(System.currentTimeMillis() - startTime > expireTime) {
				return true;
			}
		}
		
		return false;
	}
	
	public void setFlag(int flag) {
		flags |= flag;
	}
	
	public void clearFlag(int flag) {
		flags &= (~flag);
	}
	
	public boolean checkFlag(int flag) {
		// True only when every bit of flag is set; a multi-bit flag with one bit missing fails.
		if((flags & flag) == flag) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 事件回调，路由出错时自动关闭会话
	 */
	public void onEvent(int status, Object data) {
		switch(status) {
		case Route.EVENT_VERIFY_ERROR:
		case Route.EVENT_READ_ERROR:
		case Route.EVENT_WRITE_ERROR:
		case Route.EVENT_CLOSED:
		case Route.EVENT_TIMEOUT_ERROR:
			Log.println("session envent onEvent,error:" + status);
			close();
			break;
		}
	}
	
	/**
	 * Keeps at most one protocol per id: a matching node gets the new protocol in place, otherwise
	 * it is appended.
	 */
	public void install(Protocol ptl) {
		for(Node node=protocols.getFirst(); node != null; node = node.next) {
			Protocol p = (Protocol)node.data;
			if(p.getId() == ptl.getId()) {
				node.data = ptl;
				return;
			}
		}
		
		protocols.add(new Node(ptl),false);
	}
	
	Protocol find(int pId) {
		for(Node node=protocols.getFirst(); node != null; node = node.next) {
			Protocol p = (Protocol)node.data;
			if(p.getId() == pId) {
				return p;
			}
		}
		
		return null;
	}
	
	public boolean uninstall(int pId) {
		for(Node node=protocols.getFirst(); node != null; node = node.next) {
			Protocol p = (Protocol)node.data;
			if(p.getId() == pId) {
				protocols.remove(node);
				return true;
			}
		}
		return false;
	}
	
	public void uninstallAll() {
		protocols.removeAll();
	}
	
	/**
	 * An empty payload is ignored. A payload shorter than 4 bytes makes readInt throw, which is
	 * logged. The user's action time updates only when a matching protocol is found.
	 */
	public void deliver(PackData packData) {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		
		try {
			if(packData.getLength() > 0) {
				bais = new ByteArrayInputStream(packData.getData());
				dis = new DataInputStream(bais);
			
				int pId = dis.readInt();
				Log.println("pid:0x" + Integer.toHexString(pId));
				
				// 查询解析方法并尝试解析
				Protocol ptl = find(pId);
				if(ptl != null) {
					// 有消息就更新用户活跃时间
					if(user != null) user.updateActionTime(System.currentTimeMillis());
					ptl.unpack(dis,this);
				}
				else {
					Log.println("protocol is not install:0x" + Integer.toHexString(pId));
				}
			}
		}
		catch(Exception exp) {
			Log.println("session deliver,error:");
			Log.println(exp);
		}
		finally {
			if(dis != null) {
				try {
					dis.close();
					dis = null;
				} catch (Exception e) {}
			}
			if(bais != null) {
				try {
					bais.close();
					bais = null;
				} catch (Exception e) {}
			}
		}
	}
	
	public boolean isClosed() {
		return isClosed;
	}
	
	/**
	 * Closes the route, which ends its tasks and pipe, then unlinks this session's node and logs
	 * out the user. Clearing the user's session reference breaks the two-way link, and exceptions
	 * from logout are printed rather than thrown.
	 */
	public void close() {
		isClosed = true;
		Log.println("session close id:" + id);
		
		if(route != null && !route.isClosed()) {
			route.close();
		}
		
		Node node = getMarkPos();
		if(node != null) {
			node.removeFromBindChain();
		}
		
		try {
			if(user != null) {
				user.logout();
				user.setSession(null);
			}
		}
		catch(Exception exp) {
			exp.printStackTrace();
		}
	}
}
