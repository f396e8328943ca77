/*
 * Pipe over a TCP Socket. Data streams are wrapped on first request and cached, buffer sizes pass
 * through to the socket, and closeProcess closes the socket and both wrappers and drops every
 * reference. The readAvailable flag fixed at construction is what readAvailaEnable reports.
 */
package com.lx.pio.pipe;

import com.lx.pio.Pipe;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketPipe extends Pipe{

	protected Socket socket;
	
	DataInputStream dis;
	
	DataOutputStream dos;
	
	boolean readAvailable = false;
	
	public SocketPipe(Socket socket,boolean readAvailable){
		this.socket = socket;
		this.readAvailable = readAvailable;
	}
	
	public Socket getSocket(){
		return this.socket;
	}
	
	public int getRecBufferSize() throws Exception{
		if (socket != null){
			return socket.getReceiveBufferSize();
		}
		// Without a socket the size reads as 0, and the setters do nothing.
		return 0;
	}
	
	public void setRecBufferSize(int size) throws Exception{
		if (socket != null){
			socket.setReceiveBufferSize(size);
		}
	}
	
	public int getSendBufferSize() throws Exception{
		if (socket != null){
			return socket.getSendBufferSize();
		}
		return 0;
	}
	
	public void  setSendBufferSize(int size) throws Exception{
		if (socket != null){
			socket.setSendBufferSize(size);
		}
	}
	
	public  InputStream getInputStream(){
		
		try{
			return socket.getInputStream();
		}catch(Exception exp){
			// Any failure, including a null socket after closeProcess, yields null instead of an
			// exception.
			return null;
		}
	}
	
	public OutputStream getOutputStream(){
		
		try{
			return socket.getOutputStream();
		}catch(Exception exp){
			return null;
		}
	}
	
	public DataInputStream getDataInputStream(){

		try{
			// The wrapper is created once and reused, so every caller shares the same stream
			// object and its buffered state.
			if (dis == null){
				dis = new DataInputStream(socket.getInputStream());
			}
			return dis;
		}catch(Exception exp){
			return null;
		}
	}
	
	public DataOutputStream getDataOutputStream(){

		try{
			if (dos == null){
				dos = new DataOutputStream(socket.getOutputStream());
			}
			return dos;
		}catch(Exception exp){
			return null;
		}
	}
	
	protected void closeProcess(){
		// Each close has its own try so one failure does not stop the others; the socket is closed
		// first.
		try{
			socket.close();
		}catch(Exception exp){
			
		}
		
		try{
			if (dis != null){
				dis.close();
			}
		}catch(Exception exp){
			
		}
		try{
			if (dos != null){
				dos.close();
			}
		}catch(Exception exp){
			
		}
		
		this.socket = null;
		this.dis = null;
		this.dos = null;
	}

	@Override
	public boolean readAvailaEnable() {
		return this.readAvailable;
	}
	
}
