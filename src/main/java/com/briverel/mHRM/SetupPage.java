/*
 * Activity whose onCreate only calls the base implementation, setting no content view.
 */
package com.briverel.mHRM;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class SetupPage extends Activity {
	
	private Button startButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
}
