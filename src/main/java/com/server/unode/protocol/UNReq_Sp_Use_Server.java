/*
 * Sends a request with id REQ_SP_USE_SERVER that carries cid, from, orderId, spType and sp exactly
 * as given to the constructor; unpackData reads nothing back.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 积分管理 
 */
public class UNReq_Sp_Use_Server extends SyncReq {
	public UNReq_Sp_Use_Server(long cid,int from,long orderId,int spType,int sp){
		this.cid = cid;
		this.from = from;
		this.orderId = orderId;
		this.spType = spType;
		this.sp = sp;
	}
	
	@Override
	public int getId() {
		return SPtlConfig.REQ_SP_USE_SERVER;
	}
	 
	@Override
	public void unpackData(int wptlId,long address, DataInputStream in, Session ss)
			throws Exception {
		
	}
 
	@Override
	public void packData(DataOutputStream out) throws Exception {
		// This is a fixed 28-byte payload of cid 8, from 4, orderId 8, spType 4 and sp 4, written
		// in this order, and the receiver has to read it in the same order.
		out.writeLong(cid);
		out.writeInt(from); 
		out.writeLong(orderId); 
		out.writeInt(spType); 
		out.writeInt(sp); 
	}

	long cid;
	int from;
	long orderId;
	int spType;
	int sp;
}
