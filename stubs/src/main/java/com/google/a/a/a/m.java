/*
 * Stand-in for the licensing library's result callback (no registry serves it under this name).
 * a() allows, a(int) reports an error code, b() refuses.
 */
package com.google.a.a.a;

public interface m {
	void a();

	void a(int errorCode);

	void b();
}
