/*
 * Turns widget broadcasts into starts and stops of ScClockService. onReceive matches each action
 * itself and does not call the base dispatch. Updates and the custom user action go through
 * onUpdate, which starts the service with the widget ids and the resourceUpdates flag. Disabling
 * the last widget stops the service.
 */
package com.talrinia.ghtcf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ScWidgetProvider extends AppWidgetProvider {

	/**
	 * Static flag set true by both update paths in onReceive and never reset here, so after that
	 * every onUpdate in this process passes true.
	 */
	private static boolean resourceUpdates = false;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
	}

	@Override
	public void onDisabled(Context context) {
		Intent serviceIntent = new Intent(context.getApplicationContext(), ScClockService.class);
		context.stopService(serviceIntent);
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();	
		if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equalsIgnoreCase(action)) {
			Bundle extras = intent.getExtras();
			if(extras != null) {
				resourceUpdates = true;
				// The ids in the broadcast are ignored, and every widget of this provider's class
				// is asked for instead.
				int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, this.getClass()));
				if(appWidgetIds != null && appWidgetIds.length > 0) onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
			}
		}
		if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equalsIgnoreCase(action)) {
			Bundle extras = intent.getExtras();
			if(extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
	            int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
	            int[] appWidgetIds = { appWidgetId };
	            onDeleted(context, appWidgetIds);
			}
		}
		if(AppWidgetManager.ACTION_APPWIDGET_ENABLED.equalsIgnoreCase(action)) this.onEnabled(context);
		if(AppWidgetManager.ACTION_APPWIDGET_DISABLED.equalsIgnoreCase(action)) this.onDisabled(context);	
		// Unlike the system actions above, this custom action is matched case-sensitively and
		// needs no extras.
		if("com.talrinia.ghtcf.action.ACTION_USER_UPDATE".equals(action)) {
			int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, this.getClass()));
			if(appWidgetIds != null && appWidgetIds.length > 0) {
				resourceUpdates = true;
				onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent serviceIntent = new Intent(context.getApplicationContext(), ScClockService.class);
		serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		serviceIntent.putExtra("ResourceUpdates", resourceUpdates);
		context.startService(serviceIntent);
	}
}
