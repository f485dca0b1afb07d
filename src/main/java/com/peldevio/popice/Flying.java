package com.peldevio.popice;

/**
 * One block, breaking effect or score label in Gameview.fly: draw position, board cell, type,
 * tool, score, state flags and start time.
 */
public class Flying {
	public int animIndex = 0;
	public int DrawX = 0;
	public int DrawY = 0;
	public int locateX = 0;
	public int locateY = 0;
	public int toolsmode = 0;
	public int score = 0;
	public boolean curren = false;
	public boolean clicked = false;
	public boolean locked = false;
	public boolean isdead = false;
	public long StartTime = 0;

	public Flying() {
		super();
	}

}
