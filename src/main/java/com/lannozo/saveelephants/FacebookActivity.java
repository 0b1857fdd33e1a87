/*
 * Footer screen that shows the cause's Facebook page in an embedded WebView and draws the Facebook
 * footer tab in its highlighted state to mark the current screen.
 */
package com.lannozo.saveelephants;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lannozo.saveelephants.utilities.Constant;

public class FacebookActivity extends Activity {
	private Button facebook;
	WebView webView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_facebook_dn);
		facebook = (Button) findViewById(R.id.f_facebook);
		// Each footer screen highlights its own tab this way, and ScreensTest checks for this
		// exact drawable.
		facebook.setBackgroundResource(R.drawable.facebook_button_hover);

		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps the page's links inside this screen instead of the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(Constant.FACEBOOK_PAGE_URL);
	}
}
