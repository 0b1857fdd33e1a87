/*
 * Shows the cause's Facebook page in a WebView that fills the whole screen, with no title bar and
 * with the status bar hidden.
 */
package com.lannozo.saveelephants;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannozo.saveelephants.utilities.Constant;

/**
 * The cause's Facebook page full screen, opened by the home pledge's "Yes and Like".
 */
public class Activity_WebView extends Activity {
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_fullfacebook);

		webView = (WebView) findViewById(R.id.mainWebView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The address comes from Constant and is the same one FacebookActivity loads.
		webView.loadUrl(Constant.FACEBOOK_PAGE_URL);
	}
}
