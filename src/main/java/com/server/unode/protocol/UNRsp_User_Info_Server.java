/*
 * Reads the SPtlConfig.RSP_USER_INFO_SERVER response into one UserInfo on result code 0, or into
 * an error message on code 1. The record layout matches each entry of the user info list response.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.util.Log;
import com.server.SPtlConfig;
import com.server.UserInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_User_Info_Server extends SyncRsp
{
  public int getId()
  {
    return SPtlConfig.RSP_USER_INFO_SERVER;
  }

  public void unpackData(PResult result, DataInputStream dis, Session session)
    throws Exception
  {
    try
    {
      Log.println("UNRsp_User_Info_Server ........");
      int errorCode = result.getResultCode();
      switch (errorCode)
      {
        case 0:
          UserInfo user = new UserInfo();
          // Three longs come first, then seven strings, two bytes, a long, one more string and an
          // int; the fixed fields total 24+2+8+4 = 38 bytes.
          user.uid = dis.readLong();
          user.guid = dis.readLong();
          user.zid = dis.readLong();
          user.name = readUTF(dis);
          user.nickname = readUTF(dis);
          user.phone = readUTF(dis);
          user.headImg = readUTF(dis);
          user.backImg = readUTF(dis);
          user.mail = readUTF(dis);
          user.des = readUTF(dis);
          user.sex = dis.readByte();
          user.age = dis.readByte();
          user.birth = dis.readLong();
          user.qrcode = readUTF(dis);
          user.flags = dis.readInt();
          // Set only after all fifteen fields are read, so a failed read never leaves a partly
          // filled user in result.
          result.setResultData(user);
          Log.println("UNRsp_User_Info_Server ok!");
          break;
        case 1:
          String errorMessage = readUTF(dis);
          result.setErrorMessage(errorMessage);
          Log.println("UNRsp_User_Info_Server error:" + errorMessage);

          break;
        default:
          Log.println("UNRsp_User_Info_Server errorCode:" + errorCode);
          break;
      }
    }
    catch (Exception exp)
    {
      Log.println(exp);
      // Failures surface only as this result code, because the exception is logged and not
      // rethrown.
      result.setResultCode(PResult.RESULT_ERROR);
    }
  }

  public void packData(int result, DataOutputStream dos)
    throws Exception
  {
  }
}
