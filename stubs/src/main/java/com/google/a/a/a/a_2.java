/*
 * Stand-in for the licensing library's obfuscator, built from a salt, the package name and the
 * device id. No licence server can be had here, so nothing is stored or read through it.
 */
package com.google.a.a.a;

public class a_2 {
	public a_2(byte[] salt, String packageName, String deviceId) {
	}
}
