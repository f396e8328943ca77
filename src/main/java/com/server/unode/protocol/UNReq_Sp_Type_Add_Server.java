/*
 * A SyncReq with the id REQ_SP_TYPE_ADD_SERVER that serialises eight fields of a ScoreType.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;
import com.server.score.ScoreType;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Sp_Type_Add_Server extends SyncReq {
	ScoreType	st;
	
	public UNReq_Sp_Type_Add_Server(ScoreType st) {
		this.st		= st;
	}
	
	public int getId() {
		return SPtlConfig.REQ_SP_TYPE_ADD_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    /**
     * The fields are read from st when packing, not when constructing, so changes made to st in
     * between are what gets sent. A null st throws here.
     */
    public void packData(DataOutputStream dos) throws Exception {
        dos.writeInt(st.spType);
        writeUTF(dos, st.name);
        dos.writeInt(st.type);
        // writeByte keeps only the low 8 bits of mode.
        dos.writeByte(st.mode);
        dos.writeInt(st.score);
        dos.writeLong(st.limit);
        dos.writeLong(st.amout);
        dos.writeInt(st.flags);
	}
}
