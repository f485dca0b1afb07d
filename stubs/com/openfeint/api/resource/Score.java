// Stand-in for the leaderboard service's SDK: submitTo logs what the server would have received.
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Score {
	public final long score;
	public final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public void submitTo(Leaderboard leaderboard, Object callback) {
		Log.i(OpenFeint.TAG, "score=" + score + " text=" + displayText + " leaderboard=" + leaderboard.id);
	}
}
