/*
 * Bounded store of PackData kept in a Chain. push adds with add(node, false) and refuses once
 * maxSize entries are held, pop takes the node given by removeFrom(true), and sortOut drops every
 * entry a Sortor accepts.
 */
package com.lx.pio;

import com.lx.util.Chain;
import com.lx.util.Node;

public class Warehouse {
	
	int maxSize = 100;
	
	Chain packs = new Chain();
	
	public final static int OK=0x01;
	public final static int ERROR = 0x02;
	public final static int STOREHOUSE_IS_FULL=0x0100;
	
	public Warehouse(){
		
	}
	
	public Warehouse(int max_size){
		this.maxSize = max_size;
	}
	
	public void setMaxSize(int max){
		this.maxSize = max;
	}
	
	public int getCount(){
		return packs.getCount();
	}
	
	public boolean isEmpty(){
		
		int n = packs.getCount();
		if (n == 0){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isFull(){
		
		int n = packs.getCount();
		if (n >= this.maxSize){
			return true;
		}else{
			return false;
		}
	}
	
	public void clear(){
		this.packs.removeAll();
	}
	
	public Chain getPacks(){
		return this.packs;
	}
	
	public PackData pop(){
		Node node = packs.removeFrom(true);
		if (node != null){
			return (PackData)node.data;
		}
		return null;
	}
	
	public int push(PackData pd){
		// With maxSize 100, a push at count 99 succeeds and one at count 100 returns
		// STOREHOUSE_IS_FULL; lowering maxSize below the count removes nothing.
		if (packs.getCount() >= this.maxSize){
			return STOREHOUSE_IS_FULL;
		}
		packs.add(new Node(pd),false);
		return OK;
	}
	
	public void sortOut(Sortor sortor){
		
		if (sortor == null){
			return ;
		}
		
		Node node,next;
		node = packs.getFirst();
		while(node != null){
			// next is read before the possible remove, so the walk continues past a removed node.
			next = node.next;
			PackData pd = (PackData)node.data;
			if (sortor.isSorted(pd)){
				packs.remove(node);
			}
			node=next;
		}
	}
	
}
