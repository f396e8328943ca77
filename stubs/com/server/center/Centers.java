package com.server.center;

import com.lx.pio.Protocol;
import com.lx.pio.Session;
import com.lx.pio.pipe.SocketPipeServer;
import com.lx.service.PipeKey;
import com.lx.service.node.DomainNode;
import com.lx.util.Chain;
import com.lx.util.Listener;
import com.lx.util.Node;
import com.lx.util.TextConfig;
import com.lx.util.Tools;
import com.server.SPtlConfig;
import com.server.ServerConfig;
import com.server.unode.NSUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Stand-in (stubs/, see README) of the user center and the score center, which are other
 * servers of the larger system: two DomainNodes on the project's own framework, configured by
 * usercenter.cfg and scorecenter.cfg, sharing one store that lives only in memory.
 * Start: Centers [folder of the two cfg files, default stubs]
 */
public class Centers {
	public DomainNode userCenter, scoreCenter;
	Chain ucHandlers = new Chain();
	Chain scHandlers = new Chain();
	Chain users = new Chain();
	
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs");
		System.out.println("centers started");
	}
	
	public static Centers start(String folder) throws Exception {
		Centers centers = new Centers();
		centers.install();
		centers.userCenter = centers.startCenter(folder + "/usercenter.cfg", centers.ucHandlers);
		centers.scoreCenter = centers.startCenter(folder + "/scorecenter.cfg", centers.scHandlers);
		return centers;
	}
	
	DomainNode startCenter(String cfgFile, final Chain handlers) throws Exception {
		TextConfig cfg = new TextConfig(cfgFile);
		DomainNode center = new DomainNode(cfg.getValue("node", "name"),
				new SocketPipeServer(Integer.parseInt(cfg.getValue("root", "port"))));
		center.setConfig(cfg);
		center.setName(cfg.getValue("node", "name"));
		// a node that logged in with its key gets the handlers of this center
		center.setRebindNodePipeListener(new Listener() {
			public void onEvent(int status, Object data) {
				if(status != 0) return;
				for(Node node = handlers.getFirst(); node != null; node = node.next) {
					((Session)data).install((Protocol)node.data);
				}
			}
		});
		center.start();
		return center;
	}
	
	void handle(Chain center, int id, CenterReq.Handler handler) {
		center.add(new Node(new CenterReq(id, this, handler)), false);
	}
	
	/** user number n has cid, uid and guid from the ServerConfig offsets, so NSUser.toDId gives n */
	public synchronized NSUser newUser(String name, String password) {
		NSUser u = new NSUser();
		int n = users.getCount() + 1;
		u.cid = ServerConfig.USER_CID_CHANGE + n;
		u.uid = ServerConfig.USER_UID_CHANGE + n;
		u.guid = ServerConfig.USER_GUID_OFF + n;
		u.name = name;
		u.password = password;
		u.createAt = u.modifyAt = System.currentTimeMillis();
		users.add(new Node(u), false);
		return u;
	}
	
	/** by cid or uid */
	NSUser findUser(long id) {
		for(Node node = users.getFirst(); node != null; node = node.next) {
			NSUser u = (NSUser)node.data;
			if(u.cid == id || u.uid == id) return u;
		}
		return null;
	}
	
	NSUser findUser(String name, String phone) {
		for(Node node = users.getFirst(); node != null; node = node.next) {
			NSUser u = (NSUser)node.data;
			if(name != null && name.equals(u.name) || phone != null && phone.equals(u.phone)) return u;
		}
		return null;
	}
	
	String autoName() {
		for(int i = users.getCount() + 1; ; i++) {
			if(findUser("qm" + i, null) == null) return "qm" + i;
		}
	}
	
	/** reads the node's login address: the user's upAddress is this center with the key the node sent */
	NSUser login(NSUser u, DataInputStream dis) throws Exception {
		PipeKey from = PipeKey.read(dis);
		TextConfig cfg = userCenter.getConfig();
		u.upAddress = new PipeKey(userCenter.getFullName(), from.key);
		u.upAddress.host = cfg.getValue("root", "host");
		u.upAddress.port = Integer.parseInt(cfg.getValue("root", "port"));
		u.setFlags(NSUser.FLAG_LOGINED);
		return u;
	}
	
	/** as UNRsp_Login_Server reads a user */
	static void writeUser(DataOutputStream dos, NSUser u) throws Exception {
		dos.writeLong(u.cid);
		dos.writeLong(u.uid);
		dos.writeLong(u.guid);
		dos.writeLong(u.zid);
		Tools.writeUTF(dos, u.name);
		Tools.writeUTF(dos, u.nickname);
		Tools.writeUTF(dos, u.phone);
		Tools.writeUTF(dos, u.headImg);
		Tools.writeUTF(dos, u.backImg);
		Tools.writeUTF(dos, u.idCard);
		Tools.writeUTF(dos, u.idImg);
		Tools.writeUTF(dos, u.mail);
		Tools.writeUTF(dos, u.des);
		dos.writeInt(u.score);
		dos.writeInt(u.vip);
		dos.writeLong(u.money);
		dos.writeByte(u.sex);
		dos.writeByte(u.age);
		dos.writeLong(u.birth);
		Tools.writeUTF(dos, u.qrcode);
		dos.writeInt(u.flags);
		dos.writeLong(u.createAt);
		dos.writeLong(u.modifyAt);
		u.upAddress.write(dos);
	}
	
	/** as UNRsp_User_Info_Server reads a UserInfo */
	static void writeInfo(DataOutputStream dos, NSUser u) throws Exception {
		dos.writeLong(u.uid);
		dos.writeLong(u.guid);
		dos.writeLong(u.zid);
		Tools.writeUTF(dos, u.name);
		Tools.writeUTF(dos, u.nickname);
		Tools.writeUTF(dos, u.phone);
		Tools.writeUTF(dos, u.headImg);
		Tools.writeUTF(dos, u.backImg);
		Tools.writeUTF(dos, u.mail);
		Tools.writeUTF(dos, u.des);
		dos.writeByte(u.sex);
		dos.writeByte(u.age);
		dos.writeLong(u.birth);
		Tools.writeUTF(dos, u.qrcode);
		dos.writeInt(u.flags);
	}
	
	void install() {
		CenterReq.Handler connectTest = (dis, dos) -> 0;
		handle(ucHandlers, SPtlConfig.REQ_CONNECT_TEST_SERVER, connectTest);
		handle(scHandlers, SPtlConfig.REQ_CONNECT_TEST_SERVER, connectTest);
		
		// user center: sign-up and login
		handle(ucHandlers, SPtlConfig.REQ_LOGIN_PHONE_SERVER, (dis, dos) -> {
			dis.readByte();
			dis.readLong();
			String phone = Tools.readUTF(dis);
			String password = Tools.readUTF(dis);
			boolean autoRegister = dis.readByte() == 1;
			// the phone itself is checked by the caller: a known phone logs in
			NSUser u = findUser(null, phone);
			boolean first = u == null;
			if(first) {
				if(!autoRegister) return ServerConfig.ERROR_USER_NOT_FIND;
				u = newUser(autoName(), password);
				u.phone = phone;
			}
			writeUser(dos, login(u, dis));
			dos.writeByte(first ? 1 : 0);
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_USER_NAME_AUTO_SERVER, (dis, dos) -> {
			Tools.writeUTF(dos, autoName());
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_REGISTER_NAME_SERVER, (dis, dos) -> {
			dis.readByte();
			dis.readLong();
			String name = Tools.readUTF(dis);
			String password = Tools.readUTF(dis);
			if(findUser(name, null) != null) return ServerConfig.ERROR_NAME_IS_USED;
			writeUser(dos, login(newUser(name, password), dis));
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_LOGIN_SERVER, (dis, dos) -> {
			NSUser u = findUser(Tools.readUTF(dis), null);
			String password = Tools.readUTF(dis);
			if(u == null || password == null || !password.equals(u.password)) return ServerConfig.ERROR_USER_OR_PASSWORD;
			writeUser(dos, login(u, dis));
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_LOGIN_AUTO_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			writeUser(dos, login(u, dis));
			return 0;
		});
		
		// user center: profile
		handle(ucHandlers, SPtlConfig.REQ_USER_INFO_UPDATE_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			u.nickname = Tools.readUTF(dis);
			u.headImg = Tools.readUTF(dis);
			u.backImg = Tools.readUTF(dis);
			u.des = Tools.readUTF(dis);
			u.sex = dis.readByte();
			u.age = dis.readByte();
			u.birth = dis.readLong();
			u.modifyAt = System.currentTimeMillis();
			writeUser(dos, u);
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_MODIFY_PASSWORD_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			String old = Tools.readUTF(dis);
			if(old == null ? u.password != null : !old.equals(u.password)) return ServerConfig.ERROR_PASSWORD;
			u.password = Tools.readUTF(dis);
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_MODIFY_NICKNAME_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			u.nickname = Tools.readUTF(dis);
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_MODIFY_DES_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			u.des = Tools.readUTF(dis);
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_SET_PASSWORD_SERVER, (dis, dos) -> {
			NSUser u = findUser(null, Tools.readUTF(dis));
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			u.password = Tools.readUTF(dis);
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_MODIFY_PHONE_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			String phone = Tools.readUTF(dis);
			NSUser other = findUser(null, phone);
			if(other != null && other != u) return ServerConfig.ERROR_PHONE_USED;
			u.phone = phone;
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_LOGOUT_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			u.clearFlags(NSUser.FLAG_LOGINED);
			return 0;
		});
		
		// user center: look-ups
		handle(ucHandlers, SPtlConfig.REQ_USER_INFO_SERVER, (dis, dos) -> {
			NSUser u = findUser(dis.readLong());
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			writeInfo(dos, u);
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_USER_INFO_LIST_SERVER, (dis, dos) -> {
			Chain found = new Chain();
			for(int i = dis.readInt(); i > 0; i--) {
				NSUser u = findUser(dis.readLong());
				if(u != null) found.add(new Node(u), false);
			}
			dos.writeInt(found.getCount());
			for(Node node = found.getFirst(); node != null; node = node.next) {
				writeInfo(dos, (NSUser)node.data);
			}
			return 0;
		});
		handle(ucHandlers, SPtlConfig.REQ_FIND_PHONE_SERVER, (dis, dos) -> {
			NSUser u = findUser(null, Tools.readUTF(dis));
			if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
			writeInfo(dos, u);
			return 0;
		});
	}
}
