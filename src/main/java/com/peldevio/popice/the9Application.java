/*
 * Initializes the OpenFeint SDK once per process when the Android application is created, before
 * any activity runs, passing the game name, key, secret and ID as settings and an empty delegate
 * that overrides no callbacks.
 */
package com.peldevio.popice;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

public class the9Application extends Application
{

	static final String gameName = "爆冰鱼";  // @ game display name
	static final String gameID = "YOUR_GAME_ID";      // @ game ID
	static final String gameKey = "YOUR_GAME_KEY"; // @ Key
	static final String gameSecret = "YOUR_GAME_SECRET"; // @ Secret

	@Override
	public void onCreate()
	{
		super.onCreate();
        OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret,gameID);
        OpenFeintDelegate dgt = new OpenFeintDelegate()
		{
        };
        OpenFeint.initialize(this, settings, dgt);
	}
}
