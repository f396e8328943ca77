/*
 * A SyncReq with the id REQ_CONNECT_TEST_SERVER and an empty body: packData writes no bytes and
 * unpackData reads none, so the id alone is sent.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Connect_Test_Server extends SyncReq {
	public UNReq_Connect_Test_Server() {
	}
	
	public int getId() {
		return SPtlConfig.REQ_CONNECT_TEST_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
	}
}
