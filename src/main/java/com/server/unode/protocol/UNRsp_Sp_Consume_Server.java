/*
 * Decodes a consume listing into a ChainBuffer of ScoreChangeInfo records. On code 0 the stream
 * holds max and off, then a record count, then the records in a fixed field layout. Code 1 holds
 * an error message instead, and other codes are only logged.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.ChainBuffer;
import com.lx.util.Log;
import com.server.SPtlConfig;
import com.server.score.ScoreChangeInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Sp_Consume_Server extends SyncRsp
{
	@Override
	public int getId()
	{
		return SPtlConfig.RSP_SP_CONSUME_SERVER;
	}

	@Override
	public void unpackData(PResult pr, DataInputStream dis, Session ss) throws Exception
	{
		try
		{
			Log.println("UNRsp_Sp_Consume_Server ........");
			int errorCode = pr.getResultCode();
			switch (errorCode)
			{
				case 0:
				{
					ChainBuffer cb = new ChainBuffer();
					// max and off are copied straight from the stream and must come before the
					// count to match the sender's order.
					cb.max = dis.readInt();
					cb.off = dis.readInt();
					
					int size = dis.readInt();
					// Each record is 48 bytes: four longs (32) and four ints (16). With 3 records,
					// 144 bytes follow the 12-byte header of max, off and count. A count of zero
					// or less runs no iterations, yet the empty buffer is still stored.
					for(int i=0;i<size;i++)
					{
						ScoreChangeInfo sc = new ScoreChangeInfo();
						sc.id = dis.readLong();
						sc.uid = dis.readLong();
						sc.from = dis.readInt();
						sc.oid = dis.readLong();
						sc.spType = dis.readInt();
						sc.sp = dis.readInt();
						sc.time = dis.readLong();
						sc.flags = dis.readInt();
						cb.append(sc);
					}
					pr.setResultData(cb);
					Log.println("UNRsp_Sp_Consume_Server ok!");
					break;
				}
				case 1:
				{
					String errorMessage = readUTF(dis);
					pr.setErrorMessage(errorMessage);
					Log.println("UNRsp_Sp_Consume_Server error:" + errorMessage);
					break;
				}
				default:
					Log.println("UNRsp_Sp_Consume_Server errorCode:" + errorCode);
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
