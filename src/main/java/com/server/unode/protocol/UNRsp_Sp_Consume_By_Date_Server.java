/*
 * Decodes a consume listing grouped by date. On code 0 an int count is followed by that many
 * entries, each parsed by ScoreChangeInfoByDate.read, and the array is handed to pr. Code 1
 * carries an error message, and other codes are only logged.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;
import com.server.score.ScoreChangeInfoByDate;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Sp_Consume_By_Date_Server extends SyncRsp
{
	@Override
	public int getId()
	{
		return SPtlConfig.RSP_SP_CONSUME_BY_DATE_SERVER;
	}

	@Override
	public void unpackData(PResult pr, DataInputStream dis, Session ss) throws Exception
	{
		try
		{
			Log.println("UNRsp_Sp_Consume_By_Date_Server ........");
			int errorCode = pr.getResultCode();
			switch (errorCode)
			{
				case 0:
				{
					int size = dis.readInt();
					// A count of zero or less skips the loop and never calls setResultData, so an
					// empty listing gives no array at all rather than an empty one.
					if (size > 0)
					{
						ScoreChangeInfoByDate[] scdList = new ScoreChangeInfoByDate[size];
						for (int i = 0; i < size; i++)
							scdList[i] = ScoreChangeInfoByDate.read(dis);
						// The array is stored only after every entry parses. A read that fails
						// partway reaches the catch, which sets RESULT_ERROR, and nothing is
						// stored.
						pr.setResultData(scdList);
					}
					Log.println("UNRsp_Sp_Consume_By_Date_Server ok!");
					break;
				}
				case 1:
				{
					String errorMessage = readUTF(dis);
					pr.setErrorMessage(errorMessage);
					Log.println("UNRsp_Sp_Consume_By_Date_Server error:" + errorMessage);
					break;
				}
				default:
					Log.println("UNRsp_Sp_Consume_By_Date_Server errorCode:" + errorCode);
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
