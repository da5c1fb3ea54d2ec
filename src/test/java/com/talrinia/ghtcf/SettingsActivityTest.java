/*
 * Tests the offset screen, where up and down buttons step an hour offset and a minute offset shown
 * in two text fields. The values are written to shared preferences when the screen stops, and a
 * new instance reads them back; ClockWidgetTest shows the widget adding them to the hands. Hours
 * stay within -24 to 24 and minutes within -60 to 60, with the limit applied on each press.
 */
package com.talrinia.ghtcf;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.talrinia.ghtcf.sprites.ClockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Each performClick runs the button's listener once, so times counts the steps.
	 */
	private static void press(SettingsActivity settings, int buttonId, int times) {
		for (int i = 0; i < times; i++)
			settings.findViewById(buttonId).performClick();
	}

	private static String field(SettingsActivity settings, int id) {
		return ((EditText) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void offsetsAreSteppedShownKeptAndRestored() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		// The show-name controls start hidden. After stop, scshown is saved as false and sccname
		// as empty.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.checkShowname).getVisibility());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.nameOfClock).getVisibility());

		press(settings, R.id.button_hour_up, 3);
		press(settings, R.id.button_minute_down, 2);
		assertEquals("3", field(settings, R.id.edHours));
		assertEquals("-2", field(settings, R.id.edMinutes));
		controller.pause().stop();

		SharedPreferences prefs = settings.getSharedPreferences(ClockSettings.prefsName, Context.MODE_PRIVATE);
		assertEquals(3, prefs.getInt("schour", 0));
		assertEquals(-2, prefs.getInt("scminute", 0));
		// Each default is the opposite of the expected value, so a missing key would fail the
		// check.
		assertEquals(false, prefs.getBoolean("scshown", true));
		assertEquals("", prefs.getString("sccname", null));

		SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("3", field(again, R.id.edHours));
		assertEquals("-2", field(again, R.id.edMinutes));
	}

	@Test
	public void stepsStopAtTheirBounds() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// From 0, thirty presses would reach 30, so "24" shows the limit. Sixty presses down then
		// cross the whole range and must stop at -24.
		press(settings, R.id.button_hour_up, 30);
		assertEquals("24", field(settings, R.id.edHours));
		press(settings, R.id.button_hour_down, 60);
		assertEquals("-24", field(settings, R.id.edHours));
		press(settings, R.id.button_minute_up, 70);
		assertEquals("60", field(settings, R.id.edMinutes));
		press(settings, R.id.button_minute_down, 130);
		assertEquals("-60", field(settings, R.id.edMinutes));
	}
}
