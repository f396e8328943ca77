/*
 * Sparse 16-way tree mapping int ids to D16Leaf entries. The low four bits of an id pick a slot.
 * Ids below 16 live in this node's leafs, and larger ids pass id>>4 down to the child in that
 * slot. Traversal visits a node's own leaves before its children's subtrees, and nextLeaf/lastLeaf
 * climb to the parent when a node runs out.
 */
package com.lx.util;

public class D16Tree {
	int lid;
	D16Leaf[] leafs;
	D16Tree[] child;
	D16Tree parent;
	/**
	 * Counts leaves held directly in this node, not in its children.
	 */
	int count = 0;
	int maxId = -1;
	public static final int BUFFER_SIZE = 16;

	public D16Tree(int id, D16Tree parent) {
		super();
		this.lid = id;
		this.parent = parent;
		this.leafs = new D16Leaf[BUFFER_SIZE];
		this.child = new D16Tree[BUFFER_SIZE];
	}

	public int getCount() {
		return count;
	}
	
	public int getMaxId(){
		return this.maxId;
	}

	public synchronized D16Leaf getLeaf(int id) {
		if(id < 0)
			return null;
		// Example: id 37 gives index 5 and childIndex 2, so the leaf sits at child[5].leafs[2].
		int index = id & 0x0F;
		int childIndex = id >> 4;
		if (childIndex == 0)
			return leafs[index];
		else {
			if (child[index] == null)
				return null;
			return child[index].getLeaf(childIndex);
		}
	}

	public synchronized D16Leaf firstLeaf() {
		for (int i = 0; i < BUFFER_SIZE; i++) {
			if (leafs[i] != null)
				return leafs[i];
		}
		for (int i = 0; i < BUFFER_SIZE; i++) {
			if (child[i] != null)
				return child[i].firstLeaf();
		}
		return null;
	}

	public synchronized D16Leaf nextLeaf(boolean fromLeaf, int off) {
		if (fromLeaf) {
			for (int i = off; i < BUFFER_SIZE; i++) {
				if (leafs[i] != null)
					return leafs[i];
			}
			for (int i = 0; i < BUFFER_SIZE; i++) {
				if (child[i] != null)
					return child[i].firstLeaf();
			}
		} else {
			for (int i = off; i < BUFFER_SIZE; i++) {
				if (child[i] != null)
					return child[i].firstLeaf();
			}
		}
		if (parent == null)
			return null;
		// Nothing is left here, so the parent continues with the child slots after this node's
		// slot.
		return parent.nextLeaf(false, lid + 1);
	}

	public synchronized D16Leaf endLeaf() {
		for (int i = (BUFFER_SIZE - 1); i >= 0; i--) {
			if (child[i] != null)
				return child[i].endLeaf();
		}
		for (int i = (BUFFER_SIZE - 1); i >= 0; i--) {
			if (leafs[i] != null)
				return leafs[i];
		}
		return null;
	}

	public synchronized D16Leaf lastLeaf(boolean fromLeaf, int off) {
		if (fromLeaf) {
			for (int i = off; i >= 0; i--) {
				if (leafs[i] != null)
					return leafs[i];
			}
		} else {
			for (int i = off; i >= 0; i--) {
				if (child[i] != null)
					return child[i].endLeaf();
			}
			for (int i = (BUFFER_SIZE - 1); i >= 0; i--) {
				if (leafs[i] != null)
					return leafs[i];
			}
		}
		if (parent == null)
			return null;
		// The parent then tries earlier child slots and finally its own leaves.
		return parent.lastLeaf(false, lid - 1);
	}

	public synchronized Object getData(int id) {
		D16Leaf dpl = getLeaf(id);
		return (dpl == null ? null : dpl.data);
	}

	public synchronized void setData(int id, Object data) {
		if(data == null)
			return;
		int index = id & 0x0F;
		int childIndex = id >> 4;
		if (childIndex == 0) {
			if (leafs[index] == null)
				count++;
			// Replacing an occupied slot makes a new leaf without raising count; null data was
			// already ignored above.
			leafs[index] = new D16Leaf(index, data, this);
		} else {
			if (child[index] == null)
				child[index] = new D16Tree(index, this);
			child[index].setData(childIndex, data);
		}
		if(id >= this.maxId)
			this.maxId = id;
	}
}
