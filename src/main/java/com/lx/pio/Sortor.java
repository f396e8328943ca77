/*
 * Predicate for Warehouse.sortOut: returning true for a PackData removes it from the warehouse.
 */
package com.lx.pio;

public interface Sortor {

	public boolean isSorted(PackData pd);
	
}
