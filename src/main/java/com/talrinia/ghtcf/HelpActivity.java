package com.talrinia.ghtcf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);
		
	    WebView viewHelp = (WebView) findViewById(R.id.viewHelp);
	    // The file name follows the help_locale string, so each translation picks its own asset:
	    // "en" gives hlp-en.html. Every locale value needs a matching file in assets.
	    String helpFile = "hlp-" + getString(R.string.help_locale) + ".html";
	    
	    viewHelp.loadUrl("file:///android_asset/" + helpFile);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help, menu);
		return true;
	}

}
