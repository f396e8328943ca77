/*
 * Callback interface that receives a decoded PackData through deliver.
 */
package com.lx.pio;

public  interface Deliverable {
	public void deliver(PackData pdata);
}
