package com.server.unode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import com.lx.pio.Session;
import com.lx.pio.sync.SyncRsp;
import com.server.center.Centers;
import com.server.score.ScoreType;

/**
 * The centers' stand-in and the node, started once for the whole run as main starts them.
 */
final class Running {
	static Centers centers;
	
	static synchronized UserNode node() throws Exception {
		if(centers == null) {
			centers = Centers.start("stubs");
			UserNode.startUserNode("unode");
		}
		return UserNode.getInstance();
	}
	
	/** a user logged in on the node by phone, signed up if new */
	static NSUser phoneUser(String phone) throws Exception {
		return (NSUser)node().loginByPhone(UserNode.USER_FROM_APP, 0, phone, null, true).data;
	}
	
	/** a new score type at the score center, its id */
	static int scoreType(String name, int mode) throws Exception {
		ScoreType st = new ScoreType();
		st.name = name;
		st.mode = mode;
		return ((ScoreType)node().addSpType(st).data).spType;
	}
	
	/** a link that answers each request at once, before the requester waits: rsp reads result rs, then body */
	static Session answering(final SyncRsp rsp, final int rs, final byte[] body) {
		return new Session() {
			public int sendData(byte[] data) {
				try {
					DataInputStream req = new DataInputStream(new ByteArrayInputStream(data));
					req.readInt();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					dos.writeInt(req.readInt());
					dos.writeLong(req.readLong());
					dos.writeInt(rs);
					dos.write(body);
					rsp.unpack(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())), this);
					return 0;
				}
				catch(Exception exp) {
					throw new IllegalStateException(exp);
				}
			}
		};
	}
}
