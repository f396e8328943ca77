/*
 * Sends a user id and a time range, as passed to the constructor, in a request with id
 * REQ_USER_SP_CONSUME_BY_DATE_SERVER; unpackData reads nothing back.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_User_Sp_Consume_By_Date_Server extends SyncReq {
	public UNReq_User_Sp_Consume_By_Date_Server(long uid,long fromTime,long toTime){
		this.uid = uid;
		this.fromTime = fromTime;
		this.toTime = toTime;
	}
	
	@Override
	public int getId() {
		return SPtlConfig.REQ_USER_SP_CONSUME_BY_DATE_SERVER;
	}
	 
	@Override
	public void unpackData(int wptlId,long address, DataInputStream in, Session ss)
			throws Exception {
		
	}
 
	@Override
	public void packData(DataOutputStream out) throws Exception {
		// This is a fixed 24-byte payload of uid, fromTime and toTime, each an 8-byte long,
		// written in that order.
		out.writeLong(uid);
		out.writeLong(fromTime);
		out.writeLong(toTime);
	}

	long uid;
	long fromTime;
	long toTime;
}
