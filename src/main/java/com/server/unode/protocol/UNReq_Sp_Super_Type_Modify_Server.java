/*
 * A SyncReq with the id REQ_SP_SUPER_TYPE_MODIFY_SERVER that sends a type, a new name and flags.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNReq_Sp_Super_Type_Modify_Server extends SyncReq {
	int		type;
	String	name;
	int		flags;
	
	public UNReq_Sp_Super_Type_Modify_Server(int type, String name, int flags) {
		this.type		= type;
		this.name		= name;
		this.flags		= flags;
	}
	
	public int getId() {
		return SPtlConfig.REQ_SP_SUPER_TYPE_MODIFY_SERVER;
	}
	
    public void unpackData(int wptlId, long address, DataInputStream dis, Session ns) throws Exception {
	}
	
    public void packData(DataOutputStream dos) throws Exception {
        // The layout is int, string, int; the string sits between two fixed-size fields, so the
        // reader cannot find flags until it has read the name.
        dos.writeInt(type);
        writeUTF(dos, name);
        dos.writeInt(flags);
	}
}
