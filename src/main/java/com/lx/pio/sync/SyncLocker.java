package com.lx.pio.sync;

import com.lx.pio.PResult;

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
		this.expireTime = System.currentTimeMillis() + expirePeriod;
	}

	public void setResult(PResult result){
		this.result = result;
		
		this.lock.lock();
		try
		{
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
			this.waitResult.await();
		}finally
		{
			this.lock.unlock();
		}
		return this.result;
	}
	
}
