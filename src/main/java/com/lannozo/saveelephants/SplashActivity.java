/*
 * Shows a splash screen, then opens the login screen or the home screen depending on a logged-in
 * flag read through PedometerSettings. Either the three-second timer or an earlier touch-down
 * calls proceed. Only the first call starts the next activity and finishes this one. Once the
 * attached Google+ fragment reports sign-in, any connected session is signed out.
 */
package com.lannozo.saveelephants;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.lannozo.saveelephants.gplus.MomentUtil;
import com.lannozo.saveelephants.gplus.PlusClientFragment;
import com.lannozo.saveelephants.pedometer.PedometerSettings;
import com.google.android.gms.plus.PlusClient;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends FragmentActivity implements PlusClientFragment.OnSignedInListener{

	/**
	 * Delay in milliseconds, as Timer.schedule expects.
	 */
	public static final int SPLASH_TIMEOUT = 3000;
	
	private SharedPreferences mSettings;
	private PedometerSettings mPedometerSettings;
	private PlusClientFragment mSignInFragment;
	private Timer mTimer = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mPedometerSettings = new PedometerSettings(mSettings);
		// This fragment reports its sign-in result through onSignedIn below.
		mSignInFragment =
	      PlusClientFragment.getPlusClientFragment(this, MomentUtil.VISIBLE_ACTIVITIES);
		// Leave the splash screen automatically after the timeout
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's own background thread, not the UI thread.
				proceed();
			}
		}, SPLASH_TIMEOUT);

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	proceed();
			 }
		// The touch still reaches the superclass after proceeding.
		return super.onTouchEvent(event);
	}
	
	private void proceed() {
		// After finish(), isFinishing is true, so a later timer or touch call does nothing.
		if(!isFinishing()) {
			if(!mPedometerSettings.hasLoggedIn()) {
    			startActivity(new Intent(this,LoginActivity.class));
    		} else {
    			startActivity(new Intent(this,Home_DN_Activity.class));
    		}
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A destroyed splash (recreated on rotation, say) must not open the next screen too
		mTimer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onSignedIn(PlusClient plusClient) {
		// Drop any Google+ session that is still connected
		if(plusClient.isConnected()) {
			mSignInFragment.signOut();
		}
	}
}
