/*
 * Edits signed hour and minute counters plus an optional clock name. It loads them in onCreate
 * from the preferences file named by ClockSettings.prefsName and writes them back in onStop. The
 * plus and minus buttons change only the in-memory counters and then echo them into the fields.
 * Text typed into those fields is never read back.
 */
package com.talrinia.ghtcf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talrinia.ghtcf.sprites.ClockSettings;

public class SettingsActivity extends Activity {

	//Internal values
	private int hour;
	private int minute;
	private String clockName;
	private boolean nameShown;
	
	//Widgets
	private EditText hourEdit = null;
	private EditText minuteEdit = null;
	private CheckBox showNameCheckBox = null;
	private EditText clockNameEdit = null;
	
	public void decreaseHour(View v) {
		// Hour stays within -24..24. At -24 a press leaves it unchanged, but the field is still
		// rewritten.
		if(hour > -24) --hour;
		if(hourEdit != null) hourEdit.setText(Integer.toString(hour));
	}
	
	public void decreaseMinute(View v) {
		// Minute is bounded to -60..60 in the same way and does not carry into the hour, so 0
		// minus one gives -1, not 59.
		if(minute > -60) --minute;
		if(minuteEdit != null) minuteEdit.setText(Integer.toString(minute));
	}
	
	public void enableName(View v) {
		// Flips the flag, then syncs the checkbox and the name field. INVISIBLE keeps the field's
		// layout space.
		nameShown = !nameShown;
		if(showNameCheckBox != null) showNameCheckBox.setChecked(nameShown);
		if(clockNameEdit != null)
			clockNameEdit.setVisibility(nameShown ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void increaseHour(View v) {
		if(hour < 24) ++hour;
		if(hourEdit != null) hourEdit.setText(Integer.toString(hour));
	}
	
	public void increaseMinute(View v) {
		if(minute < 60) ++minute;
		if(minuteEdit != null) minuteEdit.setText(Integer.toString(minute));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		SharedPreferences prefs = this.getSharedPreferences(ClockSettings.prefsName, Context.MODE_PRIVATE);
		// These four keys must match the ones onStop writes.
		if(prefs != null) {
			hour = prefs.getInt("schour", 0);
			minute = prefs.getInt("scminute", 0);
			nameShown = prefs.getBoolean("scshown", false);
			clockName = prefs.getString("sccname", "");
		} else {
			hour = 0;
			minute = 0;
		}
		hourEdit = (EditText)findViewById(R.id.edHours);
		minuteEdit = (EditText)findViewById(R.id.edMinutes);
		showNameCheckBox = (CheckBox)findViewById(R.id.checkShowname);
		clockNameEdit = (EditText)findViewById(R.id.nameOfClock);
		if(hourEdit != null) hourEdit.setText(Integer.toString(hour));
		if(minuteEdit != null) minuteEdit.setText(Integer.toString(minute));
		// This overrides the stored scshown value, so onStop saves an empty name unless enableName
		// runs first.
		nameShown = false; //The clock name option is always hidden
		if(showNameCheckBox != null) {
			showNameCheckBox.setVisibility(View.INVISIBLE);
			showNameCheckBox.setChecked(nameShown);
		}
		if(clockNameEdit != null) {
			clockNameEdit.setText(clockName);
			clockNameEdit.setVisibility(nameShown ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.action_about:
	    	startActivity(new Intent(this, InfoActivity.class));
	        break;
	    case R.id.action_help:
        	Intent startHelp = new Intent(this, HelpActivity.class);
        	startHelp.putExtra("HelpCaller", 2);
	        startActivity(startHelp);
	        break;
	    default:
	        break;
	    }
	    // Both handled items still fall through to the base handler, whose result is returned.
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStop() {
		// This runs on every stop, so leaving the screen by any route saves the current counters.
		super.onStop();
		SharedPreferences prefs = this.getSharedPreferences(ClockSettings.prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if(nameShown) clockName = clockNameEdit.getText().toString();
		else
			clockName = "";
		editor.putInt("schour", hour);
		editor.putInt("scminute", minute);
		editor.putString("sccname", clockName);
		editor.putBoolean("scshown", nameShown);
		// commit writes synchronously and its success result is ignored here.
		editor.commit();
	}

}
