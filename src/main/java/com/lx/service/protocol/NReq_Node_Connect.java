/*
 * Carries a node's name and password in a sync request. packData writes them as two UTF strings.
 * On the receiving side, unpackData reads them back, asks the Service to rebind the node pipe for
 * this session, and answers with an NRsp_Node_Connect holding OK or an error. Senders build the
 * object with the name/password constructor; unpackData needs the Service constructor.
 */
package com.lx.service.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.lx.service.Service;
import com.lx.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class NReq_Node_Connect  extends SyncReq {
	public static final int EXPIRE_FAILED = 5000;
	Service service;
	String name;
	String password;
	public NReq_Node_Connect(Service service) {
		super();
		this.service = service;
	}
	public NReq_Node_Connect(String name,String password) {
		super();
		this.name = name;
		this.password = password;
	}
	@Override
	public int getId() {
		return 0x0F000201;
	}

	@Override
	public void unpackData(int syncId, long address, DataInputStream dis, Session session) {
		Log.println("node connect unpack.....");
		String error = null;
		try {
			this.name = dis.readUTF();
			this.password = dis.readUTF();
			Log.println("name:"+this.name);
			Log.println("password:***");
			boolean rs = service.rebindNodePipe(this.name, this.password, session);
			if(rs){
				session.setExpire(0, -1);
				session.sendData(new NRsp_Node_Connect(syncId, address).getPackData());
				Log.println("node verify ok.........");
			} else {
				//send error message
				Log.println("node verify not ok.........");
				session.sendData(new NRsp_Node_Connect(syncId, address, NRsp_Node_Connect.CONNECT_ERROR,"用户/密码错误！").getPackData());
				// The error reply goes out first; the session is then given an expiry from the
				// current time and EXPIRE_FAILED, rather than closed as in the exception path
				// below.
				session.setExpire(System.currentTimeMillis(),EXPIRE_FAILED);
				return;
			}
		} catch (Exception exp) {
			Log.println("NReq_Node_Connect unpack error:");
			Log.println(exp);
			session.close();
			return;
		}
	}

	@Override
	public void packData(DataOutputStream dos) throws Exception {
		dos.writeUTF(this.name);
		dos.writeUTF(this.password);
	}
}
