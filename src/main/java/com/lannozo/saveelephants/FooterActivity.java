/*
 * Footer bar view, built from XML attributes, that inflates its own button layout and sends each
 * of four buttons to a screen. The home and info buttons open their activity directly. The
 * Facebook and leaderboard buttons first check connectivity through Utils and, when offline, show
 * a blocking notice instead of navigating. Screens look up a footer button by id and swap its
 * background to mark themselves as current.
 */
package com.lannozo.saveelephants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lannozo.saveelephants.utilities.Utils;

public class FooterActivity extends RelativeLayout{
	
	private View.OnClickListener homeOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				getContext().startActivity(new Intent(getContext(), Home_DN_Activity.class));	
		}
	};

	private View.OnClickListener facebookOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Utils.isInternetConnectionActive(getContext())) {
				getContext().startActivity(new Intent(getContext(), FacebookActivity.class));			
			}
			else {
				showNoInternet();
			}	
		}
	};
	
	private View.OnClickListener leaderboardOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Utils.isInternetConnectionActive(getContext())) {
				getContext().startActivity(new Intent(getContext(), LeaderBoardActivity.class));			
			}
			else {
				showNoInternet();
			}
			
		}
	};
	
	private View.OnClickListener infoOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getContext().startActivity(new Intent(getContext(), InfoActivity.class));			
		}
	};
	
	private LayoutInflater inflater;
	/**
	 * The two-argument constructor is the one the layout inflater calls when the footer is
	 * declared in XML. Inflating with attachToRoot true makes the buttons children of this view,
	 * which is why findViewById on this view finds them right after.
	 */
	public FooterActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_footer, FooterActivity.this, true);
		((Button)findViewById(R.id.f_home)).setOnClickListener(homeOnClickListener);
		((Button)findViewById(R.id.f_facebook)).setOnClickListener(facebookOnClickListener);
		((Button)findViewById(R.id.f_leaderboard)).setOnClickListener(leaderboardOnClickListener);
		((Button)findViewById(R.id.f_info)).setOnClickListener(infoOnClickListener);
	}
	
	/**
	 * The dialog is not cancelable, so back or an outside tap cannot close it. The empty Ok
	 * handler still dismisses it, because AlertDialog buttons close the dialog by default.
	 */
	protected void showNoInternet() {		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());	
		alertDialogBuilder.setTitle("No network available. Please check your internet connection.");
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {}
		});
	
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
	
		// show it
		alertDialog.show();
	}
}
