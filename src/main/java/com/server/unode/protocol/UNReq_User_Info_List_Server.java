/*
 * Sends a list of user ids as a request with id REQ_USER_INFO_LIST_SERVER, written as a count
 * followed by each id.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_User_Info_List_Server extends SyncReq {
	public UNReq_User_Info_List_Server(long[] uids){
		this.uids = uids;
	}
	
	@Override
	public int getId() {
		return SPtlConfig.REQ_USER_INFO_LIST_SERVER;
	}
	 
	@Override
	public void unpackData(int wptlId,long address, DataInputStream in, Session ss)
			throws Exception {
		
	}
 
	@Override
	public void packData(DataOutputStream out) throws Exception {
		// A null array is treated as empty, so null or {} gives just the 4-byte count, while {7,
		// 9} gives 4 + 2×8 = 20 bytes.
		int len = uids == null?0:uids.length;
		out.writeInt(len); 
		for(int i=0;i<len;i++){
			out.writeLong(uids[i]); 
		}
	}

	long[] uids;
}
