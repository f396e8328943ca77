/*
 * A SyncReq with the id REQ_MODIFY_PHONE_SERVER that sends a cid and the new phone string.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Modify_Phone_Server extends SyncReq {
	long	cid;
	String	phone;
	
	public UNReq_Modify_Phone_Server(long cid, String phone) {
		this.cid		= cid;
		this.phone		= phone;
	}
	
	public int getId() {
		return SPtlConfig.REQ_MODIFY_PHONE_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The 8-byte cid is followed by the phone string written through writeUTF.
        dos.writeLong(cid);
        writeUTF(dos, phone);
	}
}
