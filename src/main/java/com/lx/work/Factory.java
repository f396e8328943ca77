/*
 * Source of tasks for Manager and receiver of each finished task.
 */
package com.lx.work;

public interface Factory
{
	public Task getNextTask();
	public void report(Task task);
}
