// Stand-in for the leaderboard service's SDK: the delegate that the game subclasses with no methods.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
