/*
 * Checks how the screens hand off to each other. Each click or menu item is followed by reading
 * the next started intent from the Robolectric shadow, and none of those activities is run. The
 * HelpCaller extra tells HelpActivity which screen opened it: 0 from the menu, 1 from preferences
 * and 2 from settings, with -1 as the default when the extra is missing. The last test builds
 * HelpActivity from a recorded intent and checks which page it loads.
 */
package com.talrinia.ghtcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.AlarmClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Menu, About and Help screens, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * Takes the next queued intent. If nothing was started, the intent is null and this throws
	 * NullPointerException rather than failing an assertion.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void menuButtonsAndItemsOpenTheirScreens() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		ShadowActivity shadow = shadowOf(menu);

		menu.findViewById(R.id.button_alarm).performClick();
		// The alarm button starts an intent by action alone, so it is checked by action rather
		// than by component.
		assertEquals(AlarmClock.ACTION_SET_ALARM, shadow.getNextStartedActivity().getAction());
		menu.findViewById(R.id.button_preferences).performClick();
		next(menu, PreferencesActivity.class);
		menu.findViewById(R.id.button_about).performClick();
		next(menu, InfoActivity.class);

		shadow.clickMenuItem(R.id.action_help);
		assertEquals(0, next(menu, HelpActivity.class).getIntExtra("HelpCaller", -1));
		shadow.clickMenuItem(R.id.action_about);
		next(menu, InfoActivity.class);
	}

	@Test
	public void aboutScreenShowsTheAppName() {
		InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
		ViewGroup content = info.findViewById(android.R.id.content);
		// Relies on the shape of the layout: the first child of the content frame is a ViewGroup,
		// and its first child is the title. Reordering the layout breaks these casts.
		TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(info.getString(R.string.app_name), title.getText().toString());
	}

	@Test
	public void helpItemsOpenHelpWithTheirCallerAndTheShippedPage() throws Exception {
		PreferencesActivity preferences = Robolectric.setupActivity(PreferencesActivity.class);
		shadowOf(preferences).clickMenuItem(R.id.action_help);
		assertEquals(1, next(preferences, HelpActivity.class).getIntExtra("HelpCaller", -1));
		shadowOf(preferences).clickMenuItem(R.id.action_about);
		next(preferences, InfoActivity.class);
		shadowOf(preferences).clickMenuItem(R.id.action_settings);
		next(preferences, SettingsActivity.class);

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		shadowOf(settings).clickMenuItem(R.id.action_help);
		Intent help = next(settings, HelpActivity.class);
		assertEquals(2, help.getIntExtra("HelpCaller", -1));
		shadowOf(settings).clickMenuItem(R.id.action_about);
		next(settings, InfoActivity.class);

		// Built from the intent the settings screen sent, so the screen receives HelpCaller 2.
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		WebView page = helpScreen.findViewById(R.id.viewHelp);
		// The shadow WebView records the URL and does not load it, so the next line checks
		// separately that the asset is packaged.
		assertEquals("file:///android_asset/hlp-en.html", shadowOf(page).getLastLoadedUrl());
		assertNotNull(helpScreen.getAssets().open("hlp-en.html"));
	}
}
