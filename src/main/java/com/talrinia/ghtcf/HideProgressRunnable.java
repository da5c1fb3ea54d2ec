/*
 * Runnable that hides the indeterminate progress indicator of the PreferencesActivity passed to
 * its constructor.
 */
package com.talrinia.ghtcf;

final class HideProgressRunnable implements Runnable {
	final PreferencesActivity activity;
	@Override
	public final void run() {
		activity.setProgressBarIndeterminateVisibility(false);
	}

	HideProgressRunnable(PreferencesActivity parent) {
		activity = parent;
	}
}
