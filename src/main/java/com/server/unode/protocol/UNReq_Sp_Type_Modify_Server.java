/*
 * Sends one ScoreType as a synchronous request with id REQ_SP_TYPE_MODIFY_SERVER; the held object
 * is read only when packData runs, and unpackData consumes nothing.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;
import com.server.score.ScoreType;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 
 * 积分数据管理 
 */
public class UNReq_Sp_Type_Modify_Server extends SyncReq {
	public UNReq_Sp_Type_Modify_Server(ScoreType st){
		this.st = st;
	}
	
	@Override
	public int getId() {
		return SPtlConfig.REQ_SP_TYPE_MODIFY_SERVER;
	}
	 
	@Override
	public void unpackData(int wptlId,long address, DataInputStream in, Session ss)
			throws Exception {
		
	}
 
	@Override
	public void packData(DataOutputStream out) throws Exception {
		// The wire layout in order is spType int, name string, type int, mode byte (only its low 8
		// bits are kept), score int, limit and amout longs, then flags int.
		out.writeInt(st.spType);
		this.writeUTF(out, st.name);
		out.writeInt(st.type);
		out.writeByte(st.mode);
		out.writeInt(st.score);
		out.writeLong(st.limit);
		out.writeLong(st.amout);
		out.writeInt(st.flags); 		
	}

	ScoreType st;
}
