package com.talrinia.ghtcf;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes each click's adapter view and position to selectComponentItem. The id is ignored.
 */
final class PreferencesItemClickListener implements AdapterView.OnItemClickListener {
	final PreferencesActivity activity;
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectComponentItem(parent, position);
	}

	PreferencesItemClickListener(PreferencesActivity parent) {
		activity = parent;
	}
}
