/*
 * A SyncReq with the id REQ_LOGOUT_SERVER whose body is only the cid passed to the constructor.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Logout_Server extends SyncReq {
	long	cid;
	
	public UNReq_Logout_Server(long cid) {
		this.cid		= cid;
	}
	
	public int getId() {
		return SPtlConfig.REQ_LOGOUT_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // DataOutputStream writes the long as 8 bytes, high byte first.
        dos.writeLong(cid);
	}
}
