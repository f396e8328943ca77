package com.server.center;

import com.lx.pio.Protocol;
import com.lx.pio.Session;
import com.lx.pio.pipe.SocketPipeServer;
import com.lx.service.PipeKey;
import com.lx.service.node.DomainNode;
import com.lx.service.protocol.NRsp_Node_Connect;
import com.lx.util.Chain;
import com.lx.util.Listener;
import com.lx.util.Node;
import com.lx.util.TextConfig;
import com.lx.util.Tools;
import com.server.SPtlConfig;
import com.server.ServerConfig;
import com.server.score.ScoreChangeInfo;
import com.server.score.ScoreChangeInfoByDate;
import com.server.score.ScoreSuperType;
import com.server.score.ScoreType;
import com.server.score.ScoreTypeCount;
import com.server.unode.NSUser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.GregorianCalendar;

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
	Chain types = new Chain();
	Chain superTypes = new Chain();
	// score changes (ScoreChangeInfo) and their totals per day (ScoreChangeInfoByDate)
	Chain gains = new Chain();
	Chain consumes = new Chain();
	Chain gainDays = new Chain();
	Chain consumeDays = new Chain();
	public static final int PAGE_SIZE = 20;
	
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
				if(status != NRsp_Node_Connect.CONNECT_OK) return;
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
	
	ScoreType findType(int spType) {
		for(Node node = types.getFirst(); node != null; node = node.next) {
			ScoreType st = (ScoreType)node.data;
			if(st.spType == spType) return st;
		}
		return null;
	}
	
	ScoreSuperType findSuperType(int typeId) {
		for(Node node = superTypes.getFirst(); node != null; node = node.next) {
			ScoreSuperType sst = (ScoreSuperType)node.data;
			if(sst.typeId == typeId) return sst;
		}
		return null;
	}
	
	/** as UNReq_Sp_Type_Add_Server writes a type after its id; the center keeps its own total */
	static void readType(DataInputStream dis, ScoreType st) throws Exception {
		st.name = Tools.readUTF(dis);
		st.type = dis.readInt();
		st.mode = dis.readByte();
		st.score = dis.readInt();
		st.limit = dis.readLong();
		dis.readLong();
		st.flags = dis.readInt();
	}
	
	static void writeType(DataOutputStream dos, ScoreType st) throws Exception {
		dos.writeInt(st.spType);
		Tools.writeUTF(dos, st.name);
		dos.writeInt(st.type);
		dos.writeByte(st.mode);
		dos.writeInt(st.score);
		dos.writeLong(st.limit);
		dos.writeLong(st.amout);
		dos.writeInt(st.flags);
	}
	
	static void writeSuperType(DataOutputStream dos, ScoreSuperType sst) throws Exception {
		dos.writeInt(sst.typeId);
		Tools.writeUTF(dos, sst.name);
		dos.writeInt(sst.flags);
	}
	
	static void writeChange(DataOutputStream dos, ScoreChangeInfo sc) throws Exception {
		dos.writeLong(sc.id);
		dos.writeLong(sc.uid);
		dos.writeInt(sc.from);
		dos.writeLong(sc.oid);
		dos.writeInt(sc.spType);
		dos.writeInt(sc.sp);
		dos.writeLong(sc.time);
		dos.writeInt(sc.flags);
	}
	
	static void writeDays(DataOutputStream dos, Chain days) throws Exception {
		dos.writeInt(days.getCount());
		for(Node node = days.getFirst(); node != null; node = node.next) {
			((ScoreChangeInfoByDate)node.data).write(dos);
		}
	}
	
	/** yyyyMMdd, as ScoreChangeInfoByDate.date */
	static int toDate(long time) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(time);
		return gc.get(GregorianCalendar.YEAR) * 10000 + (gc.get(GregorianCalendar.MONTH) + 1) * 100 + gc.get(GregorianCalendar.DAY_OF_MONTH);
	}
	
	static ScoreChangeInfoByDate day(Chain days, int date) {
		for(Node node = days.getFirst(); node != null; node = node.next) {
			ScoreChangeInfoByDate d = (ScoreChangeInfoByDate)node.data;
			if(d.date == date) return d;
		}
		ScoreChangeInfoByDate d = new ScoreChangeInfoByDate();
		d.date = date;
		days.add(new Node(d), false);
		return d;
	}
	
	/** UNReq_Sp_Add_Server / UNReq_Sp_Use_Server: answers the change and the user's new total */
	int change(DataInputStream dis, DataOutputStream dos, boolean gain) throws Exception {
		NSUser u = findUser(dis.readLong());
		int from = dis.readInt();
		long oid = dis.readLong();
		ScoreType st = findType(dis.readInt());
		int sp = dis.readInt();
		if(u == null) return ServerConfig.ERROR_USER_NOT_FIND;
		if(st == null || st.isDisable()) return ServerConfig.ERROR_SCORE_TYPE_NOT_FIND;
		if(gain && st.mode != ScoreType.MODE_GAIN) return ServerConfig.ERROR_SCORE_ONLY_CONSUME;
		if(!gain && st.mode != ScoreType.MODE_CONSUME) return ServerConfig.ERROR_SCORE_ONLY_GAIN;
		if(!gain && sp > u.score) return ServerConfig.ERROR_SCORE_NOT_ENOUGH;
		ScoreChangeInfo sc = new ScoreChangeInfo();
		sc.id = gains.getCount() + consumes.getCount() + 1;
		sc.uid = u.uid;
		sc.uname = u.name;
		sc.phone = u.phone;
		sc.from = from;
		sc.oid = oid;
		sc.spType = st.spType;
		sc.sp = sp;
		sc.time = System.currentTimeMillis();
		(gain ? gains : consumes).add(new Node(sc), false);
		st.addScore(sp);
		day(gain ? gainDays : consumeDays, toDate(sc.time)).addScoreData(st, sp);
		u.score += gain ? sp : -sp;
		dos.writeInt(sp);
		dos.writeInt(u.score);
		return 0;
	}
	
	/** the totals of the days from fromTime to toTime */
	int byDate(DataInputStream dis, DataOutputStream dos, Chain days) throws Exception {
		int from = toDate(dis.readLong());
		int to = toDate(dis.readLong());
		Chain found = new Chain();
		for(Node node = days.getFirst(); node != null; node = node.next) {
			ScoreChangeInfoByDate d = (ScoreChangeInfoByDate)node.data;
			if(d.date >= from && d.date <= to) found.add(new Node(d), false);
		}
		writeDays(dos, found);
		return 0;
	}
	
	/** one user's records from fromTime to toTime, as records or as totals per day */
	int userRecords(DataInputStream dis, DataOutputStream dos, Chain records, boolean byDate) throws Exception {
		long uid = dis.readLong();
		int from = toDate(dis.readLong());
		int to = toDate(dis.readLong());
		Chain found = new Chain();
		Chain days = new Chain();
		for(Node node = records.getFirst(); node != null; node = node.next) {
			ScoreChangeInfo sc = (ScoreChangeInfo)node.data;
			int date = toDate(sc.time);
			if(sc.uid != uid || date < from || date > to) continue;
			found.add(new Node(sc), false);
			day(days, date).addScoreData(findType(sc.spType), sc.sp);
		}
		if(byDate) {
			writeDays(dos, days);
			return 0;
		}
		dos.writeInt(found.getCount());
		for(Node node = found.getFirst(); node != null; node = node.next) {
			writeChange(dos, (ScoreChangeInfo)node.data);
		}
		return 0;
	}
	
	/** that day's records of one type, PAGE_SIZE of them from off */
	int page(DataInputStream dis, DataOutputStream dos, Chain records) throws Exception {
		int date = toDate(dis.readLong());
		int spType = dis.readInt();
		int off = dis.readInt();
		Chain found = new Chain();
		for(Node node = records.getFirst(); node != null; node = node.next) {
			ScoreChangeInfo sc = (ScoreChangeInfo)node.data;
			if(sc.spType == spType && toDate(sc.time) == date) found.add(new Node(sc), false);
		}
		int n = Math.max(0, Math.min(PAGE_SIZE, found.getCount() - off));
		dos.writeInt(found.getCount());
		dos.writeInt(off);
		dos.writeInt(n);
		for(int i = 0; i < n; i++) {
			writeChange(dos, (ScoreChangeInfo)found.getAt(off + i).data);
		}
		return 0;
	}
	
	/** types ranked by the amount of their records from fromTime to toTime, largest first */
	int rank(DataInputStream dis, DataOutputStream dos) throws Exception {
		int from = toDate(dis.readLong());
		int to = toDate(dis.readLong());
		Chain ranked = new Chain();
		for(Node node = types.getFirst(); node != null; node = node.next) {
			ScoreTypeCount stc = new ScoreTypeCount((ScoreType)node.data, 0, 0);
			for(Chain records : new Chain[]{gains, consumes}) {
				for(Node rn = records.getFirst(); rn != null; rn = rn.next) {
					ScoreChangeInfo sc = (ScoreChangeInfo)rn.data;
					int date = toDate(sc.time);
					if(sc.spType == stc.sptInfo.spType && date >= from && date <= to) {
						stc.spCount += sc.sp;
						stc.timeCount++;
					}
				}
			}
			if(stc.timeCount == 0) continue;
			Node at = ranked.getFirst();
			while(at != null && ((ScoreTypeCount)at.data).spCount >= stc.spCount) at = at.next;
			if(at == null) ranked.add(new Node(stc), false);
			else ranked.insert(new Node(stc), at, false);
		}
		dos.writeInt(ranked.getCount());
		for(Node node = ranked.getFirst(); node != null; node = node.next) {
			ScoreTypeCount stc = (ScoreTypeCount)node.data;
			dos.writeLong(stc.spCount);
			dos.writeInt(stc.timeCount);
			writeType(dos, stc.sptInfo);
		}
		return 0;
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
		
		// user center: a user's score
		handle(ucHandlers, SPtlConfig.REQ_SP_ADD_SERVER, (dis, dos) -> change(dis, dos, true));
		handle(ucHandlers, SPtlConfig.REQ_SP_USE_SERVER, (dis, dos) -> change(dis, dos, false));
		handle(ucHandlers, SPtlConfig.REQ_USER_SP_CONSUME_BY_DATE_SERVER, (dis, dos) -> userRecords(dis, dos, consumes, true));
		handle(ucHandlers, SPtlConfig.REQ_USER_SP_GAIN_BY_DATE_SERVER, (dis, dos) -> userRecords(dis, dos, gains, true));
		handle(ucHandlers, SPtlConfig.REQ_USER_SP_CONSUME_SERVER, (dis, dos) -> userRecords(dis, dos, consumes, false));
		handle(ucHandlers, SPtlConfig.REQ_USER_SP_GAIN_SERVER, (dis, dos) -> userRecords(dis, dos, gains, false));
		
		// score center: types
		handle(scHandlers, SPtlConfig.REQ_SP_TYPE_LIST_SERVER, (dis, dos) -> {
			dos.writeInt(types.getCount());
			for(Node node = types.getFirst(); node != null; node = node.next) {
				writeType(dos, (ScoreType)node.data);
			}
			return 0;
		});
		handle(scHandlers, SPtlConfig.REQ_SP_TYPE_ADD_SERVER, (dis, dos) -> {
			ScoreType st = new ScoreType();
			dis.readInt();
			readType(dis, st);
			st.spType = types.getCount() + 1;
			types.add(new Node(st), false);
			writeType(dos, st);
			return 0;
		});
		handle(scHandlers, SPtlConfig.REQ_SP_TYPE_MODIFY_SERVER, (dis, dos) -> {
			ScoreType st = findType(dis.readInt());
			if(st == null) return ServerConfig.ERROR_SCORE_TYPE_NOT_FIND;
			readType(dis, st);
			writeType(dos, st);
			return 0;
		});
		handle(scHandlers, SPtlConfig.REQ_SP_TYPE_DISABLE_SERVER, (dis, dos) -> {
			ScoreType st = findType(dis.readInt());
			if(st == null) return ServerConfig.ERROR_SCORE_TYPE_NOT_FIND;
			st.disable();
			return 0;
		});
		handle(scHandlers, SPtlConfig.REQ_SP_TYPE_INFO_SERVER, (dis, dos) -> {
			ScoreType st = findType(dis.readInt());
			if(st == null) return ServerConfig.ERROR_SCORE_TYPE_NOT_FIND;
			writeType(dos, st);
			return 0;
		});
		
		// score center: super types
		handle(scHandlers, SPtlConfig.REQ_SP_SUPER_TYPE_LIST_SERVER, (dis, dos) -> {
			dos.writeInt(superTypes.getCount());
			for(Node node = superTypes.getFirst(); node != null; node = node.next) {
				writeSuperType(dos, (ScoreSuperType)node.data);
			}
			return 0;
		});
		handle(scHandlers, SPtlConfig.REQ_SP_SUPER_TYPE_ADD_SERVER, (dis, dos) -> {
			ScoreSuperType sst = new ScoreSuperType();
			sst.typeId = superTypes.getCount() + 1;
			sst.name = Tools.readUTF(dis);
			sst.flags = dis.readInt();
			superTypes.add(new Node(sst), false);
			writeSuperType(dos, sst);
			return 0;
		});
		handle(scHandlers, SPtlConfig.REQ_SP_SUPER_TYPE_MODIFY_SERVER, (dis, dos) -> {
			ScoreSuperType sst = findSuperType(dis.readInt());
			if(sst == null) return ServerConfig.ERROR_NOT_FIND;
			sst.name = Tools.readUTF(dis);
			sst.flags = dis.readInt();
			writeSuperType(dos, sst);
			return 0;
		});
		handle(scHandlers, SPtlConfig.REQ_SP_SUPER_TYPE_DISABLE_SERVER, (dis, dos) -> {
			ScoreSuperType sst = findSuperType(dis.readInt());
			if(sst == null) return ServerConfig.ERROR_NOT_FIND;
			sst.disable();
			return 0;
		});
		
		// score center: statistics
		handle(scHandlers, SPtlConfig.REQ_SP_CONSUME_BY_DATE_SERVER, (dis, dos) -> byDate(dis, dos, consumeDays));
		handle(scHandlers, SPtlConfig.REQ_SP_GAIN_BY_DATE_SERVER, (dis, dos) -> byDate(dis, dos, gainDays));
		handle(scHandlers, SPtlConfig.REQ_SP_CONSUME_SERVER, (dis, dos) -> page(dis, dos, consumes));
		handle(scHandlers, SPtlConfig.REQ_SP_GAIN_SERVER, (dis, dos) -> page(dis, dos, gains));
		handle(scHandlers, SPtlConfig.REQ_SP_RANK_BY_DATE_SERVER, (dis, dos) -> rank(dis, dos));
	}
}
