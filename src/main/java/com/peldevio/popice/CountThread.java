package com.peldevio.popice;

import android.view.SurfaceHolder;

/**
 * The game clock: once a second while flag holds and the game is not paused, TIME (time played)
 * counts up and TIMEless (ice mode's countdown) counts down.
 */
public class CountThread extends Thread {
	volatile boolean flag = true; // 线程运行的标志
	int sleepSpan = 1000; // 线程休眠时间
	Gameview view; // 游戏面板的引用

	// Gameview hands the clock its holder too, but the clock draws nothing.
	public CountThread(Gameview view, SurfaceHolder surfaceHolder) {
		this.view = view;
	}

	@Override
	public void run() {
		while (flag) {
			try {
				Thread.sleep(sleepSpan);
			} catch (Exception e) {
			}
			tick();
		}
	}

	/**
	 * One second of the clock.
	 */
	void tick() {
		if (!view.gamepause) {
			view.TIME++;
			view.TIMEless--;
			// The alarm sounds with the flicker that drawprocess shows on even seconds under 20.
			if (view.gamemode == Gameview.Gamemode.icemode && view.TIMEless < 20 && view.TIMEless > 0
					&& view.TIMEless % 2 == 0) {
				view.playsound(14, 0);
			}
		}
	}
}
