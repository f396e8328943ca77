/*
 * Sends editable profile fields of an NSUser as a request with id REQ_USER_INFO_UPDATE_SERVER; the
 * user must be non-null, since packData dereferences it.
 */
package com.server.unode.protocol;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.server.SPtlConfig;
import com.server.unode.NSUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** 
 * 普通用户更新自己的基本信息 
 */
public class UNReq_User_Info_Update_Server extends SyncReq {
	public UNReq_User_Info_Update_Server(NSUser user){
		this.user = user;
	}
	
	@Override
	public int getId() {
		return SPtlConfig.REQ_USER_INFO_UPDATE_SERVER;
	}
	 
	@Override
	public void unpackData(int wptlId,long address, DataInputStream in, Session ss)
			throws Exception {
		
	}
 
	@Override
	public void packData(DataOutputStream out) throws Exception {
		// The order is cid long, then four strings (nickname, headImg, backImg, des), then sex and
		// age as single bytes keeping only their low 8 bits, then birth long.
		out.writeLong(user.cid);
		this.writeUTF(out, user.nickname);
		this.writeUTF(out, user.headImg);
		this.writeUTF(out, user.backImg);
		this.writeUTF(out, user.des);
		out.writeByte(user.sex); 
		out.writeByte(user.age);
		out.writeLong(user.birth);
	}

	NSUser user;
}
