/*
 * Doubly linked list of Node objects with head, tail and count, its methods synchronized on the
 * chain. Each node that is added or inserted records the chain in bindChain, and removal goes
 * through that field, so a node can be removed knowing only the node itself. Callers walk the list
 * from getFirst through next links.
 */
package com.lx.util;

public class Chain {
	int count;
	Node first;
	Node end;

	public synchronized int getCount() {
		return this.count;
	}

	public synchronized boolean add(Node node, boolean fromFirst) {
		if (node == null)
			return false;
		if (fromFirst) {
			if (first != null)
				first.last = node;
			node.next = first;
			node.last = null;
			first = node;
			count++;
			if (count == 1)
				end = node;
		} else {
			if (end != null)
				end.next = node;
			node.last = end;
			node.next = null;
			end = node;
			count++;
			if (count == 1)
				first = node;
		}
		node.bindChain = this;
		return true;
	}

	/**
	 * Links node after des when isFollow is true, otherwise before it. des is taken to be in this
	 * chain, and the head or tail moves only when des was that end.
	 */
	public synchronized boolean insert(Node node, Node des, boolean isFollow) {
		if (node == null || des == null)
			return false;
		if (isFollow) {
			if (des.next != null)
				des.next.last = node;
			node.next = des.next;
			des.next = node;
			node.last = des;
			count++;
			if (end == des)
				end = node;
		} else {
			if (des.last != null)
				des.last.next = node;
			node.last = des.last;
			des.last = node;
			node.next = des;
			count++;
			if (first == des)
				first = node;
		}
		node.bindChain = this;
		return true;
	}

	public synchronized Node getFirst() {
		return this.first;
	}

	public synchronized Node getEnd() {
		return this.end;
	}

	/**
	 * Walks from the head, so cost grows with index; an out-of-range index gives null.
	 */
	public synchronized Node getAt(int index) {
		Node temp = first;
		if (index < 0 || index >= count)
			return null;
		for (int i = 0; i < index; i++) {
			temp = temp.next;
		}
		return temp;
	}

	public synchronized Node removeAt(int index) {
		Node temp = getAt(index);
		if (temp != null)
			remove(temp);
		return temp;
	}

	/**
	 * Unlinks the node from the chain stored in its bindChain, which need not be this one; head
	 * and tail removals go through removeFrom so the ends stay correct.
	 */
	public synchronized boolean remove(Node node) {
		Chain bindChain = node == null ? null : node.bindChain;
		if (node == null || bindChain == null)
			return false;
		node.bindChain = null;
		if (bindChain.first == node) {
			bindChain.removeFrom(true);
			return true;
		}
		if (bindChain.end == node) {
			bindChain.removeFrom(false);
			return true;
		}
		bindChain.count--;
		if (node.last != null)
			node.last.next = node.next;
		if (node.next != null)
			node.next.last = node.last;
		node.bindChain = null;
		node.last = null;
		node.next = null;
		return true;
	}

	public synchronized Node removeFrom(boolean fromFirst) {
		if (count <= 0)
			return null;
		Node rs = null;
		if (fromFirst) {
			rs = first;
			first = rs.next;
			if (first != null)
				first.last = null;
			count--;
			if (count <= 0)
				end = null;
		} else {
			rs = end;
			end = rs.last;
			if (end != null)
				end.next = null;
			count--;
			if (count <= 0)
				first = null;
		}
		if (rs != null) {
			rs.bindChain = null;
			rs.last = null;
			rs.next = null;
		}
		return rs;
	}

	/**
	 * Only clears each node's bindChain and the chain's own fields; links between nodes are left
	 * as they were.
	 */
	public synchronized void removeAll() {
		for (Node node = first; node != null; node = node.next)
			node.bindChain = null;
		count = 0;
		end = null;
		first = null;
	}
}
