/*
 * App-wide constants: the server's base address, the Twitter app keys, the cause's Facebook page,
 * and one static leaderboard list shared by every screen in the process.
 */
package com.lannozo.saveelephants.utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class Constant {
	/** The app's server; here the stand-in server in stubs/ on this machine. */
	public static final String URL = "http://localhost:8341/";
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY"; // replace with your key
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET"; // replace with your secret
	/** The cause's Facebook page, shown by FacebookActivity and Activity_WebView. */
	public static final String FACEBOOK_PAGE_URL = "https://www.facebook.com/YOUR_FACEBOOK_PAGE"; // replace with the cause's page
	/** Rows of the leaderboard, filled by LeaderBoardActivity.parseJSON. */
	public static ArrayList<HashMap<String, String>> leaderBoardList = new ArrayList<HashMap<String, String>>();
}
