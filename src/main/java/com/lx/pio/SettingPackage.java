/*
 * Encodes and decodes a fixed settings message. pack writes the 0xfe type byte, then version
 * (int), dataLenType (one byte) and checkPeroid (int). unpack and tryUnpack read from the version
 * onward, so the type byte must already be gone from the stream.
 */
package com.lx.pio;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingPackage extends Package{

	public static final int TYPE_SETTING = 0xfe;
	
	int version = 0;
	
	int dataLenType = DataPackage.LEN_TYPE_INT;
	
	int checkPeroid;
	
	@Override
	public int getType() {
		return TYPE_SETTING;
	}
	
	public void setDataLenType(int type){
		this.dataLenType = type;
	}
	
	public int getDataLenType(){
		return this.dataLenType;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getVersion(){
		return this.version;
	}
	
	public void setCheckPeroid(int peroid){
		this.checkPeroid = peroid;
	}
	
	public int getCheckPeroid(){
		return this.checkPeroid;
	}

	@Override
	public boolean unpack(DataInputStream dis) throws Exception {

		version = dis.readInt();
		dataLenType = dis.readUnsignedByte();
		this.checkPeroid = dis.readInt();
		return true;
	}

	@Override
	public int tryUnpack(DataInputStream dis) throws Exception {

		// needs 9 bytes: version(4) + dataLenType(1) + checkPeroid(4)
		int n = dis.available();
		// available() counts only the bytes readable without blocking; with fewer than 9, nothing
		// is consumed and the caller can retry when more data arrives.
		if (n <9){
			return Package.UNPACK_WAIT_MORE;
		}

		this.version = dis.readInt();
		dataLenType = dis.readUnsignedByte();
		this.checkPeroid = dis.readInt();
		return Package.UNPACK_OK;
	}

	@Override
	public void pack(DataOutputStream dos) throws Exception {
		dos.writeByte(TYPE_SETTING);
		dos.writeInt(this.version);
		// writeByte keeps only the low 8 bits and readUnsignedByte returns 0..255, so dataLenType
		// survives a round trip only inside that range.
		dos.writeByte(dataLenType);
		dos.writeInt(this.checkPeroid);
		
		dos.flush();
	}

}
