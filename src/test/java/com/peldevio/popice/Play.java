package com.peldevio.popice;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game as a player would: BreakIce opened by ShowLogo, touches and keys sent through the
 * activity, and frames drawn on a 320x480 canvas as the views' threads would. The game's own
 * classes run on Robolectric's clock, so each frame moves time on by 20 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.peldevio.popice")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Play {
	static final int FRAME = 20;
	ActivityController<BreakIce> controller;
	BreakIce activity;
	Gameview game;
	Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
	long clock = 0;

	@Before
	public void open() {
		// The background music needs a length for Robolectric's media player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShowLogo logo = Robolectric.buildActivity(ShowLogo.class).setup().get();
		idle(1000);
		controller = Robolectric.buildActivity(BreakIce.class, shadowOf(logo).getNextStartedActivity()).setup();
		activity = controller.get();
		game = activity.gameview;
		// What surfaceCreated hands the game; frames() runs their loops.
		game.animthread = new AnimThread(game, game.getHolder());
		game.countthread = new CountThread(game, game.getHolder());
	}

	void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	View showing() {
		return shadowOf(activity).getContentView();
	}

	void touch(int action, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A press at (x, y) that the game sees: a frame, the release, a frame. */
	void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, 0, 0);
		frames(1);
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Picks a mode on the title, which opens its help screen. */
	void pick(boolean ice) {
		tap(activity.openview.buttenX + 10, (ice ? activity.openview.iceY : activity.openview.popY) + 10);
	}

	/** Picks a mode and starts a new game of it from the help screen. */
	void newgame(boolean ice) {
		pick(ice);
		tap(180, 410);
	}

	/** Draws n frames, FRAME ms apart; the clock ticks once a second. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			idle(FRAME);
			clock += FRAME;
			if (clock % 1000 == 0) {
				game.countthread.tick();
			}
			game.animthread.drawingtime = FRAME * 1000000L;
			game.tempcount++;
			game.doDraw(canvas);
		}
	}

	/** Draws frames for ms milliseconds. */
	void play(int ms) {
		frames(ms / FRAME);
	}

	/** Draws frames until done holds, for at most ms milliseconds. */
	void until(BooleanSupplier done, int ms) {
		for (int t = 0; t < ms && !done.getAsBoolean(); t += FRAME) {
			frames(1);
		}
	}

	/** Fills the board from the given top row down; 0 is empty, others are block types. */
	void board(int top, boolean ice, int[]... rows) {
		game.removefly();
		for (int i = 0; i < game.map.length; i++) {
			for (int j = 0; j < game.map[i].length; j++) {
				game.map[i][j] = 0;
			}
		}
		for (int r = 0; r < rows.length; r++) {
			for (int j = 0; j < rows[r].length; j++) {
				if (rows[r][j] != 0) {
					game.map[top + r][j] = rows[r][j];
					if (ice) {
						game.addfly(j, top + r);
					} else {
						game.addice(j, top + r);
					}
				}
			}
		}
	}

	static List<String> scores() {
		return ShadowLog.getLogsForTag("OpenFeint").stream().map(l -> l.msg).toList();
	}
}
