/*
 * Base for units of work run by a Worker; subclasses implement run, and status is a set of bit
 * flags the worker updates around each run.
 */
package com.lx.work;

import com.lx.util.Node;

public abstract class Task
{
	int id;
	public final static int TASK_STATUS_NULL     = 0;
	public final static int TASK_STATUS_READY    = 1;
	public final static int TASK_STATUS_DOING    = 2;
	public final static int TASK_STATUS_DONE     = 4;
	public final static int TASK_STATUS_PAUSED   = 8;
	public final static int TASK_STATUS_CANCELED = 16;
	public final static int TASK_STATUS_ERROR    = 32;
	public final static int TASK_STATUS_FINISHED = 64;
	public final static int TASK_STATUS_END      = 128;
	int status = TASK_STATUS_NULL;
	Node markPos;

	public void setId(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * Flags accumulate: after a successful run status is DOING|DONE = 6, and checkStatus(DONE) is
	 * true since every requested bit is set.
	 */
	public void setStatus(int s)
	{
		status |= s;
	}

	public void clearStatus(int s)
	{
		status &= ~s;
	}

	public void clearAllStatus()
	{
		status = TASK_STATUS_NULL;
	}

	public int getStatus()
	{
		return status;
	}

	public boolean checkStatus(int s)
	{
		if ((status & s) == s)
			return true;
		return false;
	}

	public void markPos(Node node)
	{
		markPos = node;
	}

	public Node getMarkPos()
	{
		return markPos;
	}
	/**
	 * 任务执行函数
	 * @param workerId int
	 */
	public abstract void run(int workerId);
}
