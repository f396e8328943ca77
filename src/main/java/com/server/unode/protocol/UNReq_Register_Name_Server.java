/*
 * A SyncReq with the id REQ_REGISTER_NAME_SERVER that packs the source type and id, a name, a
 * password and a login address.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.lx.service.PipeKey;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Register_Name_Server extends SyncReq {
	int		fromType;
	long	fromId;
	String	name;
	String	password;
	PipeKey	loginAddress;
	
	public UNReq_Register_Name_Server(int fromType, long fromId, String name, String password, PipeKey loginAddress) {
		this.fromType	= fromType;
		this.fromId		= fromId;
		this.name		= name;
		this.password	= password;
		this.loginAddress	= loginAddress;
	}
	
	public int getId() {
		return SPtlConfig.REQ_REGISTER_NAME_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // writeByte keeps only the low 8 bits of fromType, so 256 is sent as 0; the fromId that
        // follows is a full 8-byte long.
        dos.writeByte(fromType);
        dos.writeLong(fromId);
        writeUTF(dos, name);
        writeUTF(dos, password);
        // A null loginAddress throws NullPointerException here, after the earlier fields are
        // already written to dos.
        loginAddress.write(dos);
	}
}
