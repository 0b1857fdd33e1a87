/*
 * Info screen that marks the footer's info button as current and makes a text link open an
 * external page through a VIEW intent, which the system hands to whichever app handles web URLs.
 */
package com.lannozo.saveelephants;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InfoActivity extends Activity {
	private Button info;
	TextView infoLink;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_info_dn);	
		
		info = (Button) findViewById(R.id.f_info);
		info.setBackgroundResource(R.drawable.info_button_hover);
		
		infoLink = (TextView) findViewById(R.id.infoLink);
		infoLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.newsportal.example/")));
			}
		});
	}	
}
