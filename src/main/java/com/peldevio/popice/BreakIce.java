package com.peldevio.popice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Joins the screens: shows the title, help or game view and hands touches and the Back key to
 * the one that shows.
 */
public class BreakIce extends Activity{

	OpenView openview;
	StageView stageview;
	Gameview gameview;
	View showing;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 全屏设置，隐藏窗口所有装饰
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		openview = new OpenView(this);
		stageview = new StageView(this);
		gameview = new Gameview(this);
		show(openview);
	}

	private void show(View view) {
		showing = view;
		setContentView(view);
	}

	/**
	 * True when (x, y) falls on the image drawn with its top left corner at (left, top).
	 */
	static boolean hit(Bitmap image, int left, int top, float x, float y) {
		return x >= left && x < left + image.getWidth() && y >= top && y < top + image.getHeight();
	}

	private void pick(Gameview.Gamemode mode) {
		stageview.gamemode = mode;
		show(stageview);
	}

	private void newgame() {
		gameview.playsound(13, 0);
		gameview.gamemode = stageview.gamemode;
		gameview.level = 1;
		gameview.initmap();
		gameview.removefly();
		if (gameview.gamemode == Gameview.Gamemode.popmode) {
			gameview.poplevel();
		} else {
			gameview.goldcoin = 0;
			gameview.levelmode();
		}
		show(gameview);
	}

	/**
	 * Back to the help screen, which offers continue for a pop game that is not over.
	 */
	private void leavegame() {
		stageview.iscontinue = gameview.gamemode == Gameview.Gamemode.popmode && gameview.message != "重试";
		show(stageview);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		int action = event.getAction();
		if (showing == gameview) {
			gametouch(action, x, y);
		} else if (action != MotionEvent.ACTION_UP) {
		} else if (showing == openview) {
			if (hit(openview.buttenimage, openview.buttenX, openview.popY, x, y)) {
				pick(Gameview.Gamemode.popmode);
			} else if (hit(openview.buttenimage, openview.buttenX, openview.iceY, x, y)) {
				pick(Gameview.Gamemode.icemode);
			}
		} else if (hit(stageview.buttenimage[0], 170, 400, x, y)) {
			newgame();
		} else if (stageview.gamemode == Gameview.Gamemode.popmode && stageview.iscontinue
				&& hit(stageview.buttenimage[1], 10, 400, x, y)) {
			gameview.playsound(13, 0);
			show(gameview);
		}
		return true;
	}

	private void gametouch(int action, float x, float y) {
		if (gameview.touchlock) {
			// The end screen has shown: a tap returns to the help screen.
			if (action == MotionEvent.ACTION_UP) {
				leavegame();
			}
		} else if (gameview.message == "重试") {
			// Game over, end screen still coming in.
		} else if (gameview.gamepause) {
			if (action == MotionEvent.ACTION_UP) {
				if (hit(gameview.soundimage, 65, 165, x, y)) {
					gameview.Ispause = !gameview.Ispause;
					if (gameview.Ispause) {
						gameview.musicpause();
					} else {
						gameview.playmusic();
					}
				} else {
					gameview.gamepause = false;
				}
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			gameview.dx = x;
			gameview.dy = y;
			gameview.isDown = true;
		} else if (action == MotionEvent.ACTION_UP) {
			gameview.isDown = false;
			gameview.unique = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (showing == openview) {
			finish();
		} else if (showing == stageview) {
			show(openview);
		} else if (!gameview.gamepause) {
			gameview.gamepause = true;
		} else {
			leavegame();
		}
		return true;
	}

	@Override
	protected void onPause() {
		gameview.gamepause = true;
		gameview.musicpause();
		super.onPause();
	}
}
