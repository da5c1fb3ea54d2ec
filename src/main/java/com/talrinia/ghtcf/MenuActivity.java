/*
 * Menu screen that sends the user to the other screens. Option-menu items open help or about.
 * Button handlers, which take a View as layout click handlers do, open the system alarm setter,
 * the clock preferences or the about screen.
 */
package com.talrinia.ghtcf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_menu);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu, menu);
		
		return true;
	}
	
	/**
	 * Launch about activity
	 */
	private void launchAbout() {
		
		startActivity(new Intent(this, InfoActivity.class));
	}
	
	/**
	 * Handle help and about menu items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    	case R.id.action_help:
		      	// Help request
		    	Intent helpIntent = new Intent(this, HelpActivity.class);
		    	// The extra value 0 marks this screen as the caller of help; PreferencesActivity
		    	// sends 1 for the same key.
		    	helpIntent.putExtra("HelpCaller", 0);
		    	startActivity(helpIntent);
		        break;
	        
	    	case R.id.action_about:
	    		launchAbout();
	        	break;
	    	
		    default:	        
		        break;
		}
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * ACTION_SET_ALARM exists from API level 9, as the annotation marks. The intent is implicit,
	 * so a clock app on the device has to handle it.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onAlarmLaunch(View view) {
		
    	// Request alarm      
		startActivity(new Intent(AlarmClock.ACTION_SET_ALARM));
	}
		
	/**
	 * Opens the screen where the clock parts are chosen and saved.
	 */
	public void onPreferencesLaunch(View view) {
		
    	startActivity(new Intent(this, PreferencesActivity.class));
	}
	
	public void onAboutLaunch(View view) {
			
	    // Launch about box
	    launchAbout();
	}
	
}
