/*
 * Holds a max, an offset and a Chain; append wraps the object in a Node at the chain's end.
 */
package com.lx.util;

public class ChainBuffer {
	public int max;
	public int off;
	public Chain dataList = new Chain();
	
	public ChainBuffer(){
		
	}
	
	public ChainBuffer(int max,int off,Chain dataList){
		this.max = max;
		this.off = off;
		this.dataList = dataList;
	}

	public void append(Object data) {
		dataList.add(new Node(data), false);
	}
}
