package com.talrinia.ghtcf;

import com.google.a.a.a.m;

/**
 * No callback does anything once the activity is finishing.
 */
final class LicenseResultCallback implements m {
	final PreferencesActivity activity;
	@Override
	public final void a() {
		if (!activity.isFinishing()) {
			// a() sets the static flag true and passes true to access$200. b() mirrors this with
			// false and also calls access$400.
			com.talrinia.ghtcf.PreferencesActivity.initialized = true;
			PreferencesActivity.access$200(activity, true);
			PreferencesActivity parent = activity;
			String msg = activity.getString(R.string.allow);
			PreferencesActivity.access$000(parent);
		}
	}

	@Override
	public final void a(int errorCode) {
		if (!activity.isFinishing()) {
			String msg = String.format(activity.getString(R.string.application_error), new Object[]
					{
					Integer.valueOf(errorCode)
				});
			PreferencesActivity.access$000(activity);
		}
	}

	@Override
	public final void b() {
		if (!activity.isFinishing()) {
			com.talrinia.ghtcf.PreferencesActivity.initialized = false;
			PreferencesActivity.access$200(activity, false);
			PreferencesActivity parent = activity;
			String msg = activity.getString(R.string.dont_allow);
			PreferencesActivity.access$000(parent);
			PreferencesActivity.access$400(activity);
		}
	}

	private LicenseResultCallback(PreferencesActivity parent) {
		activity = parent;
	}

	/**
	 * The byte argument only selects this constructor.
	 */
	LicenseResultCallback(PreferencesActivity parent, byte unused) {
		this(parent);
	}

}
