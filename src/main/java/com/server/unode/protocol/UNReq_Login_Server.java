/*
 * A SyncReq with the id REQ_LOGIN_SERVER that sends a name, a password and a login address.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.lx.service.PipeKey;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Login_Server extends SyncReq {
	String	name;
	String	password;
	PipeKey	loginAddress;
	
	public UNReq_Login_Server(String name, String password, PipeKey loginAddress) {
		this.name		= name;
		this.password	= password;
		this.loginAddress	= loginAddress;
	}
	
	public int getId() {
		return SPtlConfig.REQ_LOGIN_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    /**
     * The order of these writes is the body layout, so the reading side must follow it; a null
     * loginAddress throws here.
     */
    public void packData(DataOutputStream dos) throws Exception {
        writeUTF(dos, name);
        writeUTF(dos, password);
        loginAddress.write(dos);
	}
}
