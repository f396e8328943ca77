/*
 * One-shot wait for a response. getResult blocks under the lock until setResult stores a result or
 * the expire time passes, and checkExpire lets a periodic caller wake a waiter once that time is
 * past.
 */
package com.lx.pio.sync;

import com.lx.pio.PResult;

import java.util.Date;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SyncLocker {

	Lock lock = new ReentrantLock();

	Condition waitResult = lock.newCondition();
	
	public int id;
	
	PResult result;
	
	long expireTime;
	
	public SyncLocker(int id,long expirePeriod){
		this.id = id;
		// The deadline runs from construction: a timeout of 3000 ends the wait 3000 ms after the
		// locker is made, including time spent sending.
		this.expireTime = System.currentTimeMillis() + expirePeriod;
	}

	public void setResult(PResult result){
		this.lock.lock();
		try
		{
			this.result = result;
			this.waitResult.signal();
		}finally
		{
			this.lock.unlock();
		}
	}
	
	public void checkExpire(){
		if (System.currentTimeMillis() > this.expireTime){
	
			this.lock.lock();
			try
			{
				this.waitResult.signal();
			}finally
			{
				this.lock.unlock();
			}
		}
	}
	
	public PResult getResult() throws Exception{
		this.lock.lock();
		try
		{
			// the result may have come before this wait; none by the expire time gives null
			while (this.result == null && System.currentTimeMillis() < this.expireTime){
				this.waitResult.awaitUntil(new Date(this.expireTime));
			}
		}finally
		{
			this.lock.unlock();
		}
		return this.result;
	}
	
}
