/*
 * Runnable that turns off the indeterminate progress indicator of the PreferencesActivity it was
 * built with.
 */
package com.talrinia.ghtcf;

final class DismissProgressRunnable implements Runnable {
	final PreferencesActivity activity;
	@Override
	public final void run() {
		activity.setProgressBarIndeterminateVisibility(false);
	}

	DismissProgressRunnable(PreferencesActivity parent) {
		activity = parent;
	}
}
