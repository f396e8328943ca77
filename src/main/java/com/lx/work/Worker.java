/*
 * Single-thread executor for one task at a time: excute stores the task and starts the thread on
 * first use, and the loop wakes every sleepTime ms, runs a pending task unless paused, records
 * DONE or ERROR, clears the task and calls Manager.report so the worker returns to the free pool.
 */
package com.lx.work;

import com.lx.util.Log;
import com.lx.util.Node;

public class Worker implements Runnable
{
	int id;
	Thread myThread;
	volatile boolean beActivied;
	volatile boolean bePaused;
	int sleepTime;
	int maxWorkPerTime;
	int maxTaskPerTime;
	volatile Task task;
	Manager manager;
	Node markPos;
	/**
	 * Read by Manager.expireCheck to decide when an idle worker is stopped.
	 */
	long lastFreeTime;
	long lastBusyTime;

	public Worker(int id)
	{
		beActivied = false;
		bePaused = false;
		sleepTime = 100;
		maxWorkPerTime = 1;
		maxTaskPerTime = 1;
		this.id = id;
		lastFreeTime = System.currentTimeMillis();
	}

	public Worker(int id,Manager manager)
	{
		beActivied = false;
		bePaused = false;
		sleepTime = 100;
		maxWorkPerTime = 1;
		maxTaskPerTime = 1;
		this.id = id;
		lastFreeTime = System.currentTimeMillis();
		this.manager = manager;
	}

	public int getId()
	{
		return id;
	}

	public void setMarkPos(Node node)
	{
		markPos = node;
	}

	public Node getMarkPos()
	{
		return markPos;
	}

	public void setManager(Manager manager)
	{
		this.manager = manager;
	}

	public void setSleepTime(int sleepTime)
	{
		this.sleepTime = sleepTime;
	}

	public int getSleepTime()
	{
		return sleepTime;
	}

	public void setMaxWorkPerTime(int max)
	{
		this.maxWorkPerTime = max;
	}

	public int getMaxWorkPerTime()
	{
		return maxWorkPerTime;
	}

	public void setMaxTaskPerWorkPerTime(int max)
	{
		this.maxTaskPerTime = max;
	}

	public int getMaxTaskPerWorkPerTime()
	{
		return maxTaskPerTime;
	}

	/**
	 * The thread is created only once; later tasks are picked up by the loop already running.
	 */
	public void excute(Task task)
	{
		this.task = task;
		if(myThread==null)
			start();
		else if(this.isPaused())
		  	resume();
		lastBusyTime = System.currentTimeMillis();
	}

	public Task getCurTask()
	{
		return task;
	}

	public boolean isFree()
	{
		if(task!=null)
			return false;
		return true;
	}

	public long getLastFreeTime()
	{
		return lastFreeTime;
	}

	public long getLastBusyTime()
	{
		return lastBusyTime;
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
	}

	public void run()
	{
		while(beActivied)
		{
			try
			{
				// Sleeping first means a new task waits up to sleepTime ms before it starts.
				Thread.sleep(sleepTime);
				if(task==null)continue;
				if(bePaused)continue;
				try
				{
					task.setStatus(Task.TASK_STATUS_DOING);
					task.run(id);
					task.setStatus(Task.TASK_STATUS_DONE);
				}
				catch (Exception exp)
				{
					task.setStatus(Task.TASK_STATUS_ERROR);
					Log.println(exp);
				}
				// The task is kept for the report, and the field is cleared and lastFreeTime
				// stamped before report, so the worker counts as free and freshly idle when it
				// joins the free chain.
				Task reportTask = task;
				task = null;
				lastFreeTime = System.currentTimeMillis();
				try
				{
					if(manager!=null)
						manager.report(this,reportTask);
				}
				catch (Exception exp)
				{
					Log.println(exp);
				}
			}
			catch (Exception exp)
			{}
		}
	}
}
