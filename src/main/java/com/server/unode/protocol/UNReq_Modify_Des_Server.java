/*
 * A SyncReq with the id REQ_MODIFY_DES_SERVER that sends a cid and the new description text.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Modify_Des_Server extends SyncReq {
	long	cid;
	String	des;
	
	public UNReq_Modify_Des_Server(long cid, String des) {
		this.cid		= cid;
		this.des		= des;
	}
	
	public int getId() {
		return SPtlConfig.REQ_MODIFY_DES_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The body is the 8-byte cid first, then the string through writeUTF; the reader depends
        // on this order.
        dos.writeLong(cid);
        writeUTF(dos, des);
	}
}
