/*
 * Activity whose creation only delegates to the base Activity, setting no layout or views.
 */
package com.briverel.mHRMv85;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class SetupPage extends Activity{
	
	private Button startButton;	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
	}

}
