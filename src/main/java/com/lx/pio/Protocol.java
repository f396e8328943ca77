/*
 * Base for request messages: getPackData writes the int from getId() before the subclass body, and
 * unpack reads a body given a Session. readUTF and writeUTF turn null into an empty string on
 * write and back into null on read.
 */
package com.lx.pio;

import com.lx.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract  class Protocol {
	public abstract  int getId();

	public abstract  void unpack(DataInputStream dis,Session ls)throws Exception;
	public abstract  void pack(DataOutputStream dos)throws Exception;
	
	public  byte[] getPackData(){
		DataOutputStream dos=null;
		ByteArrayOutputStream daos=null;
		byte[] data=null;
		try {
			daos=new ByteArrayOutputStream();
			dos=new DataOutputStream(daos);
			
			dos.writeInt(getId());
			pack(dos);			
			data=daos.toByteArray();
			dos.close();
			dos=null;
			daos.close();
			daos=null;
			System.out.println("pack data len:"+data.length);
			return data;
		} catch (Exception e) {
			Log.println(e);
			return null;
		}finally{
			try{if(daos!=null)daos.close();}catch (Exception e) {}
			try{if(dos!=null)dos.close();}catch (Exception e) {}
		}
	}

	public String readUTF(DataInputStream dis)throws Exception{
		String str=dis.readUTF();
		// An empty string read back becomes null, so a null that writeUTF wrote as a zero length
		// comes back as null.
		if(str.equals("")){
			str=null;
		}
		return str;
	}
	public void writeUTF(DataOutputStream dos,String str) throws Exception {
		if(str==null){
			dos.writeShort(0);
		}
		else{
			dos.writeUTF(str);
		}
	}
}
