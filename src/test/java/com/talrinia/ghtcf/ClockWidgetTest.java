/*
 * Tests the home-screen widget from start to finish under Robolectric. A shadow widget manager
 * hosts the provider, the service intent the provider queued is run by hand, and the assertions
 * read the bitmaps the service placed in the widget's ImageViews. Settings reach the service only
 * through the shared preferences file named by ClockSettings.prefsName, so they are saved before
 * place() or before a user-update broadcast. Each test sets the default zone to UTC, so times set
 * through SystemClock read as plain hours.
 */
package com.talrinia.ghtcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.widget.ImageView;

import com.talrinia.ghtcf.sprites.ClockSettings;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget: Robolectric plays the launcher and delivers the broadcasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWidgetTest {

	/**
	 * Milliseconds in one hour. In UTC, 3 * HOUR is 03:00 on the first day of the clock.
	 */
	private static final long HOUR = 3600000L;
	/**
	 * Read when the instance is built, before setUp changes the zone, so restoreZone can put the
	 * old zone back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private ShadowAppWidgetManager widgets;
	private int widgetId;

	@Before
	public void setUp() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private void save(String key, int value) {
		// commit writes synchronously, so the service sees the new value the next time it reads
		// settings.
		app.getSharedPreferences(ClockSettings.prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/** Places one widget and runs the service that the provider asked for. */
	private ServiceController<ScClockService> place() {
		// Must run after any save the test relies on, because the service reads the settings when
		// it starts.
		widgetId = widgets.createWidget(ScWidgetProvider.class, R.layout.widget_clock_a);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ScClockService.class.getName(), started.getComponent().getClassName());
		// The provider must pass ResourceUpdates. The reload step later reads it as a boolean that
		// has to be true.
		assertTrue(started.hasExtra("ResourceUpdates"));
		return Robolectric.buildService(ScClockService.class, started).create().startCommand(0, 1);
	}

	private Bitmap shown(int viewId) {
		ImageView view = widgets.getViewFor(widgetId).findViewById(viewId);
		// Throws ClassCastException if the service put anything but a bitmap drawable into the
		// view.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private Bitmap art(int drawableId) {
		return BitmapFactory.decodeResource(app.getResources(), drawableId);
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, and idling it delivers the broadcast before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placedWidgetDrawsTheSavedPartsAndItsDialOpensTheMenu() {
		save("scadial", R.drawable.dg3);
		place();
		// Only the dial was saved, so the other four parts must equal their default drawables.
		assertTrue(shown(R.id.analogDial).sameAs(art(R.drawable.dg3)));
		assertTrue(shown(R.id.analogDigs).sameAs(art(R.drawable.digs)));
		assertTrue(shown(R.id.analogBorder).sameAs(art(R.drawable.border)));
		assertTrue(shown(R.id.handHour).sameAs(art(R.drawable.hh)));
		assertTrue(shown(R.id.handMinute).sameAs(art(R.drawable.hm)));

		widgets.getViewFor(widgetId).findViewById(R.id.analogDial).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void tickRedrawsUserUpdateReloadsAndScreenOffDrawsNothing() {
		ServiceController<ScClockService> service = place();
		// The clock has not been moved yet, so this is the hour hand at midnight UTC.
		Bitmap midnight = shown(R.id.handHour);

		SystemClock.setCurrentTimeMillis(3 * HOUR);
		broadcast(new Intent(Intent.ACTION_TIME_TICK));
		Bitmap three = shown(R.id.handHour);
		assertFalse(three.sameAs(midnight));

		// With the screen off, a tick must leave the last bitmap alone. The hand therefore still
		// shows three although the clock reads four.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
		SystemClock.setCurrentTimeMillis(4 * HOUR);
		broadcast(new Intent(Intent.ACTION_TIME_TICK));
		assertTrue(shown(R.id.handHour).sameAs(three));
		// The screen is turned back on before the reload step.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);

		save("scadial", R.drawable.dm5);
		// The explicit component delivers this custom action straight to the provider. The
		// provider must answer by starting the service with ResourceUpdates set to true.
		broadcast(new Intent("com.talrinia.ghtcf.action.ACTION_USER_UPDATE").setClass(app, ScWidgetProvider.class));
		Intent reload = shadowOf(app).getNextStartedService();
		assertTrue(reload.getBooleanExtra("ResourceUpdates", false));
		// Start id 2 on the same service instance, as a second start command would arrive.
		service.withIntent(reload).startCommand(0, 2);
		assertTrue(shown(R.id.analogDial).sameAs(art(R.drawable.dm5)));
	}

	@Test
	public void removingTheLastWidgetStopsTheService() {
		place();
		// The provider receives DISABLED when the last widget goes away, and it must stop the
		// service in reply.
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, ScWidgetProvider.class));
		assertEquals(ScClockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void handsTurnToTheTimePlusTheOffsets() {
		// 01:00 with +2 h and +30 min: the hour hand at 3:30 (105 degrees), the minute hand at 6.
		SystemClock.setCurrentTimeMillis(HOUR);
		save("schour", 2);
		save("scminute", 30);
		place();

		Bitmap hour = shown(R.id.handHour);
		// The top byte of a pixel is its alpha, and a value other than zero means the hand covers
		// that point. At 105 degrees clockwise from 12 the hand points right and slightly down:
		// about 20 px out, that is (cx + 19, cy + 5). Straight up and straight left must stay
		// clear.
		int cx = hour.getWidth() / 2, cy = hour.getHeight() / 2;
		assertNotEquals(0, hour.getPixel(cx + 19, cy + 5) >>> 24);
		assertEquals(0, hour.getPixel(cx, cy - 20) >>> 24);
		assertEquals(0, hour.getPixel(cx - 20, cy) >>> 24);

		Bitmap minute = shown(R.id.handMinute);
		cx = minute.getWidth() / 2;
		cy = minute.getHeight() / 2;
		// 30 minutes is 180 degrees, so the minute hand covers the point below the centre and
		// leaves the point above it clear.
		assertNotEquals(0, minute.getPixel(cx, cy + 30) >>> 24);
		assertEquals(0, minute.getPixel(cx, cy - 30) >>> 24);
	}
}
