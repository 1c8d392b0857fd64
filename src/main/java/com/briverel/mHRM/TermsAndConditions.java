/*
 * Activity holding accept and deny button fields; onCreate only runs base setup and sets no
 * layout.
 */
package com.briverel.mHRM;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class TermsAndConditions extends Activity {

	private Button acceptButton;
	private Button denyButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
