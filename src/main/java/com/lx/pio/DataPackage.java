/*
 * Encodes a data frame as a type byte, an int id, a length field and the payload; the length field
 * is 1, 2 or 4 bytes as set by dataLenType. unpack reads the frame from the id onward in one
 * blocking pass. tryUnpack reads it over several calls and keeps its progress in unpackStep,
 * dataLen and off.
 */
package com.lx.pio;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class DataPackage extends Package{
	public final static int TYPE_DATA=1;
	
	int id;
	byte[] data;
	
	public final static int LEN_TYPE_UBYTE=1;
	public final static int LEN_TYPE_USHORT=2;
	public final static int LEN_TYPE_INT=4;
	/**
	 * Both ends must use the same value, because pack and both readers use it to size the length
	 * field.
	 */
	int dataLenType=LEN_TYPE_INT;
	public void setDataLenType(int dataLenType) {
		this.dataLenType = dataLenType;
	}
	public int getDataLenType() {
		return dataLenType;
	}
	
	public void setMaxDataLen(int maxDataLen) {
		this.maxDataLen = maxDataLen;
	}
	public int getMaxDataLen() {
		return maxDataLen;
	}
	/**
	 * Largest payload length the readers accept, 5120 bytes by default.
	 */
	int maxDataLen=1024*5;
	public DataPackage(){
		
	}
	public DataPackage(int id,byte[] data){
		this.id=id;
		this.data=data;
	}
	public int getType() {
		return TYPE_DATA;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public boolean unpack(DataInputStream dis)throws Exception {
		id=dis.readInt();
		int len=0;
		switch(dataLenType){
		case LEN_TYPE_UBYTE:
			len=dis.readUnsignedByte();
			break;
		case LEN_TYPE_USHORT:
			len=dis.readUnsignedShort();
			break;
		case LEN_TYPE_INT:
			len=dis.readInt();
			break;
		}

		if(len<0||len>maxDataLen)return false;
		if(len>0){
			data=new byte[len];
			dis.readFully(data);
		}
		else{
			data=null;
		}
		return true;
	}
	

	int unpackStep=0;
	int dataLen=0;
	/**
	 * Resumable state machine: step 0 needs 4 bytes for the id, step 1 needs the length field, and
	 * step 2 copies whatever is available into data. Each finished step recurses to try the next
	 * one at once. For example, with a 2-byte length of 10 and 9 bytes available, the id and
	 * length are read, 3 payload bytes are copied, off becomes 3 and WAIT_MORE is returned; the
	 * next call resumes at step 2.
	 */
	public int tryUnpack(DataInputStream dis) throws Exception {
		int n=0;
		switch(unpackStep){
		case 0:
			n=dis.available();	
			if(n<4)return Package.UNPACK_WAIT_MORE;
			id=dis.readInt();
			unpackStep++;
			return tryUnpack(dis);
		case 1:
			n=dis.available();

			switch(dataLenType){
			case LEN_TYPE_UBYTE:
				if(n<1)return Package.UNPACK_WAIT_MORE;
				dataLen=dis.readUnsignedByte();
				break;
			case LEN_TYPE_USHORT:
				if(n<2)return Package.UNPACK_WAIT_MORE;
				dataLen=dis.readUnsignedShort();
				break;
			case LEN_TYPE_INT:
				if(n<4)return Package.UNPACK_WAIT_MORE;
				dataLen=dis.readInt();
				break;
			default:
				return  Package.UNPACK_ERROR;
			}
			

			if(dataLen<0||dataLen>maxDataLen)return  Package.UNPACK_ERROR;
			if(dataLen==0){
				data=null;
				return Package.UNPACK_OK;
			}
			data=new byte[dataLen];
			off=0;
			unpackStep++;
			return tryUnpack(dis);
			
		case 2:
			n=dis.available();			
			if(n<=0)return Package.UNPACK_WAIT_MORE;
			int rn=Math.min(n,dataLen-off);

			dis.read(data,off,rn);
			off+=rn;
			if(off>=dataLen){
				return Package.UNPACK_OK;
			}
			break;
		}
		return Package.UNPACK_WAIT_MORE;
	}
	int off=0;
	

	public void pack(DataOutputStream dos)throws Exception {
		dos.writeByte(TYPE_DATA);
		dos.writeInt(id);		
		int len=data==null?0:data.length;
		switch(dataLenType){
		case LEN_TYPE_UBYTE:
			dos.writeByte(len);
			break;
		case LEN_TYPE_USHORT:
			dos.writeShort(len);
			break;
		case LEN_TYPE_INT:
			dos.writeInt(len);
			break;
		}

		if(len>0){
			dos.write(data);
		}
		dos.flush();
	}

}
