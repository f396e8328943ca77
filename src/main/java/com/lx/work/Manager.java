/*
 * Runs a worker pool: a background thread polls the Factory every sleepTime ms, hands each task to
 * a free Worker or a newly made one, and moves that worker to the busy chain. When a worker
 * finishes it calls report, which moves it back to the free chain and passes the task to the
 * factory. Each worker keeps its current Node in markPos so it can unlink itself, and expireCheck
 * stops idle workers past freeTimeForFire. start launches the loop; stop ends it and stops every
 * worker.
 */
package com.lx.work;

import com.lx.util.Chain;
import com.lx.util.Log;
import com.lx.util.Node;

public class Manager implements Runnable
{
	Chain busyWorkers;
	Chain freeWorkers;
	/**
	 * Cap on busy workers; dispatch pauses once it is reached.
	 */
	int maxWorkerSize;
	int freeTimeForFire;
	Thread myThread;
	volatile boolean beActivied;
	volatile boolean bePaused;
	int sleepTime;
	int workerSleepTime;
	Factory factory;
	/**
	 * Next id given to a newly created Worker.
	 */
	int workIdCount;

	public Manager()
	{
		busyWorkers = new Chain();
		freeWorkers = new Chain();
		maxWorkerSize = 500;
		freeTimeForFire = 60000;
		beActivied = false;
		bePaused = false;
		sleepTime = 10;
		workerSleepTime = 10;
		workIdCount = 0;
	}

	public Manager(Factory factory)
	{
		this();
		this.factory = factory;
	}

	public void setFactory(Factory factory)
	{
		this.factory = factory;
	}

	public void setSleepTime(int sleepTime)
	{
		this.sleepTime = sleepTime;
	}

	public int getSleepTime()
	{
		return sleepTime;
	}

	public void setWorkerSleepTime(int sleepTime)
	{
		workerSleepTime = sleepTime;
	}

	public int getWorkerSleepTime()
	{
		return workerSleepTime;
	}

	public void setMaxWorkerSize(int size)
	{
		this.maxWorkerSize = size;
	}

	public int getMaxWorkerSize()
	{
		return maxWorkerSize;
	}

	public int getCurWorkerCount()
	{
		return busyWorkers.getCount() + freeWorkers.getCount();
	}

	public int getBusyWorkerCount()
	{
		return busyWorkers.getCount();
	}

	public int getFreeWorkerCount()
	{
		return freeWorkers.getCount();
	}

	public void setFreeTimeForFire(int fireTime)
	{
		this.freeTimeForFire = fireTime;
	}

	public int getFreeTimeForFire()
	{
		return freeTimeForFire;
	}

	public void resetWorkers(int maxWorkerSize,int maxFreeWorkerSize)
	{
		fireAllWorkers();
		this.maxWorkerSize = maxWorkerSize;
	}

	/**
	 * Worker.stop only clears its loop flag, so a worker inside a task finishes that task before
	 * its thread exits; both chains are then emptied.
	 */
	public void fireAllWorkers()
	{
		Worker worker;
		Node node;
		node = busyWorkers.getFirst();
		while (node != null)
		{
			worker = (Worker)node.data;
			worker.stop();
			node = node.next;
		}
		busyWorkers.removeAll();
		node = freeWorkers.getFirst();
		while (node != null)
		{
			worker = (Worker)node.data;
			worker.stop();
			node = node.next;
		}
		freeWorkers.removeAll();
	}

	/**
	 *Runnable
	 */
	public void start()
	{
		beActivied = true;
		myThread = new Thread(this);
		myThread.start();
	}

	public void pause()
	{
		bePaused = true;
	}

	public void resume()
	{
		bePaused = false;
	}

	public boolean isPaused()
	{
		return bePaused;
	}

	public void stop()
	{
		this.beActivied = false;
		fireAllWorkers();
	}

	public void run()
	{
		while(beActivied)
		{
			try
			{
				Thread.sleep(sleepTime);
				if(bePaused)continue;
				if(factory==null)continue;
				//expire
				expireCheck();
				int busyCount = 0;
				int freeCount = 0;
				Worker worker = null;
				// Dispatches until the busy count reaches the cap or the factory has no task; the
				// cap is checked before fetching so a fetched task is always handed out.
				while(true)
				{
					busyCount = busyWorkers.getCount();
					if(busyCount>=maxWorkerSize)
						break;
					Task task = factory.getNextTask();
					if(task==null)
						break;
					freeCount = freeWorkers.getCount();
					// With no free worker a new one is parked in the free chain so the take below
					// always finds one.
					if(freeCount==0)
					{
						worker = new Worker(workIdCount,this);
						workIdCount++;
						worker.setSleepTime(workerSleepTime);
						Node node = new Node(worker);
						freeWorkers.add(node,false);
						worker.setMarkPos(node);
					}
					Node node = freeWorkers.removeFrom(true);
					worker = (Worker)node.data;
					//update mark
					node = new Node(worker);
					worker.setMarkPos(node);
					busyWorkers.add(node,false);
					//start task
					worker.excute(task);
				}
			}
			catch (Exception exp)
			{
				Log.println(exp);
			}
		}
	}
	/**
	 * Skips the first free worker so one always stays, and saves next before unlinking. Example:
	 * with freeTimeForFire 60000, a worker freed at time 0 is stopped by a check at 60001 ms.
	 */
	synchronized void expireCheck()
	{
		int freeCount = freeWorkers.getCount();
		if(freeCount<=1)
			return;
		Worker worker;
		Node node = freeWorkers.getFirst().next;
		Node next;
		long curTime = System.currentTimeMillis();
		long lastFreeTime;
		while (node != null)
		{
			next = node.next;
			worker = (Worker)node.data;
			lastFreeTime = worker.getLastFreeTime();
			if (curTime - lastFreeTime > freeTimeForFire)
			{
				worker.stop();
				node.removeFromBindChain();
			}
			node = next;
		}
	}

	/**
	 * Runs on the worker's thread and holds the same lock as expireCheck, so these two never move
	 * nodes at the same time.
	 */
	public synchronized void report(Worker worker,Task task)
	{
		//worker转移到free链
		Node node = worker.getMarkPos();
		node.removeFromBindChain();
		//update mark
		node = new Node(worker);
		worker.setMarkPos(node);
		freeWorkers.add(node,true);
		//report
		if(factory!=null)
			factory.report(task);
	}
}
