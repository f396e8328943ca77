/*
 * Pairs a packet's bytes with the Package that packed them, null if built from bytes alone;
 * getLength gives 0 for null data.
 */
package com.lx.pio;

/**
 * 一个包的字节数据，以及打出它的Package（原始字节如验证码时为null）
 */
public class PackData {
	byte[] data;
	Package src;
	
	public PackData(byte[] data){
		this.data = data;
	}
	
	public PackData(byte[] data,Package src){
		this.data = data;
		this.src = src;
	}
	
	public byte[] getData(){
		return data;
	}
	
	public Package getSrc(){
		return src;
	}
	
	public int getLength(){
		return data == null ? 0 : data.length;
	}
}
