/*
 * Moves framed packets between a Pipe and three Warehouse queues, driven by three Tasks that call
 * receiveNext, sendNext and process. Each incoming packet starts with a one-byte type. A data
 * packet goes to inWarehouse and is answered with a response packet carrying its id; a response
 * clears the matching entry from sendedWarehouse through isSorted. Outgoing packets wait in
 * outWarehouse until sendNext writes them, and sent data packets stay in sendedWarehouse until
 * acknowledged. If a verify code is given, incoming bytes must match it before a setting packet is
 * queued and normal packets are read. Both directions are throttled per time window, idle sending
 * produces mark heartbeats, and long receive silence raises a timeout event.
 */
package com.lx.pio;

import com.lx.util.Listener;
import com.lx.util.Log;
import com.lx.util.Node;
import com.lx.work.Task;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 路由：负责数据包的收发、应答和心跳。
 * 
 * 包头是一个字节的，标识包的类型
 */
public class Route implements Sortor {
	/**
	 * 此Id表示和用户会话的id，用以对其进行区别
	 */
	public long id;
	
	Pipe pipe;
	public static final int OK = 0;
	public static final int WAITING = 1;
	public static final int ERROR = 16;
	public static final int ERROR_NULL = 17;
	public static final int ERROR_TOO_FAST = 18;
	public static final int ERROR_STOREHOUSE_FULL = 19;
	
	// 默认支持的包类型
	public static final int TYPE_PACKAGE = 1;
	public static final int TYPE_RESPONSE = 2;
	public static final int TYPE_SETTING = 0xFE;
	public static final int TYPE_MARK = 0xff;
	
	public static final int MAX_RECEIVE_NUM = 50;
	/**
	 * Shared by the receive and send throttles. The check is "greater than", so a counter may
	 * reach max+1 before calls are refused; with 5, a counter at 6 blocks further calls until the
	 * window resets.
	 */
	int maxReceiveNumPerPeroid = 5;
	
	long lastRecProcessTime;
	long lastSendProcessTime;
	/**
	 * Per-type counters: 0 data, 1 response, 2 setting, 3 mark. They are zeroed when a call finds
	 * limitPeriod ms have passed since the window began.
	 */
	int[] recCount = new int[4];
	int[] sendCount = new int[4];
	int limitPeriod = 1000;
	
	//--------------------------------------------------------
	// 传输参数设定区域，如果需要要配对一次
	// 仅限于内部处理，外部不直接访问参数值
	//--------------------------------------------------------
	
	/**
	 * 在接收数据时限于内存分配，单次能接收的最大数据量，即设备发来的最
	 * 大数据量
	 * */ 
	int maxDataLenPerTime = 0x00010000;
	
	public static final int LEN_TYPE_UBYTE = 1;
	public static final int LEN_TYPE_USHORT = 2;
	public static final int LEN_TYPE_INT = 4;
	/**
	 * Passed to every DataPackage built here. A received setting packet overwrites it when
	 * autoSettingEnable is on.
	 */
	int dataLenType = LEN_TYPE_INT;
	int receiveVersion = 0x00000100;
	
	public static final int MODE_RECEIVE_BLOCK = 1;
	public static final int MODE_RECEIVE_UNBLOCK = 2;
	
	int receiveMode = MODE_RECEIVE_BLOCK;
	
	/**
	 * 仓库大小
	 */
	int maxStorehouseSize = 100;
	Warehouse outWarehouse;
	Warehouse inWarehouse;
	Warehouse sendedWarehouse;
	/**
	 * Id from the latest response packet; isSorted compares against it while
	 * sendedWarehouse.sortOut runs.
	 */
	int lastSendedId;
	
	int maxDeliverPerTime = 1;
	Deliverable deliverable;
	
	/**
	 * Milliseconds. sendNext sends a mark after this much send idleness, and process reports a
	 * timeout after three times this much receive silence.
	 */
	int checkPeroid = 20000;
	long lastSendDataTime;
	long lastRecDataTime;
	Task[] tasks;
	Listener listener;
	
	public static final int EVENT_VERIFY_ERROR = 1;
	public static final int EVENT_READ_ERROR = 2;
	public static final int EVENT_WRITE_ERROR = 3;
	public static final int EVENT_CLOSED = 4;
	public static final int EVENT_TIMEOUT_ERROR = 5;
	public static final int EVENT_VERIFY_OK = 17;
	
	byte[] verifyCode;
	
	boolean verifyed = true;
	/**
	 * Count of verify bytes matched so far; it persists so a nonblocking read can resume
	 * verification across calls.
	 */
	int vOff = 0;
	
	/**
	 * 打开后，当收到设备的版本，数据长度类型，发送周期信号，
	 * 这些参数就会随着具体的参数进行设定
	 */
	boolean autoSettingEnable = false;
	
	int idCount = 0;
	
	public Route() {
		init();
	}
	
	public Route(Pipe pipe,Deliverable dla) {
		init();
		setPipe(pipe);
		setDeliverable(dla);
	}
	
	/**
	 * verifyCode is stored before init, and verification is required only when it is non-null;
	 * otherwise verifyed stays true.
	 */
	public Route(Pipe pipe,Deliverable dla, byte[] verifyCode) {
		this.verifyCode = verifyCode;
		if(verifyCode != null) verifyed = false;
		
		init();
		setPipe(pipe);
		setDeliverable(dla);
	}
	
	/**
	 * Both timestamps start at construction, so the heartbeat and timeout clocks begin before any
	 * traffic.
	 */
	void init() {
		outWarehouse = new Warehouse();
		inWarehouse = new Warehouse();
		sendedWarehouse = new Warehouse();
		
		tasks = new Task[3];
		tasks[0] = new Task() {
			public void run(int workId) {
				receiveNext(workId);
			}
		};
		tasks[1] = new Task() {
			public void run(int workId) {
				sendNext();
			}
		};
		tasks[2] = new Task() {
			public void run(int workId) {
				process();
			}
		};
		tasks[0].setId(0);
		tasks[1].setId(1);
		tasks[2].setId(2);
	
		lastSendDataTime = System.currentTimeMillis();
		lastRecDataTime = System.currentTimeMillis();
	}

	public void setMaxStorehouseSize(int max) {
		maxStorehouseSize = max;
		outWarehouse.setMaxSize(max);
		inWarehouse.setMaxSize(max);
		sendedWarehouse.setMaxSize(max);
	}

	/**
	 * Returns the Warehouse push result, or Warehouse.ERROR for null.
	 */
	protected int send(PackData packData) {
		if(packData == null) {
			return Warehouse.ERROR;
		}
		
		return outWarehouse.push(packData);
	}
	
	/**
	 * The id is taken before incrementing and wraps to 0 past 0x7f000000, so ids stay
	 * non-negative.
	 */
	public int sendData(byte[] data) {
		int rs = 0;
		DataPackage dp = new DataPackage(idCount, data);
		dp.setDataLenType(dataLenType);
		rs = send(dp.pack());
		idCount++;
		if(idCount > 0x7f000000) idCount = 0;
		
		return rs;
	}

	/**
	 * Queues the code bytes as they are, with no type byte in front.
	 */
	public void sendVerifyCode(byte[] code) {
		send(new PackData(code));
	}
	
	public void sendMark() {
		send(new MarkPackage().pack());
	}
	
	public void setReceiveMode(int mode) {
		this.receiveMode = mode;
	}
	
	public int getReceiveMode() {
		return receiveMode;
	}
	
	public int getRecBufferSize() throws Exception {
		if(pipe != null) {
			return pipe.getRecBufferSize();
		}
		
		return 0;
	}
	
	public void setRecBufferSize(int size) throws Exception {
		if(pipe != null) {
			pipe.setRecBufferSize(size);
		}
	}
	
	public int getSendBufferSize() throws Exception {
		if(pipe != null) {
			return pipe.getSendBufferSize();
		}
		
		return 0;
	}
	
	public void setSendBufferSize(int size) throws Exception {
		if(pipe != null) {
			pipe.setSendBufferSize(size);
		}
	}
	
	/**
	 * Values above MAX_RECEIVE_NUM are clamped to it.
	 */
	public void setMaxReceiveNumPerPeriod(int max) {
		if(max > MAX_RECEIVE_NUM) max = MAX_RECEIVE_NUM;
		maxReceiveNumPerPeroid = max;
	}
	
	public void setDeliverable(Deliverable dla) {
		deliverable = dla;
	}
	
	public Deliverable getDeliverable() {
		return deliverable;
	}
	
	public void setMaxDeliverPerTime(int max) {
		maxDeliverPerTime = max;
	}
	
	public int getMaxDeliverPerTime() {
		return maxDeliverPerTime;
	}
	
	public void setCheckPeroid(int peroid) {
		checkPeroid = peroid;
	}
	
	public int getCheckPeroid() {
		return checkPeroid;
	}
	
	public void setPipe(Pipe pipe) {
		this.pipe = pipe;
	}
	
	public Pipe getPipe() {
		return pipe;
	}
	
	public void enableAutoSetting(boolean enable) {
		autoSettingEnable = enable;
	}
	
	public boolean autoSettingIsEnable() {
		return autoSettingEnable;
	}
	
	public void setListener(Listener l) {
		listener = l;
	}
	
	/**
	 * Matches on the source DataPackage id. The cast assumes any non-null source is a DataPackage,
	 * and packets without a source never match.
	 */
	public boolean isSorted(PackData packData) {
		Object src = packData.getSrc();
		if(src == null) return false;
		int id = ((DataPackage)src).getId();	
		if(id == lastSendedId) return true;
		return false;
	}
 	/**
	 * 在阻塞连接中receiveNext阻塞到所有数据接收尽才退出；
	 * 为了阻止系统一次过多的接收操作，这里我们采用计时，统计一段时间内的接收次数
	 * 
	 * 引入四个计数值：来源包，应答包，设定包，信号包
	 */
	
 	int readStep = 0;
 	
 	/**
 	 * packType and pkg carry a half-read packet between unblockRec calls while readStep is 1.
 	 */
 	int packType;
 	Package pkg;
 	
	/**
	 * The throttle check runs before reading, so an overrun counter is only noticed on the next
	 * call. Only ERROR notifies the listener; WAITING, ERROR_TOO_FAST and ERROR_STOREHOUSE_FULL
	 * just return.
	 */
	public int receiveNext(int workId) {
		int rs = 0;
		
		try {
			if(inWarehouse.isFull()) return ERROR_STOREHOUSE_FULL;
			
			boolean tooFast = false;
			
			// 查询时间间隔内的处理次数
			long time = System.currentTimeMillis()- lastRecProcessTime;
			if(time < limitPeriod) {		
				for(int i=0; i<recCount.length; i++) {
					if(recCount[i] > maxReceiveNumPerPeroid) {
						tooFast = true;
						break;
					}
				}
			}
			else {
				lastRecProcessTime = System.currentTimeMillis();
				for(int i=0; i<recCount.length; i++) {
					recCount[i] = 0;
				}
			}
			if(tooFast) return ERROR_TOO_FAST;
			
			if(receiveMode == MODE_RECEIVE_UNBLOCK) {
				rs = unblockRec(workId);
			}
			else {
				rs = blockRec();
			}
		}
		catch(Exception exp) {
			Log.println(exp);
			rs = ERROR;
		}
		
		if(rs == ERROR) {
			if(listener != null) {
				listener.onEvent(Route.EVENT_READ_ERROR, this);
			}
		}
		
		return rs;
	}
	
	/**
	 * 在阻塞读取中是一次性读完，不分状态的，在非阻塞中要复杂的多；
	 * 要根据可读取的数据全不全的，来记录非阻塞点，并在启重读前不能改变这个点
	 */
	synchronized int unblockRec(int workId) throws Exception {
		DataInputStream dis = pipe.getDataInputStream();
		int n = dis.available();
		if(n <= 0) return WAITING;
		
		// Set whenever any byte is available, even if it only completes part of a packet.
		lastRecDataTime = System.currentTimeMillis();
		Log.println("lastRecDataTime:" + lastRecDataTime);
		
		int m = 0;
		byte b;
		if(!verifyed) {
			m = verifyCode.length;
			
			// Consumes only the available bytes. If the code is 8 bytes and 3 arrive, vOff becomes
			// 3 and the call returns WAITING.
			while(n > 0 && vOff < m) {
				b = dis.readByte();
				Log.println("v:" + Byte.toString(b));
				if(b != verifyCode[vOff]) {
					Log.println("验证失败！");
					return ERROR;
				}
				n--;
				vOff++;
			}
			if(vOff < m) {
				return WAITING;
			}
			
			Log.println("验证通过！");
			verifyed = true;
			
			// 验证密码后根据设定值进行设置
			SettingPackage sp = new SettingPackage();
			sp.setVersion(receiveVersion);
			sp.setDataLenType(dataLenType);
			sp.setCheckPeroid(checkPeroid);
			
			send(sp.pack());
			// If verification used up every available byte, packet reading waits for the next
			// call.
			if(n<= 0) return WAITING;
		}
		
		ResponsePackage rp;
		DataPackage dp;
		
		if(this.listener instanceof Session) {
			Log.println("session id:" + ((Session)listener).id);
		}
		Log.println("recierve dis.available():" + dis.available());
		
		int rs = 0;
		Log.println("readStep:" + readStep);
		// Step 0 reads the type byte, picks a package object and recurses once into step 1. There,
		// UNPACK_WAIT_MORE keeps readStep and pkg so the same packet resumes later.
		switch(readStep) {
		case 0:		
			// read() returns -1 at end of stream, which falls to the default branch as ERROR.
			packType = dis.read();
			Log.println("packType:0x" + Integer.toHexString(packType));
			switch(packType) {
			case TYPE_PACKAGE:
				dp = new DataPackage();
				dp.setMaxDataLen(this.maxDataLenPerTime);
				dp.setDataLenType(dataLenType);
				pkg = dp;			
				break;
			case TYPE_RESPONSE:
				pkg = new ResponsePackage();
				break;
			case TYPE_SETTING:
				pkg = new SettingPackage();
				break;
			case TYPE_MARK:
				pkg = new MarkPackage();
				break;
			default:
				pkg = null;
				return ERROR;
			}
			readStep++;
			return unblockRec(workId);

		case 1:
			rs = pkg.tryUnpack(dis);
			if(rs == Package.UNPACK_WAIT_MORE) return WAITING;
			if(rs != Package.UNPACK_OK) return ERROR;
			
			// Reset before handling so the next call starts with a fresh type byte.
			readStep = 0;
			switch(packType) {
			case TYPE_PACKAGE:
				recCount[0]++;

				dp = (DataPackage)pkg;
				// 接收的包放到入库仓
				byte[] data = dp.getData();
				if(data != null) {
					inWarehouse.push(new PackData(data));
				}
				// 接收到数据后回执应答包
				rp = new ResponsePackage(dp.getId());
				send(rp.pack());
				
				return OK;
			case TYPE_RESPONSE:
				recCount[1]++;
				
				rp = (ResponsePackage)pkg;
				lastSendedId = rp.getId();
				sendedWarehouse.sortOut(this);
				
				return OK;
			case TYPE_SETTING:
				recCount[2]++;
				
				SettingPackage sp = (SettingPackage)pkg;
				// Peer settings are applied only when enabled; otherwise the packet is just
				// counted.
				if(autoSettingEnable) {
					this.receiveVersion = sp.getVersion();
					dataLenType = sp.getDataLenType();
					checkPeroid = sp.getCheckPeroid();
				}
				return OK;
			case TYPE_MARK:
				recCount[3]++;
				
				return OK;
			default:
				pkg = null;
				return ERROR;
			}
		}
		
		return OK;
	}
	
	/**
	 * Blocks until each part is read. lastRecDataTime updates only after a whole packet, unlike
	 * the nonblocking path. Only a failed DataPackage unpack yields ERROR; the other unpack
	 * results are not checked.
	 */
	int blockRec() throws Exception {
		DataInputStream dis = pipe.getDataInputStream();
		if(!verifyed) {
			int m = verifyCode.length;
			for(int i=0; i<m; i++) {
				byte b = (byte)dis.read();
				if(b != verifyCode[vOff]) {
					return ERROR;
				}
				vOff++;
			}
			verifyed = true;
			
			// 验证密码后根据设定值进行设置
			SettingPackage sp = new SettingPackage();
			sp.setVersion(receiveVersion);
			sp.setDataLenType(dataLenType);
			sp.setCheckPeroid(checkPeroid);
			
			send(sp.pack());
		}
		
		packType = dis.read();
		
		ResponsePackage rp;
		DataPackage dp;
		
		switch(packType) {
		case TYPE_PACKAGE:
			recCount[0]++;
			
			dp = new DataPackage();
			dp.setMaxDataLen(this.maxDataLenPerTime);
			dp.setDataLenType(dataLenType);
			if(!dp.unpack(dis)) return ERROR;
			
			// 接收的包放到入库仓
			byte[] data = dp.getData();
			if(data != null) {
				inWarehouse.push(new PackData(data));
			}
			// 接收到数据后回执应答包
			rp = new ResponsePackage(dp.getId());
			send(rp.pack());
			
			break;
		case TYPE_RESPONSE:
			recCount[1]++;
			
			rp = new ResponsePackage();
			rp.unpack(dis);
			lastSendedId = rp.getId();
			sendedWarehouse.sortOut(this);
			
			break;
		case TYPE_SETTING:
			recCount[2]++;
			
			SettingPackage sp = new SettingPackage();
			sp.unpack(dis);
			if(autoSettingEnable) {
				this.receiveVersion = sp.getVersion();
				dataLenType = sp.getDataLenType();
				checkPeroid = sp.getCheckPeroid();
			}
			break;
		case TYPE_MARK:
			recCount[3]++;
			
			MarkPackage mp= new MarkPackage();
			mp.unpack(dis);
			break;
		default:
			return ERROR;
		}
		lastRecDataTime = System.currentTimeMillis();
		
		return OK;
	}
	
	/**
	 * Uses the same window throttle as receiveNext, but with sendCount. With the default
	 * checkPeroid of 20000, a full sendedWarehouse still lets a mark out once 20 s pass without a
	 * write; otherwise it returns ERROR_STOREHOUSE_FULL. An empty outWarehouse returns ERROR_NULL
	 * until that same interval has passed.
	 */
	public int sendNext() {
		try {
			boolean tooFast = false;
			
			// 查询时间间隔内的处理次数
			long time = System.currentTimeMillis()- lastSendProcessTime;
			if(time < limitPeriod) {		
				for(int i=0; i<sendCount.length; i++) {
					if(sendCount[i] > maxReceiveNumPerPeroid) {
						tooFast = true;
						break;
					}
				}
			}
			else {
				lastSendProcessTime = System.currentTimeMillis();
				for(int i=0; i<sendCount.length; i++) {
					sendCount[i] = 0;
				}
			}
			if(tooFast) return ERROR_TOO_FAST;
			
			// 回发仓满或无数据可发时，超过检查周期就发送心跳包
			PackData pd = null;
			if(sendedWarehouse.isFull()) {
				if(System.currentTimeMillis()- lastSendDataTime > checkPeroid) {
					pd = new MarkPackage().pack();
				}
				else {
					return ERROR_STOREHOUSE_FULL;
				}
			}
			else {
				pd = outWarehouse.pop();
				if(pd == null) {
					if(System.currentTimeMillis()- lastSendDataTime > checkPeroid) {
						pd = new MarkPackage().pack();
					}
					else {
						return ERROR_NULL;
					}
				}
			}
			
			// Stamped before writing, so a failed write also resets the heartbeat interval.
			lastSendDataTime = System.currentTimeMillis();
			DataOutputStream dos = pipe.getDataOutputStream();
			byte[] data = pd.getData();
			if(data != null) {
				logSendData(data);
				dos.write(data);
				dos.flush();
				Log.println("回发ok!");
			}
						
			// 数据包要存入回发仓等待被回应
			Object src = pd.getSrc();
			// Only data packets wait for acknowledgment. Responses, settings and marks are just
			// counted.
			if(src instanceof DataPackage) {
				sendedWarehouse.push(pd);
				
				sendCount[0]++;
			}
			else if(src instanceof ResponsePackage) {
				sendCount[1]++;
			}
			else if(src instanceof SettingPackage) {
				sendCount[2]++;
			}
			else if(src instanceof MarkPackage) {
				sendCount[3]++;
			}
		}
		catch(Exception exp) {
			Log.println(exp);
			
			if(listener != null) {
				listener.onEvent(Route.EVENT_WRITE_ERROR, this);
			}
			
			return ERROR;
		}
		
		return OK;
	}
	
	/**
	 * Delivers at most maxDeliverPerTime packets per call. An exception from deliver is logged and
	 * the packet still counts, so one bad payload does not stall the queue.
	 */
	int deliverNext() {
		int count = 0;
		
		if(deliverable != null) {
			while(inWarehouse.getCount() > 0 && count< maxDeliverPerTime) {
				PackData packData = inWarehouse.pop();
				try {
					deliverable.deliver(packData);
				}
				catch(Exception exp) {
					Log.println("deliver error:");
					Log.println(exp);
				}
				
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * 分发已接收的数据，并检查接收是否超时
	 */
	public void process() {
		deliverNext();
		if(System.currentTimeMillis() - lastRecDataTime > checkPeroid*3) {
			Log.println("System.currentTimeMillis():" + System.currentTimeMillis());
			Log.println("lastRecDataTime:" + lastRecDataTime);
			Log.println("checkPeroid:" + checkPeroid);
			
			if(listener != null) {
				listener.onEvent(EVENT_TIMEOUT_ERROR, this);
			}
		}
	}
	
	boolean isClosed = false;

	public boolean isClosed() {
		return isClosed;
	}

	/**
	 * Ends each task and unlinks its scheduling node before closing the pipe. The listener is not
	 * notified, so a listener calling close does not re-enter it.
	 */
	public void close() {
		isClosed = true;
		
		int n = tasks == null ? 0 :tasks.length;
		Log.println("route is closed,task n:" + n);
		for(int i=0; i<n; i++) {
			tasks[i].setStatus(Task.TASK_STATUS_END);
			Node node = tasks[i].getMarkPos();
			if(node != null) {
				node.removeFromBindChain();
			}
		}
		
		if(pipe != null && !pipe.isClosed()) {
			pipe.close();
		}
	}
	
	void logSendData(byte[] data) {
		Log.println("回发数据, id：" + id);
		Log.println("len：" + data.length);
	}
	
	public Task[] getTasks() {
		return tasks;
	}
}
