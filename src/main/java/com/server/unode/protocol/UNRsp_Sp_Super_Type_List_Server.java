/*
 * Decodes the list of super types. On code 0 an int count precedes that many triples of typeId,
 * name and flags, which are built into a ScoreSuperType array on pr. Code 1 carries an error
 * message, and other codes are only logged.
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

public class UNRsp_Sp_Super_Type_List_Server extends SyncRsp
{
	@Override
	public int getId()
	{
		return SPtlConfig.RSP_SP_SUPER_TYPE_LIST_SERVER;
	}

	@Override
	public void unpackData(PResult pr, DataInputStream dis, Session ss) throws Exception
	{
		try
		{
			Log.println("UNRsp_Sp_Super_Type_List_Server ........");
			int errorCode = pr.getResultCode();
			switch (errorCode)
			{
				case 0:
				{
					int size = dis.readInt();
					// Unlike the by-date list decoders, this one calls setResultData for any
					// count. When the count is zero or less, the result data is set to null rather
					// than left as it was.
					ScoreSuperType[] sstList = null;
					if (size > 0)
					{
						sstList = new ScoreSuperType[size];
						for (int i = 0; i < size; i++)
						{
							ScoreSuperType sst = new ScoreSuperType();
							sst.typeId = dis.readInt();
							sst.name = readUTF(dis);
							sst.flags = dis.readInt();
							sstList[i] = sst;
						}
					}
					// If a triple fails to read, the catch sets RESULT_ERROR and this line is
					// never reached.
					pr.setResultData(sstList);
					Log.println("UNRsp_Sp_Super_Type_List_Server ok!");
					break;
				}
				case 1:
				{
					String errorMessage = readUTF(dis);
					pr.setErrorMessage(errorMessage);
					Log.println("UNRsp_Sp_Super_Type_List_Server error:" + errorMessage);
					break;
				}
				default:
					Log.println("UNRsp_Sp_Super_Type_List_Server errorCode:" + errorCode);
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
