/*
 * Lets the user build a clock from four parts (border, dial, digits, hands) in four materials,
 * preview it and save it for the home-screen widget. onCreate loads the saved ids from shared
 * preferences into the shared ClockSettings object, fills the preview and builds the grid.
 * applyComponentStyle then loads the grid's adapter with the sprite table for the chosen part and
 * material. selectComponentItem writes a picked grid item's resource id into ClockSettings and
 * redraws the preview. onStop writes every value back under the same keys and broadcasts an update
 * action to ScWidgetProvider.
 */
package com.talrinia.ghtcf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.a.a.a.m;
import com.google.a.a.a.s;
import com.talrinia.ghtcf.components.AnalogClockEx;
import com.talrinia.ghtcf.sprites.ClockSettings;
import com.talrinia.ghtcf.sprites.FrameDef;
import com.talrinia.ghtcf.sprites.SpriteTables;

import java.util.ArrayList;

public class PreferencesActivity extends Activity {

	/**
	 * Null when the layout has no view with this id; both places that fill the preview check for
	 * that first.
	 */
	private AnalogClockEx clockPreview;
	
	/**
	 * Static, so the value outlives this instance. onCreate sets it to true before the grid setup,
	 * so that block always runs; the licence result at the end of onCreate then sets it, and the
	 * two tab handlers run only while it is true.
	 */
	static boolean initialized;

	/**
	 * Created in onCreate on the UI thread, so the runnables queued by postAllowTask and
	 * postDontAllowTask run on that thread whichever thread posts them.
	 */
	Handler handler;
	
	/**
	 * Shared singleton holding the drawable ids of the chosen parts.
	 */
	static ClockSettings clockSettings = ClockSettings.getInstance();
	
	/**
	 * Holds the view id of the chosen part tab (for example R.id.button_dial), not an index. It is
	 * saved under "sccomp", and selectComponentItem reads it to decide which setting a grid tap
	 * changes.
	 */
	int selectedComponent;
	/**
	 * View id of the chosen material tab, saved under "scstyle"; a value of 0 makes the tab
	 * handlers skip reloading the grid.
	 */
	private int selectedStyle;
	
	private GridView componentGrid;
	
	private Button glassButton;
	private Button metalButton;
	private Button woodButton;
	private Button plasticButton;
	
	private Button borderButton;
	private Button dialButton;
	private Button digitsButton;
	private Button handsButton;
		
	/**
	 * List of commponents 
	 */
	private ArrayList componentList;
	
	/**
	 * Clear component list
	 */
	private void clearComponentList() {
		
		// Created on first use; later calls empty the same list instead of replacing it.
		if (componentList == null) {
			
			componentList = new ArrayList();
			
			
		} else
			componentList.clear();
	}
	
	/**
	 * Built once in onCreate and stays null before that; applyComponentStyle swaps the sprite
	 * table it shows.
	 */
	private ComponentGridAdapter componentAdapter;
	
	/**
	 * Resets all four material tabs to their normal backgrounds, then highlights only the tab
	 * whose id matches. An id matching no tab is still stored but leaves every tab plain.
	 */
	private void selectStyle(int newStyle) {
				
		glassButton.setBackgroundResource(R.drawable.tab_glass);
		metalButton.setBackgroundResource(R.drawable.tab_metal);
		plasticButton.setBackgroundResource(R.drawable.tab_plastic);
		woodButton.setBackgroundResource(R.drawable.tab_wood);
		
		selectedStyle = newStyle;
		    
		switch (selectedStyle) {
			
			case R.id.button_Glass:
				glassButton.setBackgroundResource(R.drawable.tab_glass_select);
				break;
			case R.id.button_Metal:
				metalButton.setBackgroundResource(R.drawable.tab_metal_select);
				break;
			case R.id.button_Wood:
				woodButton.setBackgroundResource(R.drawable.tab_wood_select);
				break;
			case R.id.button_Plastic:
				plasticButton.setBackgroundResource(R.drawable.tab_plastic_select);
				break;	
		}
				
	}
	
	/**
	 * Chooses one of sixteen sprite tables from the part id and the material id. For example,
	 * button_dial with button_Wood gives SpriteTables.dwFrames. An id that matches no case leaves
	 * the adapter's previous table in place.
	 */
	private void applyComponentStyle(int component, int style) {
		
		clearComponentList();
		
		switch (component) {
			case R.id.button_border:
				
				switch (style) {
					case R.id.button_Glass:
						componentAdapter.setComponents(SpriteTables.bgFrames);
						break;
					case R.id.button_Metal:
						componentAdapter.setComponents(SpriteTables.bmFrames);
						break;
					case R.id.button_Wood:
						componentAdapter.setComponents(SpriteTables.bwFrames);
						break;
					case R.id.button_Plastic:
						componentAdapter.setComponents(SpriteTables.bpFrames);
						break;  
				}
				break;

			case R.id.button_dial:
				
				switch (style) {
					case R.id.button_Glass:
						componentAdapter.setComponents(SpriteTables.dgFrames);
						break;
					case R.id.button_Metal:
						componentAdapter.setComponents(SpriteTables.dmFrames);
						break;
					case R.id.button_Wood:
						componentAdapter.setComponents(SpriteTables.dwFrames);
						break;
					case R.id.button_Plastic:
						componentAdapter.setComponents(SpriteTables.dpFrames);
						break; 
				}
				break;

				case R.id.button_digits:
					
				switch (style) {
					case R.id.button_Glass:
						componentAdapter.setComponents(SpriteTables.sgFrames);
						break;
					case R.id.button_Metal:
						componentAdapter.setComponents(SpriteTables.smFrames);
						break;
					case R.id.button_Wood:
						componentAdapter.setComponents(SpriteTables.swFrames);
						break;
					case R.id.button_Plastic:
						componentAdapter.setComponents(SpriteTables.spFrames);
						break;
				}
				break;

			case R.id.button_hands:
				
				switch (style) {
					case R.id.button_Glass:
						componentAdapter.setComponents(SpriteTables.ghFrames);
						break;
					case R.id.button_Metal:
						componentAdapter.setComponents(SpriteTables.mhFrames);
						break;
					case R.id.button_Wood:
						componentAdapter.setComponents(SpriteTables.whFrames);
						break;
					case R.id.button_Plastic:
						componentAdapter.setComponents(SpriteTables.hpFrames);
						break;
					}
				break;  
			default:
		}
			
		// The grid redraws its cells from the swapped table only after this notification.
		if(componentAdapter != null)
			componentAdapter.notifyDataSetChanged();	
	}
	
	
	/**
	 * A stored id of 0 for the dial, digits or border becomes R.drawable.z0, so the preview always
	 * gets a resource; hand ids are passed on unchanged. invalidate makes the view redraw with the
	 * new ids.
	 */
	final void refreshClockPreview() {
		
		if (clockPreview != null) {
			
			clockPreview.setDialResourceId(clockSettings.getDialId() != 0 ? clockSettings.getDialId() : R.drawable.z0);
			clockPreview.setDigsResourceId(clockSettings.getDigitsId() != 0 ? clockSettings.getDigitsId() : R.drawable.z0);
			clockPreview.setBorderResourceId(clockSettings.getBorderId() != 0 ? clockSettings.getBorderId() : R.drawable.z0);
			clockPreview.setHandResourceIds(clockSettings.getHourHandId(), clockSettings.getMinuteHandId());
			clockPreview.invalidate();
		}
	}
	
	/**
	 * Same pattern as selectStyle, for the four part tabs: clear every highlight, store the id,
	 * highlight the match.
	 */
	private void selectComponentTab(int newTab) {
		
		borderButton.setBackgroundResource(R.drawable.tab_border);
		dialButton.setBackgroundResource(R.drawable.tab_dial);
		digitsButton.setBackgroundResource(R.drawable.tab_digits);
		handsButton.setBackgroundResource(R.drawable.tab_hands);
		
		
		selectedComponent = newTab;
		    
		switch (selectedComponent) {
			
			case R.id.button_border:
				borderButton.setBackgroundResource(R.drawable.tab_border_select);
				break;
			case R.id.button_dial:
				dialButton.setBackgroundResource(R.drawable.tab_dial_select);
				break;
			case R.id.button_digits:
				digitsButton.setBackgroundResource(R.drawable.tab_digits_select);
				break;
			case R.id.button_hands:
				handsButton.setBackgroundResource(R.drawable.tab_hands_select);
				break;	
		}
	}
	
	/**
	 * Enables or disables all eight tab buttons together; disabling also shows the dont_allow
	 * toast.
	 */
	void setTabsEnabled(boolean enabled) {
		
		glassButton.setEnabled(enabled);		
		metalButton.setEnabled(enabled);
		woodButton.setEnabled(enabled);
		plasticButton.setEnabled(enabled);
		
		borderButton.setEnabled(enabled);
		dialButton.setEnabled(enabled);
		digitsButton.setEnabled(enabled);
		handsButton.setEnabled(enabled);
		
		if (!enabled)
			Toast.makeText(this, R.string.dont_allow, Toast.LENGTH_LONG).show();
			

		
	}
	
	/**
	 * Order matters here. The buttons must be found before setTabsEnabled and the tab selectors
	 * use them, and ClockSettings must be loaded before the preview and the grid read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_preferences);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		glassButton = (Button)findViewById(R.id.button_Glass);
		metalButton = (Button)findViewById(R.id.button_Metal);
		woodButton = (Button)findViewById(R.id.button_Wood);
		plasticButton = (Button)findViewById(R.id.button_Plastic);
		
		borderButton = (Button)findViewById(R.id.button_border);
		dialButton = (Button)findViewById(R.id.button_dial);
		digitsButton = (Button)findViewById(R.id.button_digits);
		handsButton = (Button)findViewById(R.id.button_hands);
		
		initialized = true;
		
	
		handler = new Handler();
		
		String deviceId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
		
		mLicensePolicy = new LicenseResultCallback(this, (byte) 0);
		
		mChecker = new com.google.a.a.a.i(
				this,
				new s(
						this,
						new com.google.a.a.a.a_2(
								SALT,
								this.getPackageName(),
								deviceId)),
								publicKey);
		
		setTabsEnabled(true);
		
		// The same file is written in onStop and read by ScClockService.loadSettings, so the key
		// names and defaults here must stay the same in all three places.
		SharedPreferences scPrefs = getSharedPreferences(ClockSettings.prefsName, MODE_PRIVATE);
		
		// Both branches end with the same defaults, because the getInt fallbacks match the values
		// in the else branch.
		if (scPrefs != null) {
			
			// Get settings from shared preferences 
			clockSettings.setClockType(scPrefs.getInt("sctype", 0));
			
			clockSettings.setDialId(scPrefs.getInt("scadial",  R.drawable.dial));
			clockSettings.setDigitsId(scPrefs.getInt("scddigs", R.drawable.digs));
			
			// "scddial" is the key for the border and "scadial" the key for the dial. onStop,
			// onSaveInstanceState and ScClockService use the same pairing.
			clockSettings.setBorderId(scPrefs.getInt("scddial", R.drawable.border));
			
			clockSettings.setHourHandId(scPrefs.getInt("scahandh", R.drawable.hh));
			clockSettings.setMinuteHandId(scPrefs.getInt("scahandm",  R.drawable.hm));
			
			// Tabs are stored by view id, so the defaults select the border tab and the glass
			// material.
			selectedComponent = scPrefs.getInt("sccomp", R.id.button_border);
			selectedStyle  = scPrefs.getInt("scstyle", R.id.button_Glass);
			
		} else {
		
			// preferences not available - set default
			clockSettings.setClockType(0);
			clockSettings.setDialId(R.drawable.dial);
			clockSettings.setDigitsId(R.drawable.digs);
			clockSettings.setBorderId(R.drawable.border);
			
			clockSettings.setHourHandId(R.drawable.hh);
			clockSettings.setMinuteHandId(R.drawable.hm); 
			
			selectedComponent =  R.id.button_border;
			selectedStyle = R.id.button_Glass;
			
		}
		
		clockPreview = (AnalogClockEx)findViewById(R.id.clockPreview);
		
		
		if (clockPreview != null) {
			
			// Same zero-to-z0 fallback as refreshClockPreview. No invalidate is needed because the
			// view has not been drawn yet.
			clockPreview.setDialResourceId(clockSettings.getDialId() != 0 ? clockSettings.getDialId() : R.drawable.z0);
			clockPreview.setDigsResourceId(clockSettings.getDigitsId() != 0 ? clockSettings.getDigitsId() : R.drawable.z0);
			clockPreview.setBorderResourceId(clockSettings.getBorderId() != 0 ? clockSettings.getBorderId() : R.drawable.z0);
			clockPreview.setHandResourceIds(clockSettings.getHourHandId(), clockSettings.getMinuteHandId());
			
		}
		
		
		if (initialized) {
			
			// setup components' grid 
			componentGrid =  (GridView)findViewById(R.id.gridComponents);
			
			clearComponentList();
			
			// componentList receives one FrameDef built on bz0. The grid itself is fed from the
			// adapter's sprite table, not from this list.
			componentList.add(new FrameDef(new int[1], R.drawable.bz0));	

			// The adapter starts on the glass dial table. applyComponentStyle below replaces it
			// with the saved pair; for example, sccomp=button_hands and scstyle=button_Metal load
			// mhFrames.
			componentAdapter = new ComponentGridAdapter(this, SpriteTables.dgFrames);
		    
		    componentGrid.setAdapter(componentAdapter);

		    // Both listeners receive this activity instance.
		    componentGrid.setOnItemClickListener(new PreferencesItemClickListener(this));
		    
		    componentGrid.setOnScrollListener(new PreferencesScrollListener(this));
		
			selectComponentTab(selectedComponent);
			selectStyle(selectedStyle);
			
			applyComponentStyle(selectedComponent, selectedStyle);
		}
		
		// Runs last, after the tabs, preview and grid are set up.
		mChecker.a(mLicensePolicy);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.preferences, menu);
		return true;
	}
	
	/**
	 * Post the allow task on the UI handler
	 */
	void postAllowTask() {

		// Each runnable receives this activity; posting through the handler puts the work on the
		// UI thread.
		handler.post(new HideProgressRunnable(this));
	}

	/**
	 * Post the don't-allow task on the UI handler
	 */
	void postDontAllowTask() {

		handler.post(new DismissProgressRunnable(this));
	}

	/**
	 * Apply the clicked grid item to the selected component
	 */
	void selectComponentItem(AdapterView parent, int position) {

		// Each grid item is a FrameDef. For the border, dial or digits, resource 0 is the part;
		// for the hands, 0 is the hour hand and 1 the minute hand. If selectedComponent matches no
		// tab, the tap is ignored.
		switch (selectedComponent) {
			case R.id.button_border: {
				FrameDef frame = (FrameDef) parent.getItemAtPosition(position);
				clockSettings.setBorderId(frame.getResourceId(0));
				refreshClockPreview();
				break;
			}
			case R.id.button_dial: {
				FrameDef frame = (FrameDef) parent.getItemAtPosition(position);
				clockSettings.setDialId(frame.getResourceId(0));
				refreshClockPreview();
				break;
			}
			case R.id.button_digits: {
				FrameDef frame = (FrameDef) parent.getItemAtPosition(position);
				clockSettings.setDigitsId(frame.getResourceId(0));
				refreshClockPreview();
				break;
			}
			case R.id.button_hands: {
				FrameDef frame = (FrameDef) parent.getItemAtPosition(position);
				clockSettings.setHourHandId(frame.getResourceId(0));
				clockSettings.setMinuteHandId(frame.getResourceId(1));
				refreshClockPreview();
				break;
			}
			default:
				break;
		}
	}

	private m mLicensePolicy;
	private com.google.a.a.a.i mChecker;
	
	// Salt for the license obfuscator
	private static final byte[] SALT = new byte[] {
		(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
		(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
		(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
		(byte) 0, (byte) 0, (byte) 0, (byte) 0
	};

	// Base64-encoded license public key
	private static final String publicKey = "YOUR_BASE64_PUBLIC_KEY";
	
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		
		mChecker.a();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    // Handle item selection
		switch (item.getItemId()) {
			
	    	case R.id.action_about:
	    		
	    		startActivity(new Intent(this, InfoActivity.class));
	        	break;
	    	
	    	case R.id.action_help:
		      	// Help request
		    	Intent helpIntent = new Intent(this, HelpActivity.class);
		    	// The extra value 1 marks the preferences screen as the caller of help;
		    	// MenuActivity sends 0.
		    	helpIntent.putExtra("HelpCaller", 1);
		    	startActivity(helpIntent);
		        break;
	    	
		    case R.id.action_settings:
		    	
		    	startActivity(new Intent(this, SettingsActivity.class));
		        break;
		        
		    default:
		    	break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	/**
	 * Writes the same keys and values that onStop writes to shared preferences.
	 */
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		
		super.onSaveInstanceState(outState);
		

		outState.putInt("sctype", clockSettings.getClockType());
		
		outState.putInt("scadial", clockSettings.getDialId());
		outState.putInt("scddigs", clockSettings.getDigitsId());
		outState.putInt("scddial", clockSettings.getBorderId());
		outState.putInt("scahandh", clockSettings.getHourHandId());
		outState.putInt("scahandm", clockSettings.getMinuteHandId());
		
		outState.putInt("sccomp", selectedComponent);
		outState.putInt("scstyle", selectedStyle);
		
		
	}
		
	/**
	 * Layout click handler for a part tab; the tapped button's id becomes selectedComponent. The
	 * grid reloads only when both ids are non-zero. While initialized is false, only the toast
	 * appears.
	 */
	public void onSelectComponents(View view) {
		
		if (initialized) {
			
			selectComponentTab(view.getId());
			
			if (selectedStyle != 0 && selectedComponent != 0)
				applyComponentStyle(selectedComponent, selectedStyle);
			
		} else
			Toast.makeText(this, R.string.dont_allow, Toast.LENGTH_LONG).show();

	}
	
	/**
	 * Layout click handler for a material tab, working like onSelectComponents but setting
	 * selectedStyle.
	 */
	public void onSelectGallery(View view) {
		
		if (initialized) {
			
			selectStyle(view.getId());
			
			if (selectedStyle != 0 && selectedComponent != 0)
				applyComponentStyle(selectedComponent, selectedStyle);

		} else
			Toast.makeText(this, R.string.dont_allow, Toast.LENGTH_LONG).show();
		
	}

	@Override
	protected void onStart() {
				
		super.onStart();


	}

	/**
	 * Saves on every stop, so leaving the screen by any route keeps the choice.
	 */
	@Override
	protected void onStop() {
		
		super.onStop();
		
		// Store current settings and update
		SharedPreferences scPrefs = getSharedPreferences(ClockSettings.prefsName, MODE_PRIVATE);
		SharedPreferences.Editor scEditor = scPrefs.edit();
		
		// Preferences to shared preferences
		scEditor.putInt("sctype", clockSettings.getClockType());
		
		scEditor.putInt("scadial", clockSettings.getDialId());
		scEditor.putInt("scddigs", clockSettings.getDigitsId());
		scEditor.putInt("scddial", clockSettings.getBorderId());
		scEditor.putInt("scahandh", clockSettings.getHourHandId());
		scEditor.putInt("scahandm", clockSettings.getMinuteHandId());
		
		scEditor.putInt("sccomp", selectedComponent);
		scEditor.putInt("scstyle", selectedStyle);
		
		// commit writes synchronously, so the values are stored before the broadcast below goes
		// out.
		scEditor.commit();

		Intent clockUpdateIntent = new Intent("com.talrinia.ghtcf.action.ACTION_USER_UPDATE");
		
		// Setting the class makes the broadcast explicit, so only ScWidgetProvider receives this
		// action.
		clockUpdateIntent.setClass(getApplicationContext(), ScWidgetProvider.class);

		sendBroadcast(clockUpdateIntent);

	}
	
}
