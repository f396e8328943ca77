package com.server.center;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncReq;
import com.lx.pio.sync.SyncRsp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Stand-in (stubs/, see README): one request of the user center or the score center.
 * The handler reads the request as its UNReq_* class writes it and writes the fields as
 * the matching UNRsp_* class reads them; the answer goes back with the id
 * 0x10000000 | request id, the request's sync id and address, and the handler's result code.
 */
public class CenterReq extends SyncReq {
	public interface Handler {
		int answer(DataInputStream dis, DataOutputStream dos) throws Exception;
	}
	
	int id;
	Object store;
	Handler handler;
	
	public CenterReq(int id, Object store, Handler handler) {
		this.id = id;
		this.store = store;
		this.handler = handler;
	}
	
	public int getId() {
		return id;
	}
	
	public void unpackData(int syncId, long address, DataInputStream dis, Session session) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		int rs;
		try {
			synchronized(store) {
				rs = handler.answer(dis, dos);
			}
			if(rs != 0) baos.reset();
		}
		catch(Exception exp) {
			rs = 1;
			baos.reset();
			writeUTF(dos, String.valueOf(exp));
		}
		final byte[] fields = baos.toByteArray();
		SyncRsp rsp = new SyncRsp() {
			public int getId() {
				return 0x10000000 | id;
			}
			public void packData(int result, DataOutputStream out) throws Exception {
				out.write(fields);
			}
			public void unpackData(PResult result, DataInputStream in, Session s) throws Exception {
			}
		};
		rsp.setWptlId(syncId);
		rsp.setAddress(address);
		rsp.setResult(rs);
		session.sendData(rsp.getPackData());
	}
	
	public void packData(DataOutputStream dos) throws Exception {
	}
}
