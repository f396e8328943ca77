/*
 * A SyncReq with the id REQ_SET_PASSWORD_SERVER that carries no cid, only a phone string and a
 * password string.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Set_Password_Server extends SyncReq {
	String	phone;
	String	password;
	
	public UNReq_Set_Password_Server(String phone, String password) {
		this.phone		= phone;
		this.password	= password;
	}
	
	public int getId() {
		return SPtlConfig.REQ_SET_PASSWORD_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The phone goes first and the password second; the reader must take them in that order.
        writeUTF(dos, phone);
        writeUTF(dos, password);
	}
}
