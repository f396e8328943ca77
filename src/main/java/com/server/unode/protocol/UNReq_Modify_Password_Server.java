/*
 * A SyncReq with the id REQ_MODIFY_PASSWORD_SERVER that sends a cid with both the old and the new
 * password.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Modify_Password_Server extends SyncReq {
	long	cid;
	String	oldPassword;
	String	newPassword;
	
	public UNReq_Modify_Password_Server(long cid, String oldPassword, String newPassword) {
		this.cid		= cid;
		this.oldPassword	= oldPassword;
		this.newPassword	= newPassword;
	}
	
	public int getId() {
		return SPtlConfig.REQ_MODIFY_PASSWORD_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The layout is cid, old password, new password; the two strings have the same type, so
        // swapping their order would go unnoticed in the bytes.
        dos.writeLong(cid);
        writeUTF(dos, oldPassword);
        writeUTF(dos, newPassword);
	}
}
