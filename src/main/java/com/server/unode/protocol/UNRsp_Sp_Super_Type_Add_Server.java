/*
 * Decodes the response to adding a super type. On code 0 it builds one ScoreSuperType from an int
 * typeId, a string name and an int flags, and stores it on pr. Code 1 carries an error message,
 * and any other code is only logged.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;
import com.server.score.ScoreSuperType;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Sp_Super_Type_Add_Server extends SyncRsp
{
	@Override
	public int getId()
	{
		return SPtlConfig.RSP_SP_SUPER_TYPE_ADD_SERVER;
	}

	@Override
	public void unpackData(PResult pr, DataInputStream dis, Session ss) throws Exception
	{
		try
		{
			Log.println("UNRsp_Sp_Super_Type_Add_Server ........");
			int errorCode = pr.getResultCode();
			switch (errorCode)
			{
				case 0:
				{
					// The three reads must keep this order to match the sender. The object reaches
					// pr only after all of them succeed.
					ScoreSuperType sut = new ScoreSuperType();
					sut.typeId = dis.readInt();
					sut.name = readUTF(dis);
					sut.flags = dis.readInt();
					pr.setResultData(sut);
					Log.println("UNRsp_Sp_Super_Type_Add_Server ok!");
					break;
				}
				case 1:
				{
					String errorMessage = readUTF(dis);
					pr.setErrorMessage(errorMessage);
					Log.println("UNRsp_Sp_Super_Type_Add_Server error:" + errorMessage);
					break;
				}
				default:
					Log.println("UNRsp_Sp_Super_Type_Add_Server errorCode:" + errorCode);
					break;
			}
		}
		catch (Exception exp)
		{
			// A stream too short for the record is logged and leaves pr at RESULT_ERROR with no
			// ScoreSuperType stored.
			Log.println(exp);
			pr.setResultCode(PResult.RESULT_ERROR);
		}
	}

	@Override
	public void packData(int result, DataOutputStream dos) throws Exception
	{
	}
}
