/*
 * A SyncReq with the id REQ_LOGIN_AUTO_SERVER that sends a cid followed by a login address;
 * unpackData reads nothing back.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.lx.service.PipeKey;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Login_Auto_Server extends SyncReq {
	long	cid;
	PipeKey	loginAddress;
	
	public UNReq_Login_Auto_Server(long cid, PipeKey loginAddress) {
		this.cid		= cid;
		this.loginAddress	= loginAddress;
	}
	
	public int getId() {
		return SPtlConfig.REQ_LOGIN_AUTO_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    /**
     * The body is the 8-byte cid followed by whatever PipeKey.write emits; a null loginAddress
     * makes this throw NullPointerException.
     */
    public void packData(DataOutputStream dos) throws Exception {
        dos.writeLong(cid);
        loginAddress.write(dos);
	}
}
