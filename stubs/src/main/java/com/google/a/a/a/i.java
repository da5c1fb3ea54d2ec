/*
 * Stand-in for the licensing library's checker. No licence server can be had here: every check
 * is refused through the callback's b().
 */
package com.google.a.a.a;

import android.content.Context;

public class i {
	/**
	 * Keeps neither the policy nor the key. The library's checker holds both to judge answers.
	 */
	public i(Context context, s policy, String publicKey) {
	}

	/** Checks the licence: always refused. */
	public void a(m callback) {
		callback.b();
	}

	/** Ends the checker's work. */
	public void a() {
	}
}
