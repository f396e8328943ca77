/*
 * Response frame carrying only an int id after its type byte; tryUnpack waits until 4 bytes are
 * available and then reads the id in one step.
 */
package com.lx.pio;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ResponsePackage extends Package{
	public final static int TYPE_RESPONSE=2;
	
	public ResponsePackage(){}
	public ResponsePackage(int id){
		this.id=id;
	}
	int id;
	public int getType() {
		return TYPE_RESPONSE;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Always returns true; a short stream shows up as an exception from readInt.
	 */
	public boolean unpack(DataInputStream dis)throws Exception {
		id=dis.readInt();
		return true;
	}
	public int tryUnpack(DataInputStream dis) throws Exception {
		int n=dis.available();	
		if(n<4)return Package.UNPACK_WAIT_MORE;
		id=dis.readInt();
		return Package.UNPACK_OK;
	}

	public void pack(DataOutputStream dos)throws Exception {
		dos.writeByte(TYPE_RESPONSE);
		dos.writeInt(id);	
		dos.flush();
	}
}
