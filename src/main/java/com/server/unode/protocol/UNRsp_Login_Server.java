/*
 * Decodes the reply to a login into an NSUser: code 0 reads the full profile and stores it as
 * result data, code 1 stores an error string, and any other code is only logged.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.service.PipeKey;
import com.lx.util.Log;
import com.server.SPtlConfig;
import com.server.unode.NSUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Login_Server extends SyncRsp {
	
	@Override
	public int getId() {
		return SPtlConfig.RSP_LOGIN_SERVER;
	}
	 
	@Override
	public void unpackData(PResult result, DataInputStream dis,Session ss) throws Exception{
		try{ 
			Log.println("UNRsp_Login_Server ........");	
			
			int rs = result.getResultCode();
			switch(rs){ 
			case 0:{
				NSUser user = new NSUser();
				// The layout is cid, uid, guid and zid longs; nine strings from name to des; score
				// and vip ints; money long; sex and age bytes; birth long; qrcode string; flags
				// int; createAt and modifyAt longs; then a PipeKey.
				user.cid = dis.readLong();
				user.uid = dis.readLong();
				user.guid = dis.readLong();
				user.zid = dis.readLong();
				user.name = readUTF(dis);
				user.nickname = readUTF(dis);
				user.phone = readUTF(dis);
				user.headImg = readUTF(dis);
				user.backImg = readUTF(dis);
				user.idCard = readUTF(dis);
				user.idImg = readUTF(dis);
				user.mail = readUTF(dis);
				user.des = readUTF(dis);
				user.score = dis.readInt();
				user.vip = dis.readInt();
				user.money = dis.readLong();
				user.sex = dis.readByte();
				user.age = dis.readByte();
				user.birth = dis.readLong();
				user.qrcode = readUTF(dis);
				user.flags = dis.readInt();
				user.createAt = dis.readLong();
				user.modifyAt = dis.readLong();
				user.upAddress = PipeKey.read(dis);
				
				// This runs only once every field, including the PipeKey, has been read, so a
				// partial profile never reaches result.
				result.setResultData(user);
				Log.println("UNRsp_Login_Server ok!");
				 
				break; 
			}
			case 1:{ 
				String msg = readUTF(dis);
				result.setErrorMessage(msg);
				Log.println("UNRsp_Login_Server error:"+msg); 
				break;
			}
			default:{
				Log.println("UNRsp_Login_Server errorCode:"+rs); 
				break;
			}
			}
		}catch(Exception exp){
			// Any exception from the reads is swallowed here and the code is set to RESULT_ERROR,
			// so failure shows in result instead of being thrown.
			Log.println(exp);
			result.setResultCode(PResult.RESULT_ERROR);
		}
	}
 
	@Override
	public void packData(int result, DataOutputStream out) throws Exception {
		
	}
}
