package com.peldevio.popice;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Redraws StageView every sleepSpan ms until StageView clears flag when the surface is destroyed.
 */
public class stageThread extends Thread {
	volatile boolean flag = true; // 线程运行的标志
	int sleepSpan = 100; // 线程休眠时间
	StageView view; // 游戏面板的引用
	SurfaceHolder sh;
	int ftpcount = 0;

	public stageThread(StageView view, SurfaceHolder surfaceHolder) {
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
				view.doDraw(c);//绘图方法
				sh.unlockCanvasAndPost(c);
			}
			try {
				Thread.sleep(sleepSpan);
			} catch (Exception e) {
			}
		}
	}
}
