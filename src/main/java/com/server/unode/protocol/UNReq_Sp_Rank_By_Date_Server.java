/*
 * A SyncReq with the id REQ_SP_RANK_BY_DATE_SERVER whose body is a fromTime/toTime pair.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Sp_Rank_By_Date_Server extends SyncReq {
	long	fromTime;
	long	toTime;
	
	public UNReq_Sp_Rank_By_Date_Server(long fromTime, long toTime) {
		this.fromTime	= fromTime;
		this.toTime		= toTime;
	}
	
	public int getId() {
		return SPtlConfig.REQ_SP_RANK_BY_DATE_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // Two 8-byte longs, 16 bytes in all, are sent as given, without any check of their order.
        dos.writeLong(fromTime);
        dos.writeLong(toTime);
	}
}
