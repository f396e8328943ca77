/*
 * Decodes the SPtlConfig.RSP_SP_USE_SERVER response. On result code 0 it reads two ints and packs
 * them into an int array as the result data; code 1 gives an error message.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_Sp_Use_Server extends SyncRsp
{
  public int getId()
  {
    return SPtlConfig.RSP_SP_USE_SERVER;
  }

  public void unpackData(PResult result, DataInputStream dis, Session session)
    throws Exception
  {
    try
    {
      Log.println("UNRsp_Sp_Use_Server ........");
      int errorCode = result.getResultCode();
      switch (errorCode)
      {
        case 0:
          // Exactly 8 bytes are read here, and a shorter payload throws and falls to the catch
          // below.
          int delta = dis.readInt();
          int sp = dis.readInt();
          // Index 0 holds delta and index 1 holds sp, in read order; bytes carrying 5 and then 120
          // give {5, 120}.
          result.setResultData(new int[] { delta, sp });
          Log.println("UNRsp_Sp_Use_Server ok!");
          break;
        case 1:
          String errorMessage = readUTF(dis);
          result.setErrorMessage(errorMessage);
          Log.println("UNRsp_Sp_Use_Server error:" + errorMessage);

          break;
        default:
          Log.println("UNRsp_Sp_Use_Server errorCode:" + errorCode);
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
