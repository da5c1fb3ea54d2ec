/*
 * Broadcast receiver that passes every broadcast it gets to its service's updateWidgets, whatever
 * the intent's action or extras.
 */
package com.talrinia.ghtcf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ClockServiceReceiver extends BroadcastReceiver {
	final ScClockService service;

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.updateWidgets();
	}

	ClockServiceReceiver(ScClockService service) {
		super();
		this.service = service;
	}
}
