// Stand-in for the leaderboard service's SDK: a leaderboard named by its id.
package com.openfeint.api.resource;

public class Leaderboard {
	public final String id;

	public Leaderboard(String id) {
		this.id = id;
	}
}
