/*
 * Checks how the app starts. The launcher intent names ShowLogo, which opens BreakIce after one
 * second, at once on Back, or on return if the user left the splash. In each case it starts
 * BreakIce exactly once and finishes. The application's setup call is read back from the
 * leaderboard log.
 */
package com.peldevio.popice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends Play {

	ActivityController<ShowLogo> launch() {
		// The launcher activity is looked up from the package's manifest, so the check fails if
		// ShowLogo is not the launcher.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.peldevio.popice");
		assertEquals(ShowLogo.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(ShowLogo.class, launcher).setup();
	}

	static void opensBreakIceOnce(ShowLogo logo) {
		ShadowActivity shadow = shadowOf(logo);
		assertEquals(BreakIce.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// A second getNextStartedActivity giving null shows that BreakIce was started only once.
		assertNull(shadow.getNextStartedActivity());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void theApplicationSetsUpTheServiceWithNameKeySecretAndId() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof the9Application);
		// This is the first line logged under the tag, written when the application starts.
		assertEquals("initialize name=爆冰鱼 key=YOUR_GAME_KEY secret=YOUR_GAME_SECRET id=YOUR_GAME_ID",
				scores().get(0));
	}

	@Test
	public void splashOpensBreakIceAfterASecond() {
		ShowLogo logo = launch().get();
		// Nothing is started at 900 ms, and 100 ms more completes the second.
		idle(900);
		assertNull(shadowOf(logo).getNextStartedActivity());
		idle(100);
		opensBreakIceOnce(logo);
	}

	@Test
	public void backOnTheSplashOpensBreakIceAtOnce() {
		ShowLogo logo = launch().get();
		logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		opensBreakIceOnce(logo);
	}

	@Test
	public void leavingTheSplashOpensNothingTillTheUserIsBack() {
		ActivityController<ShowLogo> logo = launch();
		idle(500);
		// Paused at 500 ms, the splash opens nothing even after its second has passed, and it
		// opens BreakIce as soon as it resumes.
		logo.pause();
		idle(1000);
		assertNull(shadowOf(logo.get()).getNextStartedActivity());
		logo.resume();
		opensBreakIceOnce(logo.get());
	}

	@Test
	public void backOnTheSplashWithinItsSecondOpensBreakIceOnce() {
		ActivityController<ShowLogo> logo = launch();
		// A pause and resume within the second must not lead to a second start once the full
		// second has run.
		idle(300);
		logo.pause();
		idle(200);
		logo.resume();
		idle(1000);
		opensBreakIceOnce(logo.get());
	}
}
