/*
 * Base for the frame types: each has a type byte, a blocking unpack, a resumable tryUnpack that
 * returns one of the UNPACK_ codes, and a stream-based pack.
 */
package com.lx.pio;

import com.lx.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class Package implements Packable{
	public final static int UNPACK_WAIT_MORE=1;
	public final static int UNPACK_OK=2;
	public final static int UNPACK_ERROR=4;
	
	public abstract int getType();

	public abstract boolean unpack(DataInputStream dis)throws Exception;
	
	public abstract int tryUnpack(DataInputStream dis)throws Exception;
	
	public abstract void pack(DataOutputStream dos)throws Exception;
	
	/**
	 * Serializes this frame into a byte array and wraps the array with the frame in a PackData; on
	 * any exception it logs the error and returns null.
	 */
	public PackData pack(){
		DataOutputStream dos=null;
		ByteArrayOutputStream daos=null;
		byte[] data=null;
		try {
			daos=new ByteArrayOutputStream();
			dos=new DataOutputStream(daos);
			
			pack(dos);			
			data=daos.toByteArray();
			dos.close();
			dos=null;
			daos.close();
			daos=null;
			return new PackData(data,this);
		} catch (Exception e) {
			Log.println(e);
			return null;
		}finally{
			try{if(daos!=null)daos.close();}catch (Exception e) {}
			try{if(dos!=null)dos.close();}catch (Exception e) {}
		}
	}
}
