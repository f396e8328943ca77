/*
 * Sends one user id as a request with id REQ_USER_INFO_SERVER; unpackData reads nothing.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 普通用户获取用户基本信息 
 */
public class UNReq_User_Info_Server extends SyncReq {
	public UNReq_User_Info_Server(long uid){
		this.uid = uid;
	}
	
	@Override
	public int getId() {
		return SPtlConfig.REQ_USER_INFO_SERVER;
	}
	 
	@Override
	public void unpackData(int wptlId,long address, DataInputStream in, Session ss)
			throws Exception {
		
	}
 
	@Override
	public void packData(DataOutputStream out) throws Exception {
		// The whole payload is this single 8-byte long, with no count or tag in front of it.
		out.writeLong(uid); 
	}

	long uid;
}
