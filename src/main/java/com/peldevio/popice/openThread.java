package com.peldevio.popice;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Redraws OpenView about every 100 ms until flag is cleared.
 */
public class openThread extends Thread {
	volatile boolean flag = true; // 线程运行的标志
	int sleepSpan = 100; // 线程休眠时间
	OpenView view; // 游戏面板的引用
	SurfaceHolder sh;
	long drawingstart = System.nanoTime();
	long drawingtime = 0;

	public openThread(OpenView view, SurfaceHolder surfaceHolder) {
		this.view = view;
		this.sh = surfaceHolder;
	}

	@Override
	public void run() {
		while (flag) {
			Canvas c = sh.lockCanvas(null);
			// lockCanvas returns null while the surface is unavailable, so only a real canvas is
			// drawn and posted.
			if (c != null) {
				view.doDraw(c);
				sh.unlockCanvasAndPost(c);
			}
			// drawingtime is the whole loop period in ns, sleep included, e.g. about 100,000,000
			// at sleepSpan 100.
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
