/*
 * Handles the SPtlConfig.RSP_USER_NAME_AUTO_SERVER response. On result code 0 the single string
 * read from the stream becomes the result data; on code 1 a string is read as the error message.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_User_Name_Auto_Server extends SyncRsp
{
  public int getId()
  {
    return SPtlConfig.RSP_USER_NAME_AUTO_SERVER;
  }

  public void unpackData(PResult result, DataInputStream dis, Session session)
    throws Exception
  {
    try
    {
      Log.println("UNRsp_User_Name_Auto_Server ........");
      int errorCode = result.getResultCode();
      switch (errorCode)
      {
        case 0:
          // Success and error payloads are both one string, and the result code alone decides
          // whether it lands in result data or in the error message.
          String name = readUTF(dis);
          result.setResultData(name);
          Log.println("UNRsp_User_Name_Auto_Server ok!");
          break;
        case 1:
          String errorMessage = readUTF(dis);
          result.setErrorMessage(errorMessage);
          Log.println("UNRsp_User_Name_Auto_Server error:" + errorMessage);

          break;
        default:
          Log.println("UNRsp_User_Name_Auto_Server errorCode:" + errorCode);
          break;
      }
    }
    catch (Exception exp)
    {
      Log.println(exp);
      result.setResultCode(PResult.RESULT_ERROR);
    }
  }

  public void packData(int result, DataOutputStream dos)
    throws Exception
  {
  }
}
