/*
 * A SyncReq with the id REQ_FIND_PHONE_SERVER whose body is only the phone string given to the
 * constructor.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Find_Phone_Server extends SyncReq {
	String	phone;
	
	public UNReq_Find_Phone_Server(String phone) {
		this.phone		= phone;
	}
	
	public int getId() {
		return SPtlConfig.REQ_FIND_PHONE_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The whole body is this one string, written through the inherited writeUTF helper.
        writeUTF(dos, phone);
	}
}
