/*
 * Abstract transport endpoint whose subclasses supply the streams, the buffer sizes and the actual
 * closing in closeProcess. A Pipe can also carry an attached object and a Node position set by
 * markPos.
 */
package com.lx.pio;

import com.lx.util.Node;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Pipe {
	protected boolean isClosed=false;
	Node nodePos;
	Object combineObj;
	
	public abstract InputStream getInputStream();
	public abstract OutputStream getOutputStream();
	public abstract DataInputStream getDataInputStream();
	public abstract DataOutputStream getDataOutputStream();
	protected abstract void closeProcess();
	public abstract boolean readAvailaEnable();
	public abstract int getRecBufferSize()throws Exception;
	public abstract int getSendBufferSize()throws Exception;
	public abstract void setRecBufferSize(int size)throws Exception;
	public abstract void setSendBufferSize(int size)throws Exception;
	
	public void setCombineObject(Object obj){
		combineObj=obj;
	}
	public Object getCombineObject(){return combineObj;}
	
	public void markPos(Node node){
		nodePos=node;
	}
	public Node getMarkPos(){return nodePos;}
	
	/**
	 * isClosed is set first, then the node is unbound and cleared before closeProcess runs; any
	 * exception is swallowed, so close never throws.
	 */
	public void close(){
		isClosed=true;
		try{		
			if(nodePos!=null)nodePos.removeFromBindChain();
			nodePos=null;
			closeProcess();	
		}catch(Exception e){}
	}
	
	public boolean isClosed(){
		return isClosed;
	}
}
