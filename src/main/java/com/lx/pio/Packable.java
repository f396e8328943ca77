/*
 * Single-method contract for objects that can serialize themselves into a PackData.
 */
package com.lx.pio;

public  interface Packable {	
	public PackData pack();
}
