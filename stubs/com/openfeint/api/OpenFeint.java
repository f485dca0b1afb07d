// Stand-in for the leaderboard service's SDK, which no registry serves and whose server is gone:
// it keeps no server and logs what the server would have received.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	public static final String TAG = "OpenFeint";

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i(TAG, "initialize name=" + settings.name + " key=" + settings.key + " secret=" + settings.secret
				+ " id=" + settings.id);
	}
}
