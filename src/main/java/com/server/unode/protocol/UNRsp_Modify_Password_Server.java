/*
 * Interprets the reply to a password change: success carries no body, code 1 carries an error
 * string stored in result, and any other code is only logged.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Modify_Password_Server extends SyncRsp {
	
	@Override
	public int getId() {
		return SPtlConfig.RSP_MODIFY_PASSWORD_SERVER;
	}
	 
	@Override
	public void unpackData(PResult result, DataInputStream dis,Session ss) throws Exception{
		try{ 
			Log.println("UNRsp_Modify_Password_Server ........");	
			
			int rs = result.getResultCode();
			switch(rs){ 
			case 0:
				Log.println("UNRsp_Modify_Password_Server ok!"); 
				break; 
			case 1:{ 
				// This is the only read from the stream, and for codes other than 1 no bytes are
				// consumed.
				String msg = readUTF(dis);
				result.setErrorMessage(msg);
				Log.println("UNRsp_Modify_Password_Server error:"+msg); 
				break;
			}
			default:{
				Log.println("UNRsp_Modify_Password_Server errorCode:"+rs); 
				break;
			}
			}
		}catch(Exception exp){
			// A failed read lands here and sets RESULT_ERROR, so the error message stays unset and
			// nothing is thrown to the caller.
			Log.println(exp);
			result.setResultCode(PResult.RESULT_ERROR);
		}
	}
 
	/**
	 * This is empty because the class only reads replies and writes nothing.
	 */
	@Override
	public void packData(int result, DataOutputStream out) throws Exception {
		
	}
}
