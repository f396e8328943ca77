/*
 * Sends a request with id REQ_USER_NAME_AUTO_SERVER that carries no fields at all.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 获取用户名名随机状态 
 */
public class UNReq_User_Name_Auto_Server extends SyncReq {
	public UNReq_User_Name_Auto_Server(){
		
	}
	
	@Override
	public int getId() {
		return SPtlConfig.REQ_USER_NAME_AUTO_SERVER;
	}
	 
	@Override
	public void unpackData(int wptlId,long address, DataInputStream in, Session ss)
			throws Exception {
		
	}
 
	/**
	 * Writes nothing, so the payload is empty and getId is the only thing that sets this request
	 * apart.
	 */
	@Override
	public void packData(DataOutputStream out) throws Exception {
		
	}

}
