/*
 * Entry in a D16Tree holding data and its slot in the parent; neighbours are found by the parent
 * searching from the adjacent slot.
 */
package com.lx.util;

public class D16Leaf {
	public int lid;
	public Object data;
	public D16Tree parent;
	public D16Leaf(int id,Object data,D16Tree parent){
		this.lid = id;
		this.data = data;
		this.parent = parent;
	}
	public synchronized D16Leaf nextLeaf(){
		if(parent == null)
			return null;
		return parent.nextLeaf(true, lid+1);
	}
	public synchronized D16Leaf lastLeaf(){
		if(parent == null)
			return null;
		return parent.lastLeaf(true, lid-1);
	}
}
