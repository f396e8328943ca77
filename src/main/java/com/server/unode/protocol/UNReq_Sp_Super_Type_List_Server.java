/*
 * A SyncReq with the id REQ_SP_SUPER_TYPE_LIST_SERVER and an empty body; only the id is sent.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Sp_Super_Type_List_Server extends SyncReq {
	public UNReq_Sp_Super_Type_List_Server() {
	}
	
	public int getId() {
		return SPtlConfig.REQ_SP_SUPER_TYPE_LIST_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
	}
}
