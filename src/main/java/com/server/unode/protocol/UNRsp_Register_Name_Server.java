/*
 * Decodes the response to a name-registration request into an NSUser. The result code already on
 * pr picks the branch: 0 reads a full user record in a fixed field order, 1 reads an error
 * message, and any other code is only logged. Read failures are caught and turned into
 * RESULT_ERROR on pr.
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

public class UNRsp_Register_Name_Server extends SyncRsp
{
	@Override
	public int getId()
	{
		return SPtlConfig.RSP_REGISTER_NAME_SERVER;
	}

	@Override
	public void unpackData(PResult pr, DataInputStream dis, Session ss) throws Exception
	{
		try
		{
			Log.println("UNRsp_Register_Name_Server ........");
			int errorCode = pr.getResultCode();
			switch (errorCode)
			{
				case 0:
				{
					// The record must be read in exactly the order the sender wrote it, because
					// swapping two reads misaligns every field after them. The four leading ids
					// are 8-byte longs, 32 bytes in all, before the first string.
					NSUser nsUser = new NSUser();
					nsUser.cid = dis.readLong();
					nsUser.uid = dis.readLong();
					nsUser.guid = dis.readLong();
					nsUser.zid = dis.readLong();
					nsUser.name = readUTF(dis);
					nsUser.nickname = readUTF(dis);
					nsUser.phone = readUTF(dis);
					nsUser.headImg = readUTF(dis);
					nsUser.backImg = readUTF(dis);
					nsUser.idCard = readUTF(dis);
					nsUser.idImg = readUTF(dis);
					nsUser.mail = readUTF(dis);
					nsUser.des = readUTF(dis);
					nsUser.score = dis.readInt();
					nsUser.vip = dis.readInt();
					nsUser.money = dis.readLong();
					nsUser.sex = dis.readByte();
					nsUser.age = dis.readByte();
					nsUser.birth = dis.readLong();
					nsUser.qrcode = readUTF(dis);
					nsUser.flags = dis.readInt();
					nsUser.createAt = dis.readLong();
					nsUser.modifyAt = dis.readLong();
					nsUser.upAddress = PipeKey.read(dis);
					// This value is not read from the stream: every user built here is marked as a
					// first login.
					nsUser.isFirstLogin = true;
					// The user is stored only after the last field is read, so a stream that ends
					// mid-record leaves no partial user on pr.
					pr.setResultData(nsUser);
					Log.println("UNRsp_Register_Name_Server ok!");
					break;
				}
				case 1:
				{
					String errorMessage = readUTF(dis);
					pr.setErrorMessage(errorMessage);
					Log.println("UNRsp_Register_Name_Server error:" + errorMessage);
					break;
				}
				default:
					Log.println("UNRsp_Register_Name_Server errorCode:" + errorCode);
					break;
			}
		}
		catch (Exception exp)
		{
			Log.println(exp);
			pr.setResultCode(PResult.RESULT_ERROR);
		}
	}

	@Override
	public void packData(int result, DataOutputStream dos) throws Exception
	{
	}
}
