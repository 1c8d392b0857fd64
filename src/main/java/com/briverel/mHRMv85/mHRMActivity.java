package com.briverel.mHRMv85;

import android.app.Activity;
import android.view.View;

/**
 * Base of the app's screens and page helpers: a back button closes the screen.
 */
public class mHRMActivity extends Activity {

	public void onBackPressed(View v) {
		finish();
	}
}
