/*
 * Marker frame: pack writes the type byte 0xFF and then three fixed bytes, and both readers check
 * those three bytes, which follow the type byte.
 */
package com.lx.pio;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MarkPackage extends Package{
	public final static int TYPE_MARK=0xFF;
	
	public int getType() {
		return TYPE_MARK;
	}

	public boolean unpack(DataInputStream dis)throws Exception {
		if((dis.readUnsignedByte()==0xfe&&(dis.readUnsignedByte()==0xef)&&(dis.readUnsignedByte()==0xee)))return true;
		return false;
	}
	public int tryUnpack(DataInputStream dis) throws Exception {
		int n=dis.available();
		// All three bytes must be buffered first, so a short input waits instead of blocking.
		if(n<3)return Package.UNPACK_WAIT_MORE;
		if(!(dis.readUnsignedByte()==0xfe&&(dis.readUnsignedByte()==0xef)&&(dis.readUnsignedByte()==0xee)))return Package.UNPACK_ERROR;
		return Package.UNPACK_OK;
	}

	public void pack(DataOutputStream dos)throws Exception {
		dos.writeByte(TYPE_MARK);
		dos.writeByte(0xfe);
		dos.writeByte(0xef);
		dos.writeByte(0xee);
		dos.flush();
	}


}
