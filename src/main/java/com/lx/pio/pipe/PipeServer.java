/*
 * Base for servers that accept pipes. Subclasses hand each new Pipe to bind, which admits it only
 * when a PipeBinder is set, the count is below maxPipeConnect and the binder accepts it, and then
 * records it in the pipes chain. closeAllPipes closes every tracked pipe and empties the chain.
 */
package com.lx.pio.pipe;

import com.lx.pio.Pipe;
import com.lx.util.Chain;
import com.lx.util.Node;

public abstract class PipeServer {

	PipeBinder pipeBinder;
	
	int maxPipeConnect = 10000;
	
	Chain pipes = new Chain();
	
	protected boolean isStarted = false;
	
	public PipeServer(){
		
	}
	
	public PipeServer(PipeBinder pipeBinder) {
		this.pipeBinder = pipeBinder;
	}
	
	public void setPipeBinder(PipeBinder pipeBinder){
		this.pipeBinder = pipeBinder;
	}
	
	public void setMaxPipeCount(int max){
		this.maxPipeConnect = max;
	}
	
	public int getMaxPipeCount(){
		return this.maxPipeConnect;
	}
	
	public int getPipCount(){
		return pipes.getCount();
	}
	
	public Chain getPipes(){
		return pipes;
	}
	
	public void closeAllPipes(){
		try {
			Node node, next;
			node = pipes.getFirst();
			while (node != null) {
				next = node.next;

				Pipe pipe = (Pipe) node.data;
				try {
					// A failing close is swallowed so the remaining pipes are still closed.
					pipe.close();
				} catch (Exception exp) {
				}
				node = next;
			}
		} catch (Exception exp) {
		}
		
		this.pipes.removeAll();
	}
	
	protected boolean bind(Pipe pipe)
	{
		if (this.pipeBinder== null){
			return false;
		}
		
		if (this.pipes.getCount() >= this.maxPipeConnect){
			return false;
		}
		
		if (this.pipeBinder.bind(pipe) == true){
			
			Node node = new Node(pipe);
			pipes.add(node,false);
			// The pipe is given the node that holds it in the chain.
			pipe.markPos(node);
			
			return true;
		}
		return false;
	}
	
	public abstract void start();
	
	public abstract void stop();
	
	public abstract boolean isStarted();
	
}
