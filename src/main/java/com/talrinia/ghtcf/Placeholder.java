/*
 * Empty final class with no fields or methods, so it holds no state or behaviour.
 */
package com.talrinia.ghtcf;

public final class Placeholder {
}
