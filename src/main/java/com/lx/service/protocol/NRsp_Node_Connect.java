/*
 * Reply to the node connect request, with a body that depends on the result code. CONNECT_OK adds
 * nothing, CONNECT_ERROR adds one UTF message, and CONNECT_REDIRECT adds a PipeKey written as
 * name, subName, host, an int port and key. packData and unpackData must keep this field order in
 * step, so a change to one needs the same change in the other. Responders build it with a
 * wptlId/address constructor; receivers use the Service constructor.
 */
package com.lx.service.protocol;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.lx.service.PipeKey;
import com.lx.service.Service;
import com.lx.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class NRsp_Node_Connect extends SyncRsp {
	public static final int CONNECT_OK = 0;
	public static final int CONNECT_ERROR = 1;
	public static final int CONNECT_REDIRECT = 2;
	String msg;
	Service service;
	PipeKey pk;
	public NRsp_Node_Connect(Service service) {
		super();
		this.service = service;
	}
	public NRsp_Node_Connect(int wptlId,long address){
		this.result = CONNECT_OK;
		this.wptlId = wptlId;
		this.address = address;
	}
	
	public NRsp_Node_Connect(int wptlId,long address,int result,String msg){
		super();
		this.result = result;
		this.msg = msg;
		this.wptlId = wptlId;
		this.address = address;
	}
	/**
	 * Redirect reply; packData reads every PipeKey field, so pipeKey must be non-null.
	 */
	public NRsp_Node_Connect(int wptlId,long address,PipeKey pipeKey){
		super();
		this.result = CONNECT_REDIRECT;
		this.pk = pipeKey;
		this.wptlId = wptlId;
		this.address = address;
	}
	@Override
	public int getId() {
		return 0x1F000201;
	}

	@Override
	public void unpackData(PResult result, DataInputStream dis, Session session) throws Exception {
		int rs = result.getResultCode();
		System.out.println("unpackData  rs:"+rs);
		// Any other code, including CONNECT_OK, reads no body and leaves the result data
		// untouched.
		switch(rs){
		case CONNECT_ERROR:
			String msg = this.readUTF(dis);
			result.setErrorMessage(msg);
			break;
		case CONNECT_REDIRECT:
			PipeKey pk = new PipeKey();
			pk.name = this.readUTF(dis);
			pk.subName = this.readUTF(dis);
			pk.host = this.readUTF(dis);
			pk.port = dis.readInt();
			pk.key = this.readUTF(dis);
			result.setResultData(pk);
			break;
		}
	}

	@Override
	public void packData(int result, DataOutputStream dos) throws Exception {
		Log.println("wptlId:"+wptlId);
		switch(result){
		case CONNECT_ERROR:
			writeUTF(dos, this.msg);
			break;
		case CONNECT_REDIRECT:
			this.writeUTF(dos, this.pk.name);
			this.writeUTF(dos, this.pk.subName);
			this.writeUTF(dos, this.pk.host);
			dos.writeInt(this.pk.port);
			this.writeUTF(dos, this.pk.key);
			break;
		}
	}

}
