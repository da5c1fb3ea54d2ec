/*
 * Tests the component picker. The screen shows a grid of sprite frames for the chosen component
 * and material, a preview clock, and tabs whose backgrounds mark the selection. Every test starts
 * with the hands tab and the wood style saved in preferences, and with the zone set to UTC. A tap
 * on a frame writes the hour and minute hand ids into the ClockSettings singleton. Stopping the
 * screen saves them and broadcasts a user update to the widget provider. The licence check is
 * refused here, so the tabs start disabled.
 */
package com.talrinia.ghtcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.talrinia.ghtcf.components.AnalogClockEx;
import com.talrinia.ghtcf.sprites.ClockSettings;
import com.talrinia.ghtcf.sprites.SpriteTables;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesActivityTest {

	/**
	 * Read when the instance is built, before the zone changes, so restoreZone can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Context context;

	@Before
	public void saveHandsWoodChoice() {
		// The host's clock stands at midnight, 1 January 1970 UTC: both hands point to 12.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		context = RuntimeEnvironment.getApplication();
		// The saved values are the view ids of the tabs themselves, so the screen restores its
		// selection by id.
		context.getSharedPreferences(ClockSettings.prefsName, Context.MODE_PRIVATE).edit()
				.putInt("sccomp", R.id.button_hands).putInt("scstyle", R.id.button_Wood).commit();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static GridView grid(PreferencesActivity activity) {
		return activity.findViewById(R.id.gridComponents);
	}

	private static int tabBackground(PreferencesActivity activity, int id) {
		// getCreatedFromResId gives the drawable resource the background came from, which tells a
		// selected tab (the _select drawable) from a plain one.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void gridShowsTheSavedComponentAndStyle() {
		PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
		GridView grid = grid(activity);
		assertEquals(SpriteTables.whFrames.length, grid.getAdapter().getCount());
		// assertSame shows the adapter serves the table's own entries, not copies of them.
		assertSame(SpriteTables.whFrames[2], grid.getAdapter().getItem(2));
		assertEquals(R.drawable.tab_hands_select, tabBackground(activity, R.id.button_hands));
		assertEquals(R.drawable.tab_wood_select, tabBackground(activity, R.id.button_Wood));
		assertEquals(R.drawable.tab_glass, tabBackground(activity, R.id.button_Glass));
	}

	@Test
	public void tapOnAHandFramePutsBothIdsIntoSettingsAndPreview() {
		PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
		GridView grid = grid(activity);
		// The view passed is null, so the listener must work from the position alone. Position 1
		// is the second frame, whose ids are whh2 and whm2.
		grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
		ClockSettings settings = ClockSettings.getInstance();
		assertEquals(R.drawable.whh2, settings.getHourHandId());
		assertEquals(R.drawable.whm2, settings.getMinuteHandId());

		AnalogClockEx preview = activity.findViewById(R.id.clockPreview);
		Bitmap drawn = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new Canvas(drawn));
		// Above the hour hand's tip only the minute hand lies on the dial.
		Bitmap minuteHand = BitmapFactory.decodeResource(activity.getResources(), R.drawable.whm2);
		assertEquals(120, drawn.getWidth());
		// The two pixels can match only if the hand bitmap lands on the 120 px preview unscaled
		// and unshifted. A different preview size would break this check.
		assertEquals(minuteHand.getPixel(60, 20), drawn.getPixel(60, 20));
	}

	@Test
	public void leavingKeepsTheChoiceAndTellsTheWidgetAndANewScreenRestoresIt() {
		ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
		GridView grid = grid(controller.get());
		// Position 2 is the third frame: whh3 and whm3.
		grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));
		// pause and stop run onPause and onStop, which is where the choice is saved and the update
		// is sent.
		controller.pause().stop();

		assertEquals(R.drawable.whh3, context.getSharedPreferences(ClockSettings.prefsName, Context.MODE_PRIVATE).getInt("scahandh", 0));
		// The update must be the first broadcast this test sees.
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.talrinia.ghtcf.action.ACTION_USER_UPDATE", update.getAction());
		assertEquals(ScWidgetProvider.class.getName(), update.getComponent().getClassName());

		// Clearing the singleton shows that the new screen reads the saved ids back from
		// preferences rather than from memory.
		ClockSettings.getInstance().setHourHandId(0);
		ClockSettings.getInstance().setMinuteHandId(0);
		PreferencesActivity again = Robolectric.setupActivity(PreferencesActivity.class);
		assertEquals(R.drawable.whh3, ClockSettings.getInstance().getHourHandId());
		assertEquals(R.drawable.whm3, ClockSettings.getInstance().getMinuteHandId());
		assertEquals(SpriteTables.whFrames.length, grid(again).getAdapter().getCount());
	}

	@Test
	public void refusedLicenceDisablesTheTabsAndATabTapChangesNothing() {
		PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
		assertFalse(PreferencesActivity.initialized);
		// The refusal is reported by showing the dont_allow text as a toast.
		assertEquals(activity.getString(R.string.dont_allow), ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.button_border, R.id.button_dial, R.id.button_digits, R.id.button_hands,
				R.id.button_Glass, R.id.button_Metal, R.id.button_Wood, R.id.button_Plastic})
			assertFalse(activity.findViewById(id).isEnabled());

		// These taps must leave the grid, the Glass tab and the preview as they were.
		activity.findViewById(R.id.button_Glass).performClick();
		activity.findViewById(R.id.button_border).performClick();
		assertEquals(SpriteTables.whFrames.length, grid(activity).getAdapter().getCount());
		assertEquals(R.drawable.tab_glass, tabBackground(activity, R.id.button_Glass));
		assertTrue(activity.findViewById(R.id.clockPreview).getVisibility() == View.VISIBLE);
	}
}
