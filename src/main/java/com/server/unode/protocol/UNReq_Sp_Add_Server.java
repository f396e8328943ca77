/*
 * A SyncReq with the id REQ_SP_ADD_SERVER that sends five numbers: cid, from, orderId, spType and
 * sp.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Sp_Add_Server extends SyncReq {
	long	cid;
	int		from;
	long	orderId;
	int		spType;
	int		sp;
	
	public UNReq_Sp_Add_Server(long cid, int from, long orderId, int spType, int sp) {
		this.cid		= cid;
		this.from		= from;
		this.orderId	= orderId;
		this.spType		= spType;
		this.sp			= sp;
	}
	
	public int getId() {
		return SPtlConfig.REQ_SP_ADD_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The fixed body is 8 + 4 + 8 + 4 + 4 = 28 bytes, in the order cid, from, orderId, spType,
        // sp.
        dos.writeLong(cid);
        dos.writeInt(from);
        dos.writeLong(orderId);
        dos.writeInt(spType);
        dos.writeInt(sp);
	}
}
