/*
 * Decodes the SPtlConfig.RSP_USER_INFO_UPDATE_SERVER response into an NSUser on result code 0.
 * NSUser is a wider record than UserInfo and adds cid, idCard, idImg, score, vip, money, two
 * timestamps and an upAddress PipeKey. Code 1 yields an error message, and any read failure is
 * logged and turned into RESULT_ERROR.
 */
package com.server.unode.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.service.PipeKey;
import com.lx.util.Log;
import com.server.SPtlConfig;
import com.server.unode.NSUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UNRsp_User_Info_Update_Server extends SyncRsp
{
  public int getId()
  {
    return SPtlConfig.RSP_USER_INFO_UPDATE_SERVER;
  }

  public void unpackData(PResult result, DataInputStream dis, Session session)
    throws Exception
  {
    try
    {
      Log.println("UNRsp_User_Info_Update_Server ........");
      int errorCode = result.getResultCode();
      switch (errorCode)
      {
        case 0:
          NSUser user = new NSUser();
          // The fixed-width fields add up to 78 bytes: four leading longs (32), score and vip (8),
          // money (8), two bytes (2), birth (8), flags (4), createAt and modifyAt (16). Ten
          // strings and the PipeKey come on top.
          user.cid = dis.readLong();
          user.uid = dis.readLong();
          user.guid = dis.readLong();
          user.zid = dis.readLong();
          user.name = readUTF(dis);
          user.nickname = readUTF(dis);
          user.phone = readUTF(dis);
          user.headImg = readUTF(dis);
          user.backImg = readUTF(dis);
          user.idCard = readUTF(dis);
          user.idImg = readUTF(dis);
          user.mail = readUTF(dis);
          user.des = readUTF(dis);
          user.score = dis.readInt();
          user.vip = dis.readInt();
          user.money = dis.readLong();
          user.sex = dis.readByte();
          user.age = dis.readByte();
          user.birth = dis.readLong();
          user.qrcode = readUTF(dis);
          user.flags = dis.readInt();
          user.createAt = dis.readLong();
          user.modifyAt = dis.readLong();
          // The PipeKey is read last through its own PipeKey.read, so on the wire its encoding
          // must follow the two timestamps.
          user.upAddress = PipeKey.read(dis);
          result.setResultData(user);
          Log.println("UNRsp_User_Info_Update_Server ok!");
          break;
        case 1:
          String errorMessage = readUTF(dis);
          result.setErrorMessage(errorMessage);
          Log.println("UNRsp_User_Info_Update_Server error:" + errorMessage);

          break;
        default:
          Log.println("UNRsp_User_Info_Update_Server errorCode:" + errorCode);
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
