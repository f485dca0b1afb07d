package com.peldevio.popice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Title screen on a SurfaceView, redrawn by openThread, with one button for each mode.
 */
public class OpenView extends SurfaceView implements SurfaceHolder.Callback{
	Bitmap openimage;
	Bitmap buttenimage;
	openThread animthread;
	// Left edge of both buttons, and the tops of the pop-mode and ice-mode buttons.
	int buttenX = 60, popY = 240, iceY = 320;

	public OpenView(Context context){
		super(context);
        getHolder().addCallback(this);
        Resources r = this.getResources();
        openimage = BitmapFactory.decodeResource(r, R.drawable.open);
        buttenimage = BitmapFactory.decodeResource(r, R.drawable.butten);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is made for each surface, since a Thread can be started only once.
        animthread = new openThread(this, getHolder());
        if (!animthread.isAlive()) {
        	animthread.start();
        }
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop's last frame is waited for, so that nothing draws on the surface once it is
		// gone.
		animthread.flag = false;
		try {
			animthread.join();
		} catch (InterruptedException e) {
		}
	}
	public void doDraw(Canvas c){
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(25);
		c.drawColor(Color.BLACK);
		c.drawBitmap(openimage, 0, 0, null);
		c.drawBitmap(buttenimage, buttenX, popY, null);
		c.drawText("消除模式", buttenX + 20, popY + 40, paint);
		c.drawBitmap(buttenimage, buttenX, iceY, null);
		c.drawText("破冰模式", buttenX + 20, iceY + 40, paint);
	}

}
