/*
 * Decodes the SPtlConfig.RSP_USER_SP_CONSUME_BY_DATE_SERVER response. On result code 0 it reads an
 * int count, delegates each record to ScoreChangeInfoByDate.read and stores the array as result
 * data; code 1 carries an error message.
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

public class UNRsp_User_Sp_Consume_By_Date_Server extends SyncRsp
{
  public int getId()
  {
    return SPtlConfig.RSP_USER_SP_CONSUME_BY_DATE_SERVER;
  }

  public void unpackData(PResult result, DataInputStream dis, Session session)
    throws Exception
  {
    try
    {
      Log.println("UNRsp_User_Sp_Consume_By_Date_Server ........");
      int errorCode = result.getResultCode();
      switch (errorCode)
      {
        case 0:
          int n = dis.readInt();
          // A count of zero or below skips setResultData entirely, so this method does not set
          // result data.
          if (n > 0)
          {
            ScoreChangeInfoByDate[] scdList = new ScoreChangeInfoByDate[n];
            for (int i = 0; i < n; i++)
            {
              // The record layout lives in ScoreChangeInfoByDate.read, which must consume exactly
              // one record so that the next iteration starts at the right byte.
              scdList[i] = ScoreChangeInfoByDate.read(dis);
            }
            result.setResultData(scdList);
          }
          Log.println("UNRsp_User_Sp_Consume_By_Date_Server ok!");
          break;
        case 1:
          String errorMessage = readUTF(dis);
          result.setErrorMessage(errorMessage);
          Log.println("UNRsp_User_Sp_Consume_By_Date_Server error:" + errorMessage);

          break;
        default:
          Log.println("UNRsp_User_Sp_Consume_By_Date_Server errorCode:" + errorCode);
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
