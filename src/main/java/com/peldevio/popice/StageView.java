/*
 * Draws a stage screen: a background, a help image picked by gamemode, then buttons, with the help
 * image and buttons sliding in over about 900 ms after the surface appears. surfaceCreated resets
 * that clock and starts a stageThread that calls doDraw repeatedly, and surfaceDestroyed stops
 * that thread and joins it.
 */
package com.peldevio.popice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class StageView extends SurfaceView implements SurfaceHolder.Callback{
	Bitmap stageimage;
	/**
	 * Index 0 is the popmode help image and index 1 the icemode one, as doDraw passes them.
	 */
	Bitmap helpimage[] = new Bitmap[2];
	/**
	 * Index 0 is always drawn once visible; index 1 only when drawbutten is told to show continue.
	 */
	Bitmap buttenimage[] = new Bitmap[2];
	stageThread animthread;
	long endstarttime;
	Object object = new Object();
	int tx,ty;
	int level = 1;
	int returnlv = 1;
	Gameview.Gamemode gamemode = Gameview.Gamemode.popmode;
	boolean isDown = false;
	boolean helpflag = false;
	boolean iscontinue=false;
	
	/**
	 * Decodes every bitmap once up front, so each frame only draws them.
	 */
	public StageView(Context context){
		super(context);
        getHolder().addCallback(this);
        Resources r = this.getResources();
        stageimage = BitmapFactory.decodeResource(r, R.drawable.stage);
        helpimage[0] = BitmapFactory.decodeResource(r, R.drawable.help00);
        helpimage[1] = BitmapFactory.decodeResource(r, R.drawable.help01);
        buttenimage[0] = BitmapFactory.decodeResource(r, R.drawable.buttennew);
        buttenimage[1] = BitmapFactory.decodeResource(r, R.drawable.buttencontinu);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // Resetting the clock replays the slide-in each time the surface is created. It is reset
        // before the thread starts, so that the first frame is already part of the slide-in.
        endstarttime = System.currentTimeMillis();
        animthread = new stageThread(this, getHolder());
        if (!animthread.isAlive()) {
        	animthread.start();
        }

	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop ends after its current frame and sleep, which is waited for, so that nothing
		// draws on the surface once it is gone.
		animthread.flag = false;
		try {
			animthread.join();
		} catch (InterruptedException e) {
		}
	}
	/**
	 * Black wipes the previous frame; later draws go on top in this order.
	 */
	public void doDraw(Canvas c){
		c.drawColor(Color.BLACK);
		c.drawBitmap(stageimage, 0, 0, null);
		switch(gamemode){
		case popmode:
			drawhelp(c,0);
			drawbutten(c,iscontinue);
			break;
		case icemode:
			drawhelp(c,1);
			drawbutten(c,false);
			break;
		}
	}
	
	/**
	 * Drops in 50 px per 100 ms: before 300 ms elapsed it sits at y -200, at 450 ms the >400
	 * branch puts it at -100, and after 600 ms it rests at 0.
	 */
	public void drawhelp(Canvas c,int gmode){
		long currentime = System.currentTimeMillis();
		if (currentime-endstarttime > 600 ){
			c.drawBitmap(helpimage[gmode], 0, 0, null);
        }else if(currentime-endstarttime > 500 ){
        	c.drawBitmap(helpimage[gmode], 0, -50, null);
        }else if(currentime-endstarttime > 400 ){
        	c.drawBitmap(helpimage[gmode], 0, -100, null);
        }else if(currentime-endstarttime > 300 ){
        	c.drawBitmap(helpimage[gmode], 0, -150, null);
        }else{
        	c.drawBitmap(helpimage[gmode], 0, -200, null);
        }
	}
	
	/**
	 * Nothing appears for the first 600 ms, then the buttons rise in 40 px steps; at 750 ms the
	 * >700 branch draws new at y 480 and continue at 460, and after 900 ms both rest at 400.
	 */
	public void drawbutten(Canvas c,boolean buttencontinue){
		long currentime = System.currentTimeMillis();
		if (currentime-endstarttime > 900 ){
			if(buttencontinue){
				c.drawBitmap(buttenimage[1], 10, 400, null);
			}
			c.drawBitmap(buttenimage[0], 170, 400, null);
        }else if(currentime-endstarttime > 800 ){
        	if(buttencontinue){
				c.drawBitmap(buttenimage[1], 10, 420, null);
			}
        	c.drawBitmap(buttenimage[0], 170, 440, null);
        }else if(currentime-endstarttime > 700 ){
        	if(buttencontinue){
				c.drawBitmap(buttenimage[1], 10, 460, null);
			}
        	c.drawBitmap(buttenimage[0], 170, 480, null);
        }else if(currentime-endstarttime > 600 ){
        	if(buttencontinue){
				c.drawBitmap(buttenimage[1], 10, 500, null);
			}
        	c.drawBitmap(buttenimage[0], 170, 520, null);
        }
	}

}
