/*
 * Scroll listener that keeps a PreferencesActivity reference, but both of its callbacks have empty
 * bodies, so attaching it leaves scrolling as it was.
 */
package com.talrinia.ghtcf;

import android.widget.AbsListView;

final class PreferencesScrollListener implements AbsListView.OnScrollListener {
	final PreferencesActivity activity;
	@Override
	public final void onScroll(AbsListView absListview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListview, int scrollState) {
	}
	PreferencesScrollListener(PreferencesActivity parent) {
		activity = parent;
	}
}
