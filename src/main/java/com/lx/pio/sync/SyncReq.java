/*
 * Request frame: pack writes the int id and long address, then the subclass body. unpack reads
 * those 12 header bytes and passes them to unpackData instead of storing them in this object's
 * fields.
 */
package com.lx.pio.sync;

import com.lx.pio.Session;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class SyncReq extends SyncProtocol
{

	public abstract void packData(DataOutputStream dos) throws Exception;

	public abstract void unpackData(int wptlId, long address, DataInputStream dis, Session session) throws Exception;

	@Override
	public void pack(DataOutputStream dos) throws Exception
	{
		dos.writeInt(wptlId);
		dos.writeLong(address);
		packData(dos);
	}

	@Override
	public void unpack(DataInputStream dis, Session session) throws Exception
	{
		int wptlId = dis.readInt();
		long address = dis.readLong();

		this.unpackData(wptlId, address, dis, session);
	}

}
