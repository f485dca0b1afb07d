package com.peldevio.popice;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command, not a test: starts the app from its launcher activity, lets the
 * splash's second pass, and writes the screen that BreakIce then shows to target/breakice.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		// The background music needs a length for Robolectric's media player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShowLogo logo = Robolectric.buildActivity(ShowLogo.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		BreakIce game = Robolectric.buildActivity(BreakIce.class, shadowOf(logo).getNextStartedActivity()).setup().get();
		Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		((OpenView) shadowOf(game).getContentView()).doDraw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/breakice.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("BreakIce shows " + shadowOf(game).getContentView().getClass().getSimpleName()
				+ ": target/breakice.png");
	}
}
