/*
 * Holds start and end draw coordinates, a display flag and a start time.
 */
package com.peldevio.popice;

public class Shootclass {
	public int DrawY = 0;
	public int DrawX = 0;
	public int DrawYend = 0;
	public int DrawXend = 0;
	public boolean Display=false;
	public long StartTime=0;

	public Shootclass() {
		super();
	}
	

}
