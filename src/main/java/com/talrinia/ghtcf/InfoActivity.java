/*
 * Shows the About screen by inflating the activity_info layout; it keeps no state and reads no
 * extras from its intent.
 */
package com.talrinia.ghtcf;

import android.app.Activity;
import android.os.Bundle;

/**
 * The About screen: the app's name and a line about it.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info);
	}

}
