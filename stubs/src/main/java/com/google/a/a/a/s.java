/*
 * Stand-in for the licensing library's policy, built from a context and an obfuscator.
 * No licence server can be had here, so it never allows.
 */
package com.google.a.a.a;

import android.content.Context;

public class s {
	public s(Context context, a_2 obfuscator) {
	}
}
