/*
 * Drives BreakIce through its screens with taps and Back key presses sent through Play, checking
 * after each step which view is the content view. Covered are the title's mode buttons, pausing,
 * leaving and continuing a pop game, the pause screen's sound icon, the end screen's tap, Back
 * from help and title, and the three draw loops running while the surface gives no canvas.
 */
package com.peldevio.popice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;

public class BreakIceTest extends Play {

	@Test
	public void titleButtonsOpenTheHelpOfTheirMode() {
		activity.openview.doDraw(canvas);
		assertSame(activity.openview, showing());
		pick(true);
		assertSame(activity.stageview, showing());
		assertEquals(Gameview.Gamemode.icemode, activity.stageview.gamemode);
		// Back on the help screen returns to the title, so the second pick starts from openview
		// again.
		back();
		pick(false);
		assertSame(activity.stageview, showing());
		assertEquals(Gameview.Gamemode.popmode, activity.stageview.gamemode);
		activity.stageview.doDraw(canvas);
		// The point (300, 10) lies above both help buttons, whose tops BreakIce places at 400.
		tap(300, 10);
		assertSame("a tap off the buttons does nothing", activity.stageview, showing());
	}

	@Test
	public void backPausesThenLeavesAndContinueBringsTheBoardBack() {
		newgame(false);
		assertSame(game, showing());
		play(6000);
		// A copy is kept because fly is compared after continuing; Flying has no equals, so the
		// lists must hold the very same objects.
		ArrayList<Flying> board = new ArrayList<>(game.fly);
		// The first Back only sets gamepause; the second, with the game paused, calls leavegame,
		// which offers continue because the pop game's message is not "重试".
		back();
		assertTrue(game.gamepause);
		frames(1);
		back();
		assertSame(activity.stageview, showing());
		assertTrue(activity.stageview.iscontinue);
		activity.stageview.doDraw(canvas);
		// The point (20, 410) falls on the continue button at (10, 400); it shows the game again
		// without newgame, so level and fly stay as they were.
		tap(20, 410);
		assertSame(game, showing());
		assertEquals(board, game.fly);
		assertEquals(1, game.level);
	}

	@Test
	public void soundIconTurnsSoundOnAndOffAndATapElsewhereResumes() {
		newgame(false);
		back();
		frames(1);
		// (70, 170) is inside the sound icon at (65, 165). Each tap flips Ispause, so after this
		// first tap Ispause is false, which means it started true.
		tap(70, 170);
		assertFalse(game.Ispause);
		assertTrue(game.m_mediaPlayer.isPlaying());
		tap(70, 170);
		assertTrue(game.Ispause);
		assertFalse(game.m_mediaPlayer.isPlaying());
		tap(70, 170);
		tap(200, 300);
		assertFalse(game.gamepause);
		// onPause pauses the game and its music whatever the game was doing.
		controller.pause();
		assertTrue(game.gamepause);
		assertFalse(game.m_mediaPlayer.isPlaying());
		controller.resume();
		back();
		activity.stageview.doDraw(canvas);
		tap(20, 410);
		assertTrue("continue clicks", shadowOf(game.soundpool).wasResourcePlayed(R.raw.buttonclick));
	}

	@Test
	public void aTapOnTheEndScreenReturnsToHelp() {
		newgame(true);
		// A countdown below zero ends the ice game at the next frame.
		game.TIMEless = -1;
		frames(1);
		assertEquals("重试", game.message);
		// Until touchlock is set, gametouch ignores taps while the message is "重试".
		tap(160, 240);
		assertSame("the end screen is still coming in", game, showing());
		play(1000);
		tap(160, 240);
		assertSame(activity.stageview, showing());
		assertFalse(activity.stageview.iscontinue);
		// (180, 410) is the new-game button at (170, 400); continue is not offered, since
		// iscontinue is false.
		tap(180, 410);
		assertSame(game, showing());
		assertNotEquals("重试", game.message);
	}

	@Test
	public void drawLoopsGoOnWhileTheSurfaceGivesNoCanvas() throws Exception {
		// Robolectric's surface never gives a canvas, as a device's doesn't while it is away.
		OpenView title = activity.openview;
		// Each draw loop gets a null canvas on every pass here, so the check is that all three
		// threads still run 300 ms later rather than stopping.
		title.surfaceCreated(title.getHolder());
		pick(false);
		StageView help = activity.stageview;
		help.surfaceCreated(help.getHolder());
		game.surfaceCreated(game.getHolder());
		Thread.sleep(300);
		assertTrue(title.animthread.isAlive());
		assertTrue(help.animthread.isAlive());
		assertTrue(game.animthread.isAlive());
		title.surfaceDestroyed(title.getHolder());
		help.surfaceDestroyed(help.getHolder());
		game.surfaceDestroyed(game.getHolder());
		// The join returns only once the game's clock thread has left its loop after
		// surfaceDestroyed.
		game.countthread.join();
	}

	@Test
	public void backFromHelpThenTitleCloses() {
		pick(false);
		back();
		assertSame(activity.openview, showing());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}
}
