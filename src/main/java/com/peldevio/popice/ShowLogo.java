package com.peldevio.popice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class ShowLogo extends Activity{

	private Boolean running = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		running = true;
		super.onCreate(savedInstanceState);
		// 全屏设置，隐藏窗口所有装饰
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showlog);
		// 全屏设置结束
		// Post a Runnable object that will be executed after a certain time.
		Handler handler = new Handler();
		// Opens BreakIce after 1000 ms, unless the activity was paused first or has opened it
		// already.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (running && !isFinishing())
					nextAct();
			}
		}, 1000);
	}

	private void nextAct() {
		Intent mainIntent = new Intent(ShowLogo.this, BreakIce.class);
		ShowLogo.this.startActivity(mainIntent);
		ShowLogo.this.finish();
	}

	protected void onResume() {
		super.onResume();
		// Back after a pause, which stopped the wait, the splash goes on to BreakIce at once.
		if (!running) {
			running = true;
			nextAct();
		}
	}

	protected void onPause() {
		// Clearing the flag stops the delayed runnable from opening BreakIce after the user has
		// left; onResume opens it on the user's return.
		running = false;
		super.onPause();
	}
	/**
	 * 闪屏界面捕获返回按键事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back skips the wait and opens BreakIce at once instead of closing. Only the press counts,
		// so that its release opens no second BreakIce.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			nextAct();
			return true;
		}
		return false;
	}
}
