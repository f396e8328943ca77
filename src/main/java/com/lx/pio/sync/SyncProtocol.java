/*
 * Protocol fields shared by sync requests and responses: the pairing id, which is -1 until
 * SyncLockManager.request sets it, and an address.
 */
package com.lx.pio.sync;

import com.lx.pio.Protocol;

public abstract class SyncProtocol extends Protocol {

	public int wptlId = -1;
	public long address = 0;
	
	public void setWptlId(int wptlId){
		this.wptlId = wptlId;
	}
	public int getWptlId(){
		return this.wptlId;
	}
	
	public void setAddress(long address){
		this.address = address;
	}
	
	public long getAddress(){
		return this.address;
	}
	
}
