/*
 * Link in a Chain; bindChain names the chain holding it, or is null when unlinked.
 */
package com.lx.util;

public class Node {
	public Node last;
	public Object data;
	public Node next;
	public Chain bindChain;

	public Node() {
	}

	public Node(Object data) {
		this.data = data;
	}

	public synchronized boolean removeFromBindChain() {
		if (this.bindChain == null)
			return false;
		return this.bindChain.remove(this);
	}
}
