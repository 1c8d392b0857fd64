/*
 * Runs the idle-session timeout with a static CountDownTimer shared by every instance. When the
 * timer finishes, it blanks the stored employee number and sends the user back to the Login
 * screen. setAppTimeout must be called before the timer is built, and context must be set before
 * the timer fires, because logoutUser reads only static fields. resetSessionIdleService restarts
 * the countdown and can rebuild the timer with the current timeout.
 */
package com.briverel.mHRMv85.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.briverel.mHRMv85.Login;
import com.briverel.mHRMv85.common.SessionData;

public class LogoutActivityService extends Service {

	public static CountDownTimer timer;
	public static Context context;
	public static int appTimeout;
	public static boolean isMinimized;
	public static boolean isPendingReset;
	
	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Builds the timer only if none exists yet and does not start it; counting begins at the
		// next resetSessionIdleService call. Minutes are converted to milliseconds, so 15 gives
		// 900000 ms, with one-second ticks that do nothing.
		if (timer == null)
		timer =  new CountDownTimer(appTimeout*60*1000,1000) {	
		
		@Override
		public void onTick(long millisUntilFinished) {}	
		
		@Override
		public void onFinish() {
			// A fresh instance is enough here because logoutUser uses only static fields.
			LogoutActivityService user = new LogoutActivityService();
			user.logoutUser();
		}
	};
	}
		
	public static void setAppTimeout(Integer timeoutMins)
	{
		appTimeout = timeoutMins;
	}

	public static void resetSessionIdleService(Boolean initializeTimer)
	{
		try
		{
			// True cancels the running timer and rebuilds it with the current appTimeout. False
			// just restarts the existing one.
			if(initializeTimer){	
				if (timer!=null)
					timer.cancel();
				timer =  new CountDownTimer(appTimeout*60*1000,1000) {	
					@Override
					public void onTick(long millisUntilFinished) {}
					@Override
					public void onFinish() {
						LogoutActivityService user = new LogoutActivityService();
						user.logoutUser();
					}
				};
			}
			// Cancel followed by start restarts the full countdown from appTimeout, whether the
			// timer was rebuilt or reused.
			if (timer!=null)
			{
			    timer.cancel();
			    timer.start();
			}
		}
		catch (Exception e)
		{
			System.out.println("EXCEPTION Ticking...");
		}
	}

  
	public void logoutUser(){
		try
		{			
			// Both branches mark the session as timed out, blank emp_number and open Login. When
			// minimized, the code also records a pending reset and only clears the top of the
			// task. Otherwise it clears the whole task and allows multiple tasks.
			if (isMinimized) {
				isPendingReset = true;
				Login.isSessionTimedOut = true;
				SessionData.setValue("emp_number", "", context);
				Intent intent = new Intent(context, Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				context.stopService(new Intent(context, LogoutActivityService.class));
			} else {				
				Login.isSessionTimedOut = true;
				SessionData.setValue("emp_number", "", context);
				Intent intent = new Intent(context, Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				context.startActivity(intent);
				context.stopService(new Intent(context, LogoutActivityService.class));
			}
		}
		catch (Exception e)
		{
			
			System.out.println("EXCEPTION Ticking...");
		}
	
	}
}
