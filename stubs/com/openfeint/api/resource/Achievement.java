// Stand-in for the leaderboard service's SDK: unlock logs what the server would have received.
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Achievement {
	public final String id;

	public Achievement(String id) {
		this.id = id;
	}

	public void unlock(Object callback) {
		Log.i(OpenFeint.TAG, "unlock achievement=" + id);
	}
}
