/*
 * Decodes the response to a phone-change request. The branch comes from the result code already
 * held in pr. Only code 1 carries a payload: an error message that is stored on pr and logged.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Modify_Phone_Server extends SyncRsp
{
	@Override
	public int getId()
	{
		return SPtlConfig.RSP_MODIFY_PHONE_SERVER;
	}

	@Override
	public void unpackData(PResult pr, DataInputStream dis, Session ss) throws Exception
	{
		try
		{
			Log.println("UNRsp_Modify_Phone_Server ........");
			int errorCode = pr.getResultCode();
			switch (errorCode)
			{
				case 0:
					Log.println("UNRsp_Modify_Phone_Server ok!");
					break;
				case 1:
				{
					// On code 1 the stream holds just the message, while code 0 reads nothing, so
					// a success leaves no result data on pr.
					String errorMessage = readUTF(dis);
					pr.setErrorMessage(errorMessage);
					Log.println("UNRsp_Modify_Phone_Server error:" + errorMessage);
					break;
				}
				default:
					Log.println("UNRsp_Modify_Phone_Server errorCode:" + errorCode);
					break;
			}
		}
		catch (Exception exp)
		{
			// A failed read, such as a stream that ends before the message, is logged and turns pr
			// into RESULT_ERROR instead of propagating.
			Log.println(exp);
			pr.setResultCode(PResult.RESULT_ERROR);
		}
	}

	@Override
	public void packData(int result, DataOutputStream dos) throws Exception
	{
	}
}
