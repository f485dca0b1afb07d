// Stand-in for the leaderboard service's SDK: the settings that OpenFeint.initialize logs.
package com.openfeint.api;

public class OpenFeintSettings {
	public final String name, key, secret, id;

	public OpenFeintSettings(String name, String key, String secret, String id) {
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
	}
}
