/*
 * Handles the three callbacks of interface m by updating PreferencesActivity, and each one does
 * nothing once the activity is finishing. The a() and b() paths write the static
 * PreferencesActivity.initialized flag, which is shared by every instance, and they toggle the
 * tabs. The a(int) path changes neither and only posts the allow task.
 */
package com.talrinia.ghtcf;

import com.google.a.a.a.m;

final class LicenseResultCallback implements m {
	final PreferencesActivity activity;
	@Override
	public final void a() {
		if (!activity.isFinishing()) {
			// a() sets the static flag true and passes true to setTabsEnabled. b() mirrors this with
			// false and also calls postDontAllowTask.
			com.talrinia.ghtcf.PreferencesActivity.initialized = true;
			activity.setTabsEnabled(true);
			PreferencesActivity parent = activity;
			String msg = activity.getString(R.string.allow);
			parent.postAllowTask();
		}
	}

	@Override
	public final void a(int errorCode) {
		if (!activity.isFinishing()) {
			String msg = String.format(activity.getString(R.string.application_error), new Object[]
					{
					Integer.valueOf(errorCode)
				});
			activity.postAllowTask();
		}
	}

	@Override
	public final void b() {
		if (!activity.isFinishing()) {
			com.talrinia.ghtcf.PreferencesActivity.initialized = false;
			activity.setTabsEnabled(false);
			PreferencesActivity parent = activity;
			String msg = activity.getString(R.string.dont_allow);
			parent.postAllowTask();
			activity.postDontAllowTask();
		}
	}

	private LicenseResultCallback(PreferencesActivity parent) {
		activity = parent;
	}

	/**
	 * The byte argument is ignored, and this constructor only delegates to the private one.
	 */
	LicenseResultCallback(PreferencesActivity parent, byte unused) {
		this(parent);
	}

}
