/*
 * Runs a service node, built on DomainNode, that handles user-account and score ("sp") operations
 * by forwarding each one as a synchronous protocol request to one of three places: the user-center
 * node, the score-center node, or the node address stored on a user who is already logged in.
 * Successful login and register replies are cached as NSUser objects in an in-memory pool keyed by
 * did. Later per-user calls look the user up there first and return ERROR_LOCAL_USER_NOT_FIND when
 * the user is absent. A static singleton is built from rootPath/unode.cfg by startUserNode or
 * getInstance and then started. start must run before any request, because it reads the center
 * node names, creates the pipe server and registers the rebind listener. That listener reinstalls
 * the response handlers in nodeServerProtocols on each node session that reconnects.
 */
package com.server.unode;

import com.lx.pio.PResult;
import com.lx.pio.Protocol;
import com.lx.pio.Session;
import com.lx.pio.pipe.SocketPipeServer;
import com.lx.pio.sync.SyncLockManager;
import com.lx.pio.sync.SyncProtocol;
import com.lx.service.NodeUser;
import com.lx.service.PipeKey;
import com.lx.service.node.DomainNode;
import com.lx.service.protocol.NRsp_Node_Connect;
import com.lx.util.D16Leaf;
import com.lx.util.D16Tree;
import com.lx.util.Listener;
import com.lx.util.Log;
import com.lx.util.StringSpliter;
import com.lx.util.TextConfig;
import com.lx.work.Manager;
import com.server.ServerConfig;
import com.server.score.ScoreType;
import com.server.score.ScoreTypeCount;
import com.server.unode.protocol.UNReq_Connect_Test_Server;
import com.server.unode.protocol.UNReq_Find_Phone_Server;
import com.server.unode.protocol.UNReq_Login_Auto_Server;
import com.server.unode.protocol.UNReq_Login_Phone_Server;
import com.server.unode.protocol.UNReq_Login_Server;
import com.server.unode.protocol.UNReq_Logout_Server;
import com.server.unode.protocol.UNReq_Modify_Des_Server;
import com.server.unode.protocol.UNReq_Modify_Nickname_Server;
import com.server.unode.protocol.UNReq_Modify_Password_Server;
import com.server.unode.protocol.UNReq_Modify_Phone_Server;
import com.server.unode.protocol.UNReq_Register_Name_Server;
import com.server.unode.protocol.UNReq_Set_Password_Server;
import com.server.unode.protocol.UNReq_Sp_Add_Server;
import com.server.unode.protocol.UNReq_Sp_Consume_By_Date_Server;
import com.server.unode.protocol.UNReq_Sp_Consume_Server;
import com.server.unode.protocol.UNReq_Sp_Gain_By_Date_Server;
import com.server.unode.protocol.UNReq_Sp_Gain_Server;
import com.server.unode.protocol.UNReq_Sp_Rank_By_Date_Server;
import com.server.unode.protocol.UNReq_Sp_Super_Type_Add_Server;
import com.server.unode.protocol.UNReq_Sp_Super_Type_Disable_Server;
import com.server.unode.protocol.UNReq_Sp_Super_Type_List_Server;
import com.server.unode.protocol.UNReq_Sp_Super_Type_Modify_Server;
import com.server.unode.protocol.UNReq_Sp_Type_Add_Server;
import com.server.unode.protocol.UNReq_Sp_Type_Disable_Server;
import com.server.unode.protocol.UNReq_Sp_Type_Info_Server;
import com.server.unode.protocol.UNReq_Sp_Type_List_Server;
import com.server.unode.protocol.UNReq_Sp_Type_Modify_Server;
import com.server.unode.protocol.UNReq_Sp_Use_Server;
import com.server.unode.protocol.UNReq_User_Info_List_Server;
import com.server.unode.protocol.UNReq_User_Info_Server;
import com.server.unode.protocol.UNReq_User_Info_Update_Server;
import com.server.unode.protocol.UNReq_User_Name_Auto_Server;
import com.server.unode.protocol.UNReq_User_Sp_Consume_By_Date_Server;
import com.server.unode.protocol.UNReq_User_Sp_Consume_Server;
import com.server.unode.protocol.UNReq_User_Sp_Gain_By_Date_Server;
import com.server.unode.protocol.UNReq_User_Sp_Gain_Server;
import com.server.unode.protocol.UNRsp_Connect_Test_Server;
import com.server.unode.protocol.UNRsp_Find_Phone_Server;
import com.server.unode.protocol.UNRsp_Login_Auto_Server;
import com.server.unode.protocol.UNRsp_Login_Phone_Server;
import com.server.unode.protocol.UNRsp_Login_Server;
import com.server.unode.protocol.UNRsp_Logout_Server;
import com.server.unode.protocol.UNRsp_Modify_Des_Server;
import com.server.unode.protocol.UNRsp_Modify_Nickname_Server;
import com.server.unode.protocol.UNRsp_Modify_Password_Server;
import com.server.unode.protocol.UNRsp_Modify_Phone_Server;
import com.server.unode.protocol.UNRsp_Register_Name_Server;
import com.server.unode.protocol.UNRsp_Set_Password_Server;
import com.server.unode.protocol.UNRsp_Sp_Add_Server;
import com.server.unode.protocol.UNRsp_Sp_Consume_By_Date_Server;
import com.server.unode.protocol.UNRsp_Sp_Consume_Server;
import com.server.unode.protocol.UNRsp_Sp_Gain_By_Date_Server;
import com.server.unode.protocol.UNRsp_Sp_Gain_Server;
import com.server.unode.protocol.UNRsp_Sp_Rank_By_Date_Server;
import com.server.unode.protocol.UNRsp_Sp_Super_Type_Add_Server;
import com.server.unode.protocol.UNRsp_Sp_Super_Type_Disable_Server;
import com.server.unode.protocol.UNRsp_Sp_Super_Type_List_Server;
import com.server.unode.protocol.UNRsp_Sp_Super_Type_Modify_Server;
import com.server.unode.protocol.UNRsp_Sp_Type_Add_Server;
import com.server.unode.protocol.UNRsp_Sp_Type_Disable_Server;
import com.server.unode.protocol.UNRsp_Sp_Type_Info_Server;
import com.server.unode.protocol.UNRsp_Sp_Type_List_Server;
import com.server.unode.protocol.UNRsp_Sp_Type_Modify_Server;
import com.server.unode.protocol.UNRsp_Sp_Use_Server;
import com.server.unode.protocol.UNRsp_User_Info_List_Server;
import com.server.unode.protocol.UNRsp_User_Info_Server;
import com.server.unode.protocol.UNRsp_User_Info_Update_Server;
import com.server.unode.protocol.UNRsp_User_Name_Auto_Server;
import com.server.unode.protocol.UNRsp_User_Sp_Consume_By_Date_Server;
import com.server.unode.protocol.UNRsp_User_Sp_Consume_Server;
import com.server.unode.protocol.UNRsp_User_Sp_Gain_By_Date_Server;
import com.server.unode.protocol.UNRsp_User_Sp_Gain_Server;

import java.io.FileInputStream;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * One node instance holds configuration, the user pool and a background thread; per-user request
 * methods depend on a prior successful login through this same instance.
 */
public class UserNode extends DomainNode
{
	/**
	 * The static singleton. getInstance assigns it, start sets it again, and stopUserNode clears
	 * it.
	 */
	static UserNode uNode;
	/**
	 * Set by startUserNode and read only by getInstance when it constructs the singleton.
	 */
	static String defaultRootPath;
	
	/**
	 * host and port are filled in by start and copied into every PipeKey that toPipeKey builds.
	 */
	String host;
	int port;
	
	/**
	 * start parses this from node/zoneId with Long.parseLong, so a missing or non-numeric value
	 * throws and aborts start.
	 */
	long zoneId;

	
	/**
	 * Logged-in users keyed by NSUser.getDid(); every write to it happens while holding the lock
	 * on this node.
	 */
	D16Tree userPool;
	/**
	 * userThread runs user_run, which sleeps userSleepTime milliseconds per loop while
	 * userBeActived stays true; stop clears the flag.
	 */
	Thread userThread;
	int userSleepTime = 60000;
	boolean userBeActived = false;
	/**
	 * Filled in start by splitting node/illegalKeys on commas; illegalWordVerify treats a null
	 * array as no keys.
	 */
	String illegalKeys[];
	
	public String rootPath;
	
	Random random = new Random(System.currentTimeMillis());
	
	/**
	 * Set at the start of start and used only in log lines.
	 */
	long createTimeAt;
	
	/**
	 * An empty array, returned as is by getUserProtocols.
	 */
	Protocol userProtocols[] = new Protocol[0];
	
	/**
	 * Response handlers installed on each node session that onRebindPipeEvent handles. The same
	 * instances are installed on every such session, so those sessions share them.
	 */
	SyncProtocol nodeServerProtocols[] = 
	{
			new UNRsp_Connect_Test_Server(),
			
			new UNRsp_Login_Phone_Server(),
			new UNRsp_User_Name_Auto_Server(),
			new UNRsp_Register_Name_Server(),
			new UNRsp_Login_Server(),
			new UNRsp_Login_Auto_Server(),
			new UNRsp_User_Info_Update_Server(),
			new UNRsp_Modify_Password_Server(),
			new UNRsp_Modify_Nickname_Server(),
			new UNRsp_Modify_Des_Server(),
			new UNRsp_Logout_Server(),
			
			new UNRsp_User_Info_Server(),
			new UNRsp_Set_Password_Server(),
			new UNRsp_Modify_Phone_Server(),
			new UNRsp_Find_Phone_Server(),

			new UNRsp_Sp_Use_Server(),
			new UNRsp_Sp_Add_Server(),
			new UNRsp_Sp_Type_List_Server(),
			new UNRsp_Sp_Type_Add_Server(),
			new UNRsp_Sp_Type_Info_Server(),
			new UNRsp_Sp_Super_Type_Add_Server(),
			new UNRsp_Sp_Super_Type_List_Server(),
			
			new UNRsp_Sp_Consume_By_Date_Server(),
			new UNRsp_Sp_Gain_By_Date_Server(),
			new UNRsp_User_Sp_Consume_By_Date_Server(),
			new UNRsp_User_Sp_Gain_By_Date_Server(),
			new UNRsp_Sp_Consume_Server(),
			new UNRsp_Sp_Gain_Server(),
			new UNRsp_User_Sp_Consume_Server(),
			new UNRsp_User_Sp_Gain_Server(),
			
			new UNRsp_Sp_Rank_By_Date_Server(),

			new UNRsp_Sp_Super_Type_Modify_Server(),
			new UNRsp_Sp_Type_Modify_Server(),
			new UNRsp_Sp_Super_Type_Disable_Server(),
			new UNRsp_Sp_Type_Disable_Server(),
			
			new UNRsp_User_Info_List_Server(),
	};

	public static final int USER_FROM_WIFI = 1;
	public static final int USER_FROM_APP = 2;
	public static final int USER_FROM_GAME = 3;
	
	public static final int USER_FROM_APP_ID_ANDRIOD = 1;
	public static final int USER_FROM_APP_ID_IOS = 2;

	Protocol[] resServerProtocols = new Protocol[0];
	Protocol[] webServerProtocols = new Protocol[0];
	
	/**
	 * Both default to 1024 * 50 = 51200. start overwrites these static fields from
	 * root/recBufferSize and root/sendBufferSize, and onRebindPipeEvent applies them to each
	 * rebound session.
	 */
	public static int REC_BUFFER_SIZE = 1024 * 50;
	public static int SEND_BUFFER_SIZE = 1024 * 50;
	
	/**
	 * 10 * 1000 = 10000, passed as the expire argument to SyncLockManager.request by
	 * requestToUserCenter, requestToScoreCenter and requestTo.
	 */
	public static int SERVER_REQ_EXPIRE_PERIOD = 10 * 1000; // 服务器请求的有效期
	
	/**
	 * start always replaces this default with node/usercenter, so the literal holds only before
	 * start; requestToUserCenter and toPipeKey in the login calls use it.
	 */
	String centerNodeName = "qm_bj_uc";
	
	/**
	 * start always replaces this default with node/scorecenter; requestToScoreCenter looks up its
	 * pipe by this name.
	 */
	String scoreCenterNodeName = "qm_bj_sc";
	
	/**
	 * Builds only the empty user pool; no config is set and rootPath stays null.
	 */
	public UserNode()
	{
		super();
		init();
	}

	/**
	 * Reads rootPath/unode.cfg whole, decodes it as UTF-8, prints it, then runs init, sets
	 * rootPath and stores the parsed TextConfig for start to read.
	 */
	public UserNode(String rootPath) throws Exception
	{
		super();
		
		FileInputStream fis = new FileInputStream(rootPath + "/unode.cfg");
		// available() is taken as the file length, and a single read fills the array.
		int len = fis.available();
		
		byte bs[] = new byte[len];
		
		fis.read(bs);
		fis.close();
		
		String configStr;
		
		// skip a leading UTF-8 BOM
		if(len > 3 && bs[0] == (byte)0xEF && bs[1] == (byte)0xBB && bs[2] == (byte)0xBF)
		{
			// Skipping the three BOM bytes keeps U+FEFF from being glued to the first config key;
			// for example, bytes EF BB BF followed by text are decoded from offset 3. A file of
			// exactly three bytes fails the len > 3 test and is decoded whole.
			configStr = new String(bs, 3, len - 3, "utf-8");
		}
		else
		{
			configStr = new String(bs, "utf-8");
		}
		
		System.out.println(configStr);
		
		init();
		
		this.rootPath = rootPath;
		
		TextConfig cfg = new TextConfig();
		cfg.unpack(configStr);

		setConfig(cfg);
	}

	/**
	 * Same setup as the file constructor, but the config text is given directly and nothing is
	 * read from disk.
	 */
	public UserNode(String configStr, String rootPath) throws Exception
	{
		super();
		init();
		this.rootPath = rootPath;
		
		TextConfig cfg = new TextConfig();
		cfg.unpack(configStr);

		setConfig(cfg);
	}

	/**
	 * Replaces the user pool, so calling it again drops every cached user.
	 */
	public void init()
	{
		userPool = new D16Tree(0, null);
	}
	
	public D16Tree getUserPool()
	{
		return userPool;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}
	
	

	/**
	 * Order matters here. Config values are read first. The pipe server, worker manager, domain,
	 * name and center names are set next. The rebind listener is registered before super.start so
	 * sessions bound during startup get their protocols. The user thread starts last.
	 */
	public void start()
	{
		uNode = this;
		
		createTimeAt = System.currentTimeMillis();
		
		TextConfig config = getConfig();
		
		String debugFile;
		
		// The log path is rootPath + "/" + debugFile; a null debugFile is appended by StringBuffer
		// as the text "null".
		debugFile = config.getValue("root", "debugFile");
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(rootPath);
		sb.append("/");
		sb.append(debugFile);
		
		Log.setDefaultLogFile(sb.toString());
		
		Log.println("root path:" + rootPath);
		
		host = config.getValue("root", "host");
		String portStr = config.getValue("root", "port");
		
		// Falls back to 7666 when root/port is absent; a non-numeric value throws
		// NumberFormatException out of start.
		port = portStr == null ? 7666 : Integer.parseInt(portStr);
		
		String recBufferSizeStr;
		
		recBufferSizeStr = config.getValue("root", "recBufferSize");
		
		if(recBufferSizeStr != null)
		{
			REC_BUFFER_SIZE = Integer.parseInt(recBufferSizeStr);
		}
		
		String sendBufferSizeStr;
		
		sendBufferSizeStr = config.getValue("root", "sendBufferSize");
		
		if(sendBufferSizeStr != null)
		{
			SEND_BUFFER_SIZE = Integer.parseInt(sendBufferSizeStr);
		}
		
		// The pipe server is created on the configured port and attached before super.start runs.
		SocketPipeServer sps = new SocketPipeServer(port);

		setPipeServer(sps);
		
		String maxConnectionStr = config.getValue("root", "maxConnection");
		
		// Falls back to 8888 when root/maxConnection is absent.
		int maxConnection = maxConnectionStr == null ? 8888 : Integer.parseInt(maxConnectionStr);
		
		sps.setMaxPipeCount(maxConnection);
		
		// The node_worker values fall back to managerSleepTime 10, freeTimeForFire 60000,
		// maxWorkerSize 100 and workerSleepTime 100 when absent, and each is passed unchanged to
		// the manager.
		Manager manager = getWorkerManager();
		
		String managerSleepTimeStr = config.getValue("node_worker", "managerSleepTime");
		int managerSleepTime = managerSleepTimeStr == null ? 10 : Integer.parseInt(managerSleepTimeStr);
		manager.setSleepTime(managerSleepTime);
		
		String freeTimeForFireStr = config.getValue("node_worker", "freeTimeForFire");
		int freeTimeForFire = freeTimeForFireStr == null ? 60000 : Integer.parseInt(freeTimeForFireStr);
		manager.setFreeTimeForFire(freeTimeForFire);
		
		String maxWorkerSizeStr = config.getValue("node_worker", "maxWorkerSize");
		int maxWorkerSize = maxWorkerSizeStr == null ? 100 : Integer.parseInt(maxWorkerSizeStr);
		
		manager.setMaxWorkerSize(maxWorkerSize);
		
		String workerSleepTimeStr = config.getValue("node_worker", "workerSleepTime");
		int workerSleepTime = workerSleepTimeStr == null ? 100 : Integer.parseInt(workerSleepTimeStr);
		
		manager.setWorkerSleepTime(workerSleepTime);
		
		String domainName = config.getValue("node", "domain");

		setDomainName(domainName);

		zoneId = Long.parseLong(config.getValue("node", "zoneId"));
		
		String nodeName;

		nodeName = config.getValue("node", "name");
		
		setName(nodeName);
		
		centerNodeName = config.getValue("node", "usercenter");
		scoreCenterNodeName = config.getValue("node", "scorecenter");
		
		// StringSpliter splits the node/illegalKeys value on ",", giving the substrings that
		// illegalWordVerify rejects.
		illegalKeys = StringSpliter.split(config.getValue("node", "illegalKeys"), ",");
		
		// Each node pipe rebinding is routed to onRebindPipeEvent with its status and Session.
		setRebindNodePipeListener(new Listener()
		{
			public void onEvent(int status, Object data)
			{
				onRebindPipeEvent(status, data);
			}
		});
		
		// DomainNode's start runs only after every setting above has been applied.
		super.start();

		Log.println("super start........");
		
		userThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				user_run();
			}			
		});
		
		userThread.start();
	}
	
	/**
	 * Ignores every status except CONNECT_OK. For a connected session it removes all installed
	 * protocols before installing nodeServerProtocols, so a reconnect does not stack a second copy
	 * of each handler. Then it applies the buffer sizes. Any exception is logged and ends the
	 * setup, which can leave the session only partly configured.
	 */
	public void onRebindPipeEvent(int status, Object data)
	{
		if(status != NRsp_Node_Connect.CONNECT_OK) return;

		Session s = (Session)data;
		
		NodeUser nu = (NodeUser)s.getUser();
		
		// The peer node's name is used only in the log line below.
		String name = nu.getName();
		

		
		try
		{
			Log.println("服务器的连接通道绑定：" + name);
			s.uninstallAll();
			
			// A null protocol array counts as zero handlers instead of throwing.
			int m = nodeServerProtocols == null ? 0 : nodeServerProtocols.length;
			
			for(int j = 0; j < m; j++)
			{
				s.install(nodeServerProtocols[j]);
			}
			
			s.setRecBufferSize(REC_BUFFER_SIZE);
			s.setSendBufferSize(SEND_BUFFER_SIZE);
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
	}
	
	/**
	 * Returns null when getPipeKey has no key for desName. Otherwise it returns a descriptor of
	 * this node (name, subName, host, port) plus that key. The login and register calls send it
	 * with their requests to the user center.
	 */
	public PipeKey toPipeKey(String desName)
	{
		String key = getPipeKey(desName);
		
		if(key == null) return null;
		
		PipeKey pk = new PipeKey();
		
		pk.name = getName();
		pk.subName = getSubName();
		pk.host = host;
		pk.port = port;
		pk.key = key;
		
		return pk;
	}
	
	/**
	 * Only sets FLAG_LOGINED on the user and returns true in every case; the pool is not touched.
	 */
	public synchronized boolean userOnline(NSUser user)
	{
		user.setFlags(NSUser.FLAG_LOGINED);
		return true;
	}
	
	/**
	 * Only clears FLAG_LOGINED; the user stays in the pool.
	 */
	public synchronized void userOffline(NSUser user)
	{
		user.clearFlags(NSUser.FLAG_LOGINED);
	}
	
	public synchronized Protocol[] getUserProtocols()
	{
		return userProtocols;
	}
	
	/**
	 * Looks up by did. Callers treat a null result as "not logged in on this node".
	 */
	public synchronized NSUser getUser(int id)
	{
		Log.println("userPool count;" + userPool.getCount());
		
		return (NSUser)userPool.getData(id);
	}
	
	/**
	 * Converts a cid or uid with NSUser.toDId, so a user is found only when that value equals the
	 * getDid() it was stored under.
	 */
	public synchronized NSUser getUser(long id)
	{
		Log.println("getUser cid/uid:" + id);
		
		Log.println("search user: 0x" + Long.toHexString(id));
		
		int did = NSUser.toDId(id);
		
		Log.println("search user did:" + did);
		
		return getUser(did);
	}
	
	/**
	 * Scans every leaf in pool order and returns the first user whose guid matches, or null when
	 * none does; cost grows with pool size.
	 */
	public synchronized NSUser getUserByGuid(long guid)
	{
		for(D16Leaf dpl = userPool.firstLeaf(); dpl != null; dpl = dpl.nextLeaf())
		{
			NSUser user = (NSUser)dpl.data;
			
			if(user.guid == guid)
			{
				return user;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns true only when the test request comes back with result code 0. Any other code, a
	 * thrown exception, or a null result (which throws inside the try) yields false.
	 */
	public boolean centerConnected()
	{
		try
		{
			PResult result = requestToUserCenter(new UNReq_Connect_Test_Server());
			
			if(result.getResultCode() == 0) return true;
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return false;
	}
	
	/**
	 * Same test as centerConnected, sent through the score-center pipe.
	 */
	public boolean scoreCenterConnected()
	{
		try
		{
			PResult result = requestToScoreCenter(new UNReq_Connect_Test_Server());
			
			if(result.getResultCode() == 0) return true;
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return false;
	}


	
	/**
	 * Sends the phone login together with this node's PipeKey for the user center. On code 0 it
	 * caches the returned NSUser under its did and logs every cid in the pool. It returns null if
	 * an exception happens before a result arrives, and the received result if the exception comes
	 * later.
	 */
	public PResult loginByPhone(int fromType, long fromId, String phone, String password, boolean autoRegisterEnable)
	{
		PResult result = null;
		
		try
		{
			Log.println("user node create time:" + "........." + createTimeAt);
			
			result = requestToUserCenter(
					new UNReq_Login_Phone_Server(fromType, fromId, phone, password, autoRegisterEnable, toPipeKey(centerNodeName)));
			
			if(result.getResultCode() == 0)
			{
				NSUser user = (NSUser)result.getResultData();
				
				Log.println("put user to pool:" + user.getDid());
				
				// The lock covers both the insert and the dump, so the logged list includes the
				// user just added.
				synchronized(this)
				{
					userPool.setData(user.getDid(), user);
					
					Log.println("cheak user----------------");
					
					for(D16Leaf leaf = userPool.firstLeaf(); leaf != null; leaf = leaf.nextLeaf())
					{
						// This reassigns user to each pooled entry; the variable is not read after
						// the loop.
						user = (NSUser)leaf.data;
						
						Log.println("user.cid:" + user.cid);
					}
				}
				
				Log.println("cheak user end----------------");
			}
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return result;
	}
	
	/**
	 * Returns the center's reply, or null when the request throws.
	 */
	public PResult getAutoUserName()
	{
		try
		{
			return requestToUserCenter(new UNReq_User_Name_Auto_Server());
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return null;
	}
	
	/**
	 * Caches the new user only on code 0 and returns null if the request throws before a result is
	 * assigned.
	 */
	public PResult registerByName(int fromType, long fromId, String name, String password)
	{
		PResult result = null;
		
		try
		{
			result = requestToUserCenter(
					new UNReq_Register_Name_Server(fromType, fromId, name, password, toPipeKey(centerNodeName)));
			
			if(result.getResultCode() == 0)
			{
				NSUser user = (NSUser)result.getResultData();

				synchronized(this)
				{
					userPool.setData(user.getDid(), user);
				}
			}
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return result;
	}
	
	/**
	 * Returns the center's result whether or not the login succeeded, and null only on an
	 * exception.
	 */
	public PResult loginByName(String name, String password)
	{
		try
		{
			PResult result = requestToUserCenter(
					new UNReq_Login_Server(name, password, toPipeKey(centerNodeName)));
			
			if(result.getResultCode() == 0)
			{
				NSUser user = (NSUser)result.getResultData();

				synchronized(this)
				{
					userPool.setData(user.getDid(), user);
				}
			}
			return result;
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return null;
	}
	
	/**
	 * Auto login by cid, cached the same way as the other logins.
	 */
	public PResult loginByCid(long cid)
	{
		try
		{
			PResult result = requestToUserCenter(
					new UNReq_Login_Auto_Server(cid, toPipeKey(centerNodeName)));
			
			if(result.getResultCode() == 0)
			{
				NSUser user = (NSUser)result.getResultData();

				synchronized(this)
				{
					userPool.setData(user.getDid(), user);
				}
			}
			return result;
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return null;
	}
	
	
	
	/**
	 * Requires the user to be in the pool. It builds a partial NSUser holding only cid and the
	 * editable fields and sends it to the user's upAddress node, not the center. On code 0 the
	 * pool entry is replaced by the returned object, so references to the old curUser no longer
	 * track the pool. Exceptions are logged and return null.
	 */
	public PResult modifyUserInfo(long cid, String nickname, String headImg, String backImg, String des, int sex, int age, long birth)
	{
		try
		{
			Log.println("user node create time:" + "k........." + createTimeAt);
			
			Log.println("cheak user----------------");
			
			synchronized(this)
			{
				for(D16Leaf leaf = userPool.firstLeaf(); leaf != null; leaf = leaf.nextLeaf())
				{
					NSUser user = (NSUser)leaf.data;
					
					Log.println("user.cid:" + user.cid);
				}
			}
			
			Log.println("cheak user end----------------");
			
			NSUser curUser = getUser(cid);
			
			if(curUser == null)
			{
				//没有登陆或者已经断开连接
				//或者根本没有登陆服务器
				return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
			}

			Log.println("here ok.........");
			
			NSUser user = new NSUser();
			
			user.cid = cid;
			user.nickname = nickname;
			user.headImg = headImg;
			user.backImg = backImg;
			user.des = des;
			user.sex = sex;
			user.age = age;
			user.birth = birth;

			Log.println("here ok........111111111." + curUser.upAddress);
			
			PResult result = requestTo(curUser.upAddress, new UNReq_User_Info_Update_Server(user));
			
			Log.println("here ok........2222." + curUser.upAddress);
			
			if(result.getResultCode() == 0)
			{
				user = (NSUser)result.getResultData();
		
				synchronized(this)
				{
					userPool.setData(user.getDid(), user);
				}

			}
			return result;
		}
		catch(Exception exp)
		{
			Log.println(exp);
		}
		
		return null;
	}
	
	/**
	 * Sent to the user's upAddress. The cached password changes only on code 0, and exceptions
	 * propagate to the caller.
	 */
	public PResult modifyUserPassword(long cid, String oldPassword, String newPassword) throws Exception
	{
		NSUser curUser = getUser(cid);
		
		if(curUser == null)
		{
			return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
		}
		
		PResult result = requestTo(curUser.upAddress,
				new UNReq_Modify_Password_Server(cid, oldPassword, newPassword));
	
		if(result.getResultCode() == 0)
		{
			curUser.password = newPassword;
		}
		
		return result;
	}
	
	
	/**
	 * Goes straight to the user center by phone, with no pool lookup and no cache update.
	 */
	public PResult modifyUserPassword(String phone, String password) throws Exception
	{
		return requestToUserCenter(
				new UNReq_Set_Password_Server(phone, password));
	}
	
	
	/**
	 * Unlike the other per-user edits, this goes to the user center rather than upAddress; the
	 * cached phone is updated only on code 0.
	 */
	public PResult modifyUserPhone(long cid, String phone) throws Exception
	{
		NSUser curUser = getUser(cid);
		
		if(curUser == null)
		{
			return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
		}
		
		PResult result = requestToUserCenter(
				new UNReq_Modify_Phone_Server(cid, phone));
	
		if(result.getResultCode() == 0)
		{
			curUser.phone = phone;
		}
		
		return result;
	}
	
	
	
	/**
	 * Sent to upAddress; the cached nickname changes only when the reply code is 0.
	 */
	public PResult modifyUserNickname(long cid, String nickname) throws Exception
	{
		NSUser curUser = getUser(cid);
		
		if(curUser == null)
		{
			return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
		}
		
		PResult result = requestTo(curUser.upAddress,
				new UNReq_Modify_Nickname_Server(cid, nickname));
	
		if(result.getResultCode() == 0)
		{
			curUser.nickname = nickname;
		}
		
		return result;
	}
	
	/**
	 * Sent to upAddress; the cached description changes only when the reply code is 0.
	 */
	public PResult modifyUserDes(long cid, String des) throws Exception
	{
		NSUser curUser = getUser(cid);
		
		if(curUser == null)
		{
			return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
		}
		
		PResult result = requestTo(curUser.upAddress,
				new UNReq_Modify_Des_Server(cid, des));
	
		if(result.getResultCode() == 0)
		{
			curUser.des = des;
		}
		
		return result;
	}
	
	/**
	 * Only forwards the logout. The user stays in the pool with its flags unchanged.
	 */
	public PResult userLogout(long cid) throws Exception
	{
		NSUser curUser = getUser(cid);
		
		if(curUser == null)
		{
			return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
		}
		
		return requestTo(curUser.upAddress,
				new UNReq_Logout_Server(cid));
	}
	
	/**
	 * Serves the cached user's info when the user is pooled, and otherwise asks the user center.
	 */
	public PResult getUserInfo(long uid) throws Exception
	{
		NSUser user = getUser(uid);
		
		if(user != null)
		{
			return new PResult(user.getUserInfo());
		}
		
		return requestToUserCenter(
				new UNReq_User_Info_Server(uid));
	}
	
	public PResult getUserInfoList(long uids[]) throws Exception
	{
		
		return requestToUserCenter(
				new UNReq_User_Info_List_Server(uids));
	}
	
	/**
	 * Being synchronized, this holds the node lock for the whole remote wait, so getUser and the
	 * other synchronized methods block until the reply or the expire period.
	 */
	public synchronized PResult findPhone(String phone) throws Exception
	{
		return requestToUserCenter(
				new UNReq_Find_Phone_Server(phone));
	}
	
	/**
	 * On code 0 the reply data must be an int array with at least two entries; index 1 becomes the
	 * cached score.
	 */
	public PResult useUserScore(long cid, int from, long orderId, int spType, int score) throws Exception
	{
		NSUser curUser = getUser(cid);
		
		if(curUser == null)
		{
			return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
		}
		
		PResult result = requestTo(curUser.upAddress,
				new UNReq_Sp_Use_Server(cid, from, orderId, spType, score));
	
		if(result.getResultCode() == 0)
		{
			int data[] = (int[])result.data;
			curUser.score = data[1];
		}
		
		return result;
	}
	
	
	/**
	 * Same reply handling as useUserScore: data[1] of the int array replaces the cached score.
	 */
	public PResult addUserScore(long cid, int from, long orderId, int spType, int score) throws Exception
	{
		Log.println("addUserScore:" + cid);
		
		NSUser curUser = getUser(cid);
		
		if(curUser == null)
		{
			return new PResult(ServerConfig.ERROR_LOCAL_USER_NOT_FIND);
		}
		
		Log.println("addUserScore here!");
		
		PResult result = requestTo(curUser.upAddress,
				new UNReq_Sp_Add_Server(cid, from, orderId, spType, score));
	
		if(result.getResultCode() == 0)
		{
			int data[] = (int[])result.data;
			curUser.score  = data[1];
		}
		
		return result;
	}
	
	/**
	 * From here on, aggregate score queries and score-type management go to the score center,
	 * while queries keyed by a uid go to the user center.
	 */
	public PResult getSpConsumeByDate(long fromTime, long toTime) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Consume_By_Date_Server(fromTime, toTime));
	}
	
	public PResult getSpGainByDate(long fromTime, long toTime) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Gain_By_Date_Server(fromTime, toTime));
	}
	
	public PResult getUserSpConsumeByDate(long uid, long fromTime, long toTime) throws Exception
	{
		return requestToUserCenter(
				new UNReq_User_Sp_Consume_By_Date_Server(uid, fromTime, toTime));
	}
	
	public PResult getUserSpGainByDate(long uid, long fromTime, long toTime) throws Exception
	{
		return requestToUserCenter(
				new UNReq_User_Sp_Gain_By_Date_Server(uid, fromTime, toTime));
	}
	
	public PResult getSpConsume(long date, int spType, int off) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Consume_Server(date, spType, off));
	}
	
	public PResult getSpGain(long date, int spType, int off) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Gain_Server(date, spType, off));
	}
	
	public PResult getUserSpConsume(long uid, long fromTime, long toTime) throws Exception
	{
		return requestToUserCenter(
				new UNReq_User_Sp_Consume_Server(uid, fromTime, toTime));
	}
	
	public PResult getUserSpGain(long uid, long fromTime, long toTime) throws Exception
	{
		return requestToUserCenter(
				new UNReq_User_Sp_Gain_Server(uid, fromTime, toTime));
	}
	
	public PResult getSpRankByDate(long from, long to) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Rank_By_Date_Server(from, to));
	}
	
	public PResult getSpTypeList() throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Type_List_Server());
	}
	
	public PResult addSpType(ScoreType sType) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Type_Add_Server(sType));
	}
	
	public PResult modifySpType(ScoreType sType) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Type_Modify_Server(sType));
	}
	
	
	/**
	 * Implemented by sending the Disable request for the given type id.
	 */
	public PResult removeSpType(int id) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Type_Disable_Server(id));
	}
	
	
	public PResult getSpSuperTypeList() throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Super_Type_List_Server());
	}
	
	public PResult addSpSuperType(String name, int flags) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Super_Type_Add_Server(name, flags));
	}
	
	public PResult modifySpSuperType(int tid, String name, int flags) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Super_Type_Modify_Server(tid, name, flags));
	}
	
	/**
	 * Implemented by sending the Disable request for the given super-type id.
	 */
	public PResult removeSpSuperType(int tid) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Super_Type_Disable_Server(tid));
	}
	
	public PResult getSpTypeInfo(int spType) throws Exception
	{
		return requestToScoreCenter(
				new UNReq_Sp_Type_Info_Server(spType));
	}
	
	/**
	 * Returns ERROR_SERVER_CONNECT when no session to the named center exists. Otherwise it blocks
	 * in SyncLockManager until the reply arrives or SERVER_REQ_EXPIRE_PERIOD passes.
	 */
	public PResult requestToUserCenter(SyncProtocol ptl) throws Exception
	{
		Session s = getNodePipe(centerNodeName, true); 
		
		if(s == null)
		{
			return new PResult(ServerConfig.ERROR_SERVER_CONNECT);
		}

		return SyncLockManager.getInstance().request(ptl, s, SERVER_REQ_EXPIRE_PERIOD);
	}
	
	public PResult requestToScoreCenter(SyncProtocol ptl) throws Exception
	{
		Session s = getNodePipe(scoreCenterNodeName, true); 
		
		if(s == null)
		{
			return new PResult(ServerConfig.ERROR_SERVER_CONNECT);
		}

		return SyncLockManager.getInstance().request(ptl, s, SERVER_REQ_EXPIRE_PERIOD);
	}
	
	/**
	 * desKey must be non-null because its fields are read for logging before the pipe lookup. The
	 * key itself is logged only as "****" or null.
	 */
	public PResult requestTo(PipeKey desKey, SyncProtocol ptl) throws Exception
	{
		Log.println("here ok........333333.");
		
		Log.println("desKey.name" + desKey.name);
		Log.println("desKey.host" + desKey.host);
		Log.println("desKey.port" + desKey.port);
		Log.println("desKey.key"  + (desKey.key == null ? null : "****"));
		
		Session s = getNodePipe(desKey, true); 
		
		if(s == null)
		{
			return new PResult(ServerConfig.ERROR_SERVER_CONNECT);
		}

		Log.println("here ok........44444.");
		return SyncLockManager.getInstance().request(ptl, s, SERVER_REQ_EXPIRE_PERIOD);
	}
	
	
	/**
	 * Sets the active flag and then only sleeps in a loop. An interrupt or other exception during
	 * sleep is logged and the loop continues while the flag is true.
	 */
	public void user_run()
	{
		userBeActived = true;
		
		while(userBeActived)
		{
			try
			{
				Thread.sleep(userSleepTime);
			}
			catch(Exception exp)
			{
				Log.println("user run(),errro:");
				Log.println(exp);
			}
		}
	}
	
	/**
	 * Clears the flag before stopping the base node; the user thread exits only after its current
	 * sleep ends, up to userSleepTime milliseconds later.
	 */
	public void stop()
	{
		userBeActived = false;
		
		super.stop();
	}
	
	/**
	 * If the singleton already exists, the new path is stored but getInstance returns the running
	 * instance unchanged.
	 */
	public static void startUserNode(String rootPath)
	{
		defaultRootPath = rootPath;
		getInstance();
	}
	
	/**
	 * Builds and starts the node on first use. A constructor failure is logged and leaves uNode
	 * null. A failure inside start is logged too, but uNode keeps the partly started instance.
	 */
	public static UserNode getInstance()
	{
		if(uNode == null)
		{
			try
			{
				uNode = new UserNode(defaultRootPath);
				uNode.start();
			}
			catch (Exception exp)
			{
				Log.println(exp);
			}
		}
		
		return uNode;
	}
	
	/**
	 * Stops the running instance, if any, and clears the singleton so the next getInstance builds
	 * a new one.
	 */
	public static void stopUserNode()
	{
		if(uNode != null)
		{
			uNode.stop();
		}
		
		uNode = null;
	}
	
	
	/**
	 * Compares year, month and day-of-month in the default time zone, so 23:59 and 00:01 on the
	 * next day give false. Including the year keeps the same date in different years from
	 * matching.
	 */
	public static final boolean isSameDay(long time1, long time2)
	{
		GregorianCalendar gc = new GregorianCalendar();

		int y1, y2, m1, m2, d1, d2;

		gc.setTimeInMillis(time1);

		y1 = gc.get(GregorianCalendar.YEAR);
		m1 = gc.get(GregorianCalendar.MONTH);
		d1 = gc.get(GregorianCalendar.DAY_OF_MONTH);

		gc.setTimeInMillis(time2);

		y2 = gc.get(GregorianCalendar.YEAR);
		m2 = gc.get(GregorianCalendar.MONTH);
		d2 = gc.get(GregorianCalendar.DAY_OF_MONTH);

		boolean isSame = (y1 == y2 && m1 == m2 && d1 == d2);

		return isSame;
	}
	
	/**
	 * Returns true when the text is acceptable. A null string passes, and the first configured key
	 * found as a substring fails it; for example, with keys {"ab"}, "xaby" returns false.
	 */
	public boolean illegalWordVerify(String str)
	{
		if(str == null) return true;
		
		int n = illegalKeys == null ? 0 : illegalKeys.length;
		
		for(int i = 0; i < n; i++)
		{
			if(str.indexOf(illegalKeys[i]) >= 0)
			{
				return false;
			}
		}
		
		return true;
	}
	
    /**
     * Smoke test: args[0] is the root path. It checks the user-center connection, logs in by phone
     * with auto-register, re-reads the user from the pool, and runs a score rank query.
     */
    public static void main(String args[])
    {
            try
            {
            	UserNode.startUserNode(args[0]);
            	
            	UserNode un = UserNode.getInstance();
            	
            	Log.println("ucenter connect test............");

            	if(un.centerConnected())
            	{
            		Log.println("center connect is ok!");
            		
            		// fromType 1 matches USER_FROM_WIFI, fromId is 0, the password is null and
            		// auto-register is on.
            		PResult result = un.loginByPhone(1, 0, "13800000000", null, true);
            		
            		System.out.println("result:" + result.getResultCode());
            		System.out.println("msg:" + result.getErrorMessage());
            		
            		if(result.getResultCode() == 0)
            		{
            			NSUser user = (NSUser)result.data;
            			
            			System.out.println("user cid:" + user.cid);
            			System.out.println("user did:" + NSUser.toDId(user.cid));
            			
            			// Looking the user up again by cid checks that toDId(cid) matches the did
            			// the login stored it under.
            			user = un.getUser(user.cid);
            			
            			System.out.println("get user:" + un.userPool.getCount());
            			
            			if(user != null)
            			{
            				System.out.println("get user cid:" + user.cid);
            				
            				System.out.println("--------score rank-------------");
            				
            				// Both range ends are the current time, so the query covers a single
            				// instant.
            				result = un.getSpRankByDate(
            						System.currentTimeMillis(), 
            						System.currentTimeMillis());
            				
                    		System.out.println("result:" + result.getResultCode());
                    		System.out.println("msg:" + result.getErrorMessage());
                    		
                    		if(result.getResultCode() == 0)
                    		{
                    			ScoreTypeCount data[] = (ScoreTypeCount[])result.data;
                    			
                    			int n = data == null ? 0 : data.length;
                    			
                    			System.out.println("here n:" + n);
                    		}
            			}
            		}

            	}
            	else
            	{
            		Log.println("center connect is error!");
            	}
            	
            	System.out.println(".....................");
            }
            catch(Exception exp)
            {
            	exp.printStackTrace();
            }
    }
}
