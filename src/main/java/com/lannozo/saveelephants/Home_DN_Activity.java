/*
 * Main screen that shows a one-time pledge dialog and launches the pedometer. A flag in a private
 * preference file records whether the pledge was shown. Pedometer settings live in the default
 * preferences, are wrapped by PedometerSettings and are written just before the step counter
 * starts.
 */
package com.lannozo.saveelephants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.lannozo.saveelephants.pedometer.PedometerSettings;
import com.lannozo.saveelephants.utilities.Utils;

public class Home_DN_Activity extends Activity {
	private PedometerSettings mPedometerSettings;
    private SharedPreferences mSettings;
    Button home;
    /**
     * This file is separate from the default preferences, so the pledge flag is kept apart from
     * the pedometer settings.
     */
    public static final String PREFS_NAME = "DialogPrefsFile";
    SharedPreferences settings;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		home = (Button) findViewById(R.id.f_home);
		home.setBackgroundResource(R.drawable.home_button_hover);
		
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        mPedometerSettings = new PedometerSettings(mSettings);
        
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    boolean dialogShown = settings.getBoolean("dialogShown", false);
	    
	    // show() does not block, so the flag is committed as soon as the dialog appears, before
	    // the user answers. Only the offline "Yes and Like" branch sets it back to false.
	    if (!dialogShown) {
	    	 showPledgeDialog(this);
	      SharedPreferences.Editor editor = settings.edit();
	      editor.putBoolean("dialogShown", true);
	      editor.commit();
	    }
	}
	
	public void showPledgeDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle("Hands Off Our Elephants");
    	builder.setMessage("Pledge for the app");

    	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
    	        public void onClick(DialogInterface dialog, int which) {
    	            dialog.dismiss();
    	        }
    	}); 
    	// When online, this opens the in-app web view. In both branches the dialog closes, since
    	// AlertDialog buttons dismiss it.
    	builder.setNegativeButton("Yes and Like", new DialogInterface.OnClickListener(){
    	        public void onClick(DialogInterface dialog, int which) {
    	        	if(Utils.isInternetConnectionActive(Home_DN_Activity.this)){
                    	Intent fb = new Intent(Home_DN_Activity.this, Activity_WebView.class);
    					startActivity(fb);
    	        	}else{
    	        		// show the pledge again next time, since the page could not be opened
    	        		SharedPreferences.Editor editor = settings.edit();
    			        editor.putBoolean("dialogShown", false);
    			        editor.commit();
    	        	}
    	        }
    	}); 

    	 // The dialog is not cancelable, so the user must pick one of the two buttons.
    	 builder.setCancelable(false);
    	 AlertDialog BOX = builder.create(); 
        BOX.show();  
	}
	
	/**
	 * Stores cause id 13 in the pedometer settings before launching the step counter; this is the
	 * same id the leaderboard query uses. Request code 1 tags the result.
	 */
	public void startPedometer(View v){
		mPedometerSettings.setCauseId(13);
		Intent startWalking = new Intent(Home_DN_Activity.this, PedometerCalcActivity.class);        
		startActivityForResult(startWalking, 1);
	}
}
