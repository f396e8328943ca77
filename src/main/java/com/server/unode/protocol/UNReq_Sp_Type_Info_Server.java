/*
 * A SyncReq with the id REQ_SP_TYPE_INFO_SERVER whose body is one int spType.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Sp_Type_Info_Server extends SyncReq {
	int		spType;
	
	public UNReq_Sp_Type_Info_Server(int spType) {
		this.spType		= spType;
	}
	
	public int getId() {
		return SPtlConfig.REQ_SP_TYPE_INFO_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The body is exactly 4 bytes, high byte first.
        dos.writeInt(spType);
	}
}
