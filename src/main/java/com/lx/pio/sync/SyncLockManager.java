/*
 * Matches synchronous requests to their responses. request registers a SyncLocker under a fresh
 * id, stamps that id into the protocol, sends it and blocks until SyncRsp.unpack finds the locker
 * through popupSyncLocker and hands it a result, or until the timeout passes. A background thread
 * wakes every lockerSleepTime ms to wake expired waiters, and after a long idle spell it shuts the
 * shared instance down, so the next getInstance builds a new one.
 */
package com.lx.pio.sync;

import com.lx.pio.PResult;
import com.lx.pio.Session;
import com.lx.util.Chain;
import com.lx.util.Log;
import com.lx.util.Node;

public class SyncLockManager{

	static SyncLockManager syncLockManager;

	int lockerIdCount = 0;

	Chain lockers = new Chain();
	Thread lockerThread;
	int lockerSleepTime = 5000;
	boolean lockerBeActived = false;
	long lastBusyTime = System.currentTimeMillis();
	public final static int AUTO_DESTROY_FREE_TIME = 5 * 60 * 1000;
	//----------------------manager
	static public final synchronized SyncLockManager getInstance() {
		if (syncLockManager == null) {
			syncLockManager = new SyncLockManager();
		}
		return syncLockManager;
	}

	public SyncLockManager() {

		this.lockerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				locker_run();
			}
		});
		this.lockerThread.start();
	}

	//---------------------locker
	public synchronized SyncLocker popupSyncLocker(int id) {

		Node node, next;
		node = lockers.getFirst();
		while (node != null) {
			next = node.next;

			SyncLocker srl = (SyncLocker) node.data;
			if (srl.id == id) {
				// Removing the node here means a second response with the same id finds nothing.
				node.removeFromBindChain();
				return srl;
			}

			node = next;
		}
		return null;
	}

	public PResult request(SyncProtocol ptl, Session session, long timeout) throws Exception {

		SyncLocker srl;
		Node node;
		synchronized (this) {
			// this manager shut down while idle: its lockers are no longer found
			if (syncLockManager != this) {
				return getInstance().request(ptl, session, timeout);
			}
			ptl.setWptlId(lockerIdCount);
			srl = new SyncLocker(lockerIdCount, timeout);
			//increase
			lockerIdCount++;
			// Ids run 0..100000000: after id 100000000 is issued the counter becomes 100000001 and
			// resets to 0.
			if (lockerIdCount > 100000000) {
				lockerIdCount = 0;
			}
			node = new Node(srl);
			lockers.add(node, false);
		}

		try {
			// Sending happens outside the lock, so other requests and responses are not held up
			// while this one waits.
			session.sendData(ptl.getPackData());

			return srl.getResult();
		} finally {
			synchronized (this) {
				node.removeFromBindChain();
			}
		}
	}

	public void locker_run() {

		this.lockerBeActived = true;

		while (this.lockerBeActived) {

			try {
				Thread.sleep(this.lockerSleepTime);

				// shut down the manager after a long idle period
				synchronized (this) {
					if (this.lockers.getCount() == 0) {
						// Idle time counts from the last tick that saw a locker, and ticks come
						// every 5000 ms, so shutdown comes 300000 to about 305000 ms after that
						// tick.
						if (System.currentTimeMillis() - this.lastBusyTime >= AUTO_DESTROY_FREE_TIME) {
							this.lockerBeActived = false;
							syncLockManager = null;
						}
					}else{
						this.lastBusyTime = System.currentTimeMillis();
					}
				}

				Node node, next;
				node = this.lockers.getFirst();
				while (node != null) {
					next = node.next;

					SyncLocker srl = (SyncLocker) node.data;
					srl.checkExpire();

					node = next;
				}

			} catch (Exception exp) {
				Log.println("locker run(),errro:");
				Log.println(exp);
			}
		}
	}

}
