/*
 * TCP server for pipes. start opens a ServerSocket on the port and runs the accept loop on its own
 * thread; each accepted socket becomes a SocketPipe with readAvailable true and is handed to bind,
 * and it is closed if bind rejects it. stop ends the loop, waits for the thread and closes all
 * pipes.
 */
package com.lx.pio.pipe;

import com.lx.util.Log;

import java.net.ServerSocket;
import java.net.Socket;

public class SocketPipeServer extends PipeServer implements Runnable{

	//socket
	ServerSocket serverSocket;
	
	int port ;
	
	Thread myThread;
	
	volatile boolean beActived = false;
	/**
	 * Hides the isStarted field of PipeServer; isStarted(), start and stop use this one.
	 */
	boolean isStarted = false;
	
	public SocketPipeServer(int port){
		this.port = port;
	}
	
	public SocketPipeServer(int port,PipeBinder pipeBinder){
		super(pipeBinder);
		this.port = port;
	}
	
	public int getPort(){
		return this.port;
	}
	
	@Override
	public void start(){
		try{
			this.serverSocket = new ServerSocket(this.port);

			this.myThread = new Thread(this);
			this.myThread.start();
			// Set only after the socket opened and the thread started; a failed start leaves it
			// false.
			this.isStarted = true;
			
			System.out.println("server socket star at:" + this.port);
		}catch(Exception exp){
			System.out.println("server socket start error------------------------");
			exp.printStackTrace();
		}
	}
	
	@Override
	public void stop(){

		this.isStarted = false;
		this.beActived = false;
		try{
			if (this.serverSocket != null){
				if (this.serverSocket.isClosed() == false){
					// Closing the socket makes a blocked accept throw, which lets the loop recheck
					// beActived and exit.
					this.serverSocket.close();
				}
			}
		}catch(Exception exp){
			
		}
		
		this.serverSocket = null;
		
		// the port is free only once the accept thread has left accept()
		try{
			if (this.myThread != null){
				this.myThread.join();
			}
		}catch(Exception exp){
			
		}
		
		this.closeAllPipes();
	}
	
	@Override
	public boolean isStarted(){
		return this.isStarted;
	}

	@Override
	public void run() {
		this.beActived = true;
		int count = 0;
		
		while(this.beActived){
			try{
				Socket socket = this.serverSocket.accept();
				count ++;
				System.out.println("socket connet count:"+ count);
				System.out.println("socket rec size:"+ socket.getReceiveBufferSize());
				System.out.println("socket send size::"+ socket.getSendBufferSize());

				try
				{
					SocketPipe sp = new SocketPipe(socket,true);
					
					if (this.bind(sp) == false){
						Log.println("socketPipeServer bind close");
						sp.close();
					}
				}catch(Exception eee){
					eee.printStackTrace();
				}
			}catch(Exception exp){
				exp.printStackTrace();
			}
			
		}
		
	}

}
