/*
 * Decodes the response to adding a score type into a ScoreType stored on pr. On code 0 the stream
 * holds spType, name, type, mode, score, limit, amout and flags. Code 1 holds an error message
 * instead, and other codes are only logged.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;
import com.server.score.ScoreType;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Sp_Type_Add_Server extends SyncRsp
{
	@Override
	public int getId()
	{
		return SPtlConfig.RSP_SP_TYPE_ADD_SERVER;
	}

	@Override
	public void unpackData(PResult pr, DataInputStream dis, Session ss) throws Exception
	{
		try
		{
			Log.println("UNRsp_Sp_Type_Add_Server ........");
			
			int errorCode = pr.getResultCode();
			switch (errorCode)
			{
				case 0:
				{
					ScoreType st = new ScoreType();
					st.spType= dis.readInt();
					st.name= readUTF(dis);
					st.type = dis.readInt();
					// mode is a single byte, while the other numbers are 4-byte ints or 8-byte
					// longs. The fixed part of the record is therefore 4+4+1+4+8+8+4 = 33 bytes,
					// plus the name.
					st.mode = dis.readByte();
					st.score = dis.readInt();
					st.limit = dis.readLong();
					st.amout = dis.readLong();
					st.flags = dis.readInt();
					pr.setResultData(st);
					
					Log.println("UNRsp_Sp_Type_Add_Server ok!");
					break;
				}
				case 1:
				{
					String errorMessage = readUTF(dis);
					pr.setErrorMessage(errorMessage);
					Log.println("UNRsp_Sp_Type_Add_Server error:" + errorMessage);
					break;
				}
				default:
					Log.println("UNRsp_Sp_Type_Add_Server errorCode:" + errorCode);
					break;
			}
		}
		catch (Exception exp)
		{
			// A short or malformed stream is logged and marks pr RESULT_ERROR, and no ScoreType is
			// stored.
			Log.println(exp);
			pr.setResultCode(PResult.RESULT_ERROR);
		}
	}

	@Override
	public void packData(int result, DataOutputStream dos) throws Exception
	{
	}
}
