/*
 * Activity whose creation only delegates to the base Activity, with no layout, views or button
 * handling set up.
 */
package com.briverel.mHRMv85;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class TermsAndConditions extends Activity{
	
	private Button acceptButton;
	private Button denyButton;
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
	}

}
