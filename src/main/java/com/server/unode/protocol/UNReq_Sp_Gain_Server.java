/*
 * A SyncReq with the id REQ_SP_GAIN_SERVER that sends a date, an spType and an offset.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Sp_Gain_Server extends SyncReq {
	long	date;
	int		spType;
	int		off;
	
	public UNReq_Sp_Gain_Server(long date, int spType, int off) {
		this.date		= date;
		this.spType		= spType;
		this.off		= off;
	}
	
	public int getId(){
		return SPtlConfig.REQ_SP_GAIN_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The fixed body is 8 + 4 + 4 = 16 bytes, with the same layout as the consume request.
        dos.writeLong(date);
        dos.writeInt(spType);
        dos.writeInt(off);
	}
}
