/*
 * A SyncReq with the id REQ_LOGIN_PHONE_SERVER that packs six constructor values: source type and
 * id, phone, password, an auto-register switch and the login address.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.lx.service.PipeKey;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Login_Phone_Server extends SyncReq {
	int		fromType;
	long	fromId;
	String	phone;
	String	password;
	boolean	autoRegisterEnable;
	PipeKey	loginAddress;
	
	public UNReq_Login_Phone_Server(int fromType, long fromId, String phone, String password, boolean autoRegisterEnable, PipeKey loginAddress) {
		this.fromType	= fromType;
		this.fromId		= fromId;
		this.phone		= phone;
		this.password	= password;
		this.autoRegisterEnable	= autoRegisterEnable;
		this.loginAddress	= loginAddress;
	}
	
	public int getId() {
		return SPtlConfig.REQ_LOGIN_PHONE_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
    	// A trace line goes to standard output every time the body is packed.
    	System.out.println("UNReq_Login_Phone_Server packData...");
    	
        // writeByte keeps only the low 8 bits, so a fromType of 300 is sent as 44; only values
        // from 0 to 255 arrive unchanged.
        dos.writeByte(fromType);
        dos.writeLong(fromId);
        writeUTF(dos, phone);
        writeUTF(dos, password);
        // The boolean is sent as one byte, 1 for true and 0 for false.
        dos.writeByte(autoRegisterEnable?1:0);
        loginAddress.write(dos);
	}
}
