/*
 * A SyncReq with the id REQ_MODIFY_NICKNAME_SERVER that sends a cid and the new nickname.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Modify_Nickname_Server extends SyncReq {
	long	cid;
	String	nickname;
	
	public UNReq_Modify_Nickname_Server(long cid, String nickname) {
		this.cid		= cid;
		this.nickname	= nickname;
	}
	
	public int getId() {
		return SPtlConfig.REQ_MODIFY_NICKNAME_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The 8-byte cid comes first, then the nickname string; swapping them would change the
        // body layout.
        dos.writeLong(cid);
        writeUTF(dos, nickname);
	}
}
