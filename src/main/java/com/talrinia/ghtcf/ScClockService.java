/*
 * Keeps the home-screen clock widget drawn. It registers a receiver, built with this service, for
 * minute ticks and for time and time-zone changes, and it redraws on every start command.
 * loadSettings reads the part ids that PreferencesActivity saved, decodes them into static bitmaps
 * and works out a display scale from the dial, else the border, else the digits. updateWidgets
 * then rotates and scales fresh copies of the two hand bitmaps for the current time and pushes one
 * RemoteViews to every placed widget. A start intent with the ResourceUpdates extra set forces a
 * reload.
 */
package com.talrinia.ghtcf;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.talrinia.ghtcf.sprites.ClockSettings;

public class ScClockService extends Service {
	
	/**
	 * Created on the service's main thread and passed to registerReceiver, so time broadcasts are
	 * delivered on that thread.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * Static fields outlive any single service instance in the process; loadSettings writes them
	 * and updateWidgets reads them.
	 */
	private static Bitmap hourHandBitmap;
	private static Bitmap minuteHandBitmap;
	private static Bitmap dialBitmap;
	private static Bitmap digitsBitmap;
	private static Bitmap borderBitmap;
	
	private static int dialId;
	private static int digitsId;
	private static int borderId;
	
	/**
	 * Added to the current hour and minute before the hands are placed; read from "schour" and
	 * "scminute", default 0.
	 */
	private static int hourOffset;
	private static int minuteOffset;
	
	private static Time time;
	
	/**
	 * Ratio of a part's density-scaled size to its decoded pixel size, applied to both hands;
	 * onCreate sets it to 1.0 first.
	 */
	private static float scale;

	@Override
	public IBinder onBind(Intent intent) {
	
		// Returning null means the service can only be started, not bound.
		return null; // Bound service not supported
		
	}

	@Override
	public void onCreate() {
		
		// Tick Receiver
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		
		try {
			
			// A registration failure is logged, not thrown; the service then keeps running but
			// gets no ticks.
			getApplicationContext().registerReceiver(timeReceiver, intentFilter, null, handler);
		
		} catch (Exception ex) {
			
			 Log.e("CompositeClockService", "Error - OnEnabled - register receiver", ex);
		}
		
		// One Time object is reused by every update.
		time = new Time();
		
		scale = 1.0f;

		loadSettings();
	}

	@Override
	public void onDestroy() {

		try {
			
			// unregisterReceiver throws if the receiver was never registered, for example when
			// registration failed in onCreate; that case is logged.
			getApplicationContext().unregisterReceiver(timeReceiver);
			
		} catch (Exception ex) {
			
			Log.e("CompositeClockService", "Error - OnDisabled - unregister receiver", ex);
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		super.onStartCommand(intent, flags, startId);
		
		// A sticky restart delivers a null intent
		boolean resourceUpdates = intent != null && intent.getBooleanExtra("ResourceUpdates", false);
		
		if (resourceUpdates) {
			
			// Without the flag, the cached bitmaps are reused and only the hands are redrawn.
			loadSettings();	
		}
		updateWidgets();
		// The system may restart the service after killing it; the restart intent is null, which
		// the check above handles.
		return START_STICKY;
	}
	
	private void loadSettings() {
		
		// Re-load settings and determine scale
		synchronized(this) {
			
			
			SharedPreferences settings = getSharedPreferences(ClockSettings.prefsName, MODE_PRIVATE);

			// A stored id of 0 for the dial, digits or border decodes R.drawable.z0 instead. Hand
			// ids are decoded as stored, and any failure from them is caught in updateWidgets.
			dialId = settings.getInt("scadial", R.drawable.dial);
			digitsId = settings.getInt("scddigs", R.drawable.digs);
			borderId = settings.getInt("scddial", R.drawable.border);
			
			int hourHandId = settings.getInt("scahandh", R.drawable.hh);
			int minuteHandId = settings.getInt("scahandm", R.drawable.hm);
			
			hourOffset = settings.getInt("schour", 0);
			minuteOffset = settings.getInt("scminute", 0);
			
			if (dialId != 0) 
				dialBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), dialId);
			else
				dialBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.z0);
			
			if (digitsId != 0) 
				digitsBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), digitsId);
			else
				digitsBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.z0);
			
			if (borderId != 0) 
				borderBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), borderId);
			else
				borderBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.z0);
			
			hourHandBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), hourHandId);
			minuteHandBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), minuteHandId);
			
			boolean calculateScale = false;
			
			DisplayMetrics metrics = new DisplayMetrics();
			
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			
			// Keeps the larger of the height and width ratios. For example, a dial of 200×180
			// pixels with a scaled size of 300×280 gives 1.5 against 1.556, so scale becomes
			// 1.556.
			if (dialBitmap != null) {
				
				int scaledHeight = dialBitmap.getScaledHeight(metrics);
				int scaledWidth = dialBitmap.getScaledWidth(metrics);
				
				scale = (float) scaledHeight / dialBitmap.getHeight();
				
				float scaleW = (float) scaledWidth / dialBitmap.getWidth();
				
				// Keep the larger of both ratios
				if (scaleW != scale) { 
					
					if (scale < scaleW) {
						
						scale = scaleW;
					}
				}
				
				calculateScale = true;
			}
			
			// The border is measured only when no dial bitmap was decoded.
			if (!calculateScale) {
				
				if (borderBitmap != null) {
					
					int scaledHeight = borderBitmap.getScaledHeight(metrics);
					int scaledWidth = borderBitmap.getScaledWidth(metrics);
					
					scale = (float) scaledHeight / borderBitmap.getHeight();
					
					float scaleW = (float) scaledWidth / borderBitmap.getWidth();
					
					// Keep the larger of both ratios
					if (scaleW != scale) { 
						
						if (scale < scaleW) {
							
							scale = scaleW;
						}
					}

					calculateScale = true;
				}	
			}
			
			// The digits fallback uses the height ratio only. If all three bitmaps are null, scale
			// keeps its previous value, which is 1.0 on the first load.
			if (!calculateScale) {
				
				if (digitsBitmap != null) {
					
					scale = (float) digitsBitmap.getScaledHeight(metrics) / digitsBitmap.getHeight();
				}
			}

		}
	}

	/**
	 * Field initializers run before onCreate, so the receiver exists when onCreate registers it.
	 */
	private final BroadcastReceiver timeReceiver = new ClockServiceReceiver(this); 
		
	public final void updateWidgets() {
		
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		
		// With the screen off nothing is drawn; the next tick or start command after it comes back
		// on redraws the widget.
		if (powerManager.isScreenOn()) {
			
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
			ComponentName thisWidget = new ComponentName(getApplicationContext(), ScWidgetProvider.class);
			
			RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_clock_a);
			
			remoteViews.setImageViewBitmap(R.id.analogDial, dialBitmap);
			remoteViews.setImageViewBitmap(R.id.analogDigs, digitsBitmap);
			remoteViews.setImageViewBitmap(R.id.analogBorder, borderBitmap);
			
			Bitmap hourBitmap = null;
			Bitmap minuteBitmap = null;
			
			// determine hand positions
			time.setToNow();
			
			// Example at 14:30:30 with zero offsets: minutes is 30.5 and hourAngle is 14.508. The
			// hour hand turns 435.25°, which is 75.25° past twelve, and the minute hand turns
			// 183°.
			int hours = time.hour + hourOffset;
	        float minutes =  time.minute + minuteOffset + (time.second / 60.0f);
	        
			//hand position
			Matrix hourMatrix = new Matrix();  
			float hourAngle = (hours + (minutes/60));        
			hourMatrix.postRotate(360 * (hourAngle / 12));
			// The hand is rotated first and then scaled, both about the origin. createBitmap sizes
			// its result to the transformed bounds, so a rotated hand comes back larger than its
			// source.
			hourMatrix.postScale(scale, scale);
			Matrix minuteMatrix = new Matrix();
			minuteMatrix.postRotate(360 * (minutes / 60));
			minuteMatrix.postScale(scale, scale);
		
			// A failure on either hand, such as a null source bitmap, is logged. The widget is
			// still updated with whatever was set before the failure.
			try {

			hourBitmap = Bitmap.createBitmap(hourHandBitmap, 0, 0,
					hourHandBitmap.getWidth(),
					hourHandBitmap.getHeight(), hourMatrix, true);
			
			if (hourBitmap != null)
				remoteViews.setImageViewBitmap(R.id.handHour, hourBitmap);
			
			minuteBitmap = Bitmap.createBitmap(minuteHandBitmap, 0, 0,
					minuteHandBitmap.getWidth(),
					minuteHandBitmap.getHeight(), minuteMatrix, true);
			
			if (minuteBitmap != null)
				remoteViews.setImageViewBitmap(R.id.handMinute, minuteBitmap);

			} catch(Exception e) {
				
				Log.e("CompositeClockService", "update clock resources. ", e);
			}
			
			
		   	Intent clockIntent = new Intent(Intent.ACTION_MAIN);
	    	clockIntent.addCategory( Intent.CATEGORY_LAUNCHER );

	    	clockIntent.setComponent(new ComponentName("com.talrinia.ghtcf", "com.talrinia.ghtcf.MenuActivity"));

	    	// Tapping the dial opens MenuActivity through the explicit component set above.
	    	remoteViews.setOnClickPendingIntent(R.id.analogDial, PendingIntent.getActivity(getApplicationContext(), 0, clockIntent,0));
			
			// Update the widget
			int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			// The same RemoteViews goes to every placed instance; with none placed, nothing is
			// updated.
			for (int widgetId : widgetIds) {
				
				appWidgetManager.updateAppWidget(widgetId, remoteViews);
			}
		}
	}
	
	

}
