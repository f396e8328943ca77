/*
 * Response frame: pack writes the id, address and result code, then the body. unpack uses the id
 * to claim the matching SyncLocker, builds a PResult from the code, lets the subclass fill it from
 * the body and delivers it to the waiting request.
 */
package com.lx.pio.sync;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class SyncRsp extends SyncProtocol
{

	public int result = 0;

	protected String msg;

	public abstract void packData(int result, DataOutputStream dos) throws Exception;

	public abstract void unpackData(PResult result, DataInputStream dis, Session session) throws Exception;

	public void setResult(int result)
	{
		this.result = result;
	}

	public int getResult()
	{
		return this.result;
	}

	@Override
	public void pack(DataOutputStream dos) throws Exception
	{
		dos.writeInt(wptlId);
		dos.writeLong(address);
		dos.writeInt(result);
		packData(result, dos);
	}

	@Override
	public void unpack(DataInputStream dis, Session session) throws Exception
	{
		int wptlId = dis.readInt();
		// address is read and skipped
		dis.readLong();

		SyncLockManager slm = SyncLockManager.getInstance();
		SyncLocker locker = slm.popupSyncLocker(wptlId);

		if (locker == null)
		{
			Log.println("locker is null:" + wptlId);
			// With no locker for the id, for example after its request timed out and removed it,
			// the result code and body are left unread.
			return;
		}
		int rs = dis.readInt();
		PResult result = new PResult(rs);
		try
		{
			this.unpackData(result, dis, session);
		} catch (Exception exp)
		{
			Log.println(exp);
			// A body that fails to decode is still delivered, marked RESULT_ERROR, so the waiter
			// does not sit until its timeout.
			result.setResultCode(PResult.RESULT_ERROR);
		}

		locker.setResult(result);
	}

}
