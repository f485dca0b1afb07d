package com.peldevio.popice;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Redraws Gameview every sleepSpan ms until flag is cleared. Each frame advances tempcount, and
 * drawingtime, which Gameview reads to move blocks, is the whole loop period.
 */
public class AnimThread extends Thread {
	volatile boolean flag = true; // 线程运行的标志
	// Short enough that a frame lands in every 100 ms window, as drawprocess's clear needs.
	int sleepSpan = 20; // 线程休眠时间
	Gameview view; // 游戏面板的引用
	SurfaceHolder sh;
	long drawingstart = System.nanoTime();
	long drawingtime = 0;

	public AnimThread(Gameview view, SurfaceHolder surfaceHolder) {
		this.view = view;
		this.sh = surfaceHolder;
	}

	@Override
	public void run() {
		while (flag) {
			Canvas c = sh.lockCanvas(null);
			view.tempcount++;
			// lockCanvas returns null while the surface is unavailable, so only a real canvas is
			// drawn and posted.
			if (c != null) {
				view.doDraw(c);
				sh.unlockCanvasAndPost(c);
			}
			// drawingtime is the whole loop period in ns, sleep included.
			long drawingend = System.nanoTime();
			drawingtime = drawingend - drawingstart;
			drawingstart = drawingend;
			try {
				Thread.sleep(sleepSpan);
			} catch (Exception e) {
			}
		}
	}
}
