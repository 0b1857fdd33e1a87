/*
 * Signs a user in through Facebook, Google+ or Twitter, then registers them with the app's own
 * server. Each provider path fills the shared profile fields (name, email, location, picture url,
 * dob) and sets loginOption, then calls anthentication(). That starts LoginAsyncTask, which looks
 * up a location, sends the fields as a login.json query and hands the reply to parseJSON. On
 * success, parseJSON saves the user id and login flag in PedometerSettings and replaces this
 * screen with Home_DN_Activity. Facebook users without an email, and Twitter users, first see an
 * email form whose submit button calls anthentication() as well.
 */
package com.lannozo.saveelephants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannozo.saveelephants.gplus.MomentUtil;
import com.lannozo.saveelephants.gplus.PlusClientFragment;
import com.lannozo.saveelephants.pedometer.PedometerSettings;
import com.lannozo.saveelephants.utilities.Constant;
import com.lannozo.saveelephants.utilities.GPSTracker;
import com.lannozo.saveelephants.utilities.JSONParser;
import com.lannozo.saveelephants.utilities.Utils;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Serves as the OnSignedInListener for the Google+ fragment; the activity-level onClick is empty
 * because each button has its own listener.
 */
public class LoginActivity extends FragmentActivity implements
		OnClickListener, PlusClientFragment.OnSignedInListener {

	/**
	 * Records the provider that started the current server login, with 1 for Facebook, 2 for
	 * Google+ and 3 for Twitter; LoginAsyncTask maps it to the logintype query value.
	 */
	public static int index_tab = 0;
	public static final int REQUEST_CODE_PLUS_CLIENT_FRAGMENT = 57865;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * The Twitter client and request token are static so that checkTwitterLoginStatus can exchange
	 * the token in the activity instance that the browser callback opens, as long as the process
	 * survives.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;
	private PedometerSettings mPedometerSettings;
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID"; // replace APP_ID
															// with Your APP_ID
	private static final String[] PERMISSIONS = new String[] { "publish_stream" };
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";
	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;
	private SharedPreferences mSettings;
	String dob;
	public static int spinnerPos;
	String gender;
	/**
	 * Static, so one name is shared by all instances; the Facebook, Google+ and Twitter paths each
	 * overwrite it before a login request.
	 */
	static String name;
	String first_name;
	String last_name;
	String username;
	String url;
	/**
	 * Starts as null so that anthentication() case 1 can tell whether Facebook already supplied an
	 * address.
	 */
	String email = null;
	JSONParser jParser;
	String birthday;

	String location;
	private PlusClientFragment mSignInFragment;
	private ProgressDialog Dialog;
	private EditText emailEdit;
	private ImageView fb, gplus, tw, submit, emailStar;
	RelativeLayout loginBg;
	private TextView emailText;
	public static Boolean isElephantDemo = false;
	LinearLayout bar;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Permits all operations on the main thread; checkTwitterLoginStatus makes its Twitter
		// network calls directly from onCreate.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		jParser = new JSONParser();
		facebook = new Facebook(APP_ID);
		Dialog = new ProgressDialog(this);
		mSignInFragment = PlusClientFragment.getPlusClientFragment(this,
				MomentUtil.VISIBLE_ACTIVITIES);

		fb = (ImageView) findViewById(R.id.fb);
		gplus = (ImageView) findViewById(R.id.gplus);
		tw = (ImageView) findViewById(R.id.twitter);
		loginBg = (RelativeLayout) findViewById(R.id.loginbg);
		emailStar = (ImageView) findViewById(R.id.emailStar);
		emailEdit = (EditText) findViewById(R.id.emailIdEdit);
		submit = (ImageView) findViewById(R.id.submit);
		fb.setPadding(0, 330, 0, 0);
		gplus.setPadding(0, 20, 0, 0);
		tw.setPadding(0, 20, 0, 0);
		emailText = (TextView) findViewById(R.id.emailId);
		mAsyncRunner = new AsyncFacebookRunner(facebook);

		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		mPedometerSettings = new PedometerSettings(mSettings);

		// When the email form is visible, the address must pass isValidEmail before
		// anthentication() runs; when the form is hidden, the click goes straight through.
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Boolean isInvalid = false;

				if (emailEdit.getVisibility() == View.VISIBLE
						&& !isValidEmail(emailEdit.getText().toString().trim())) {

					// An empty field and a malformed one get different errors; both block the
					// request.
					if (emailEdit.getText().toString().equals("")) {
						emailEdit
								.setError("Email field should not be empty.                  ");
						isInvalid = true;
					} else {
						emailEdit
								.setError("Please enter valid email address.           ");
						isInvalid = true;
					}
				}

				if (!isInvalid) {
					anthentication();
				}

				// Hides the soft keyboard whether or not validation passed.
				LoginActivity.this
						.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			}
		});

		fb.setOnClickListener(loginToHomeAct);
		gplus.setOnClickListener(loginToHomeAct);
		tw.setOnClickListener(loginToHomeAct);

		// Has to run after the views and mSettings are set up, because a successful Twitter
		// callback changes both.
		checkTwitterLoginStatus();
	}

	protected Boolean isValidEmail(String email) {

		if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
			if (email.length() > 0)
				return true;
			else
				return false;
		} else {
			return false;
		}

	}

	/**
	 * Selects the branch that anthentication() takes; the provider callbacks set it before they
	 * call that method.
	 */
	int loginOption = 1; // Facebook set as a Default login option

	/**
	 * Each case sets index_tab, checks connectivity and starts LoginAsyncTask. The cases differ
	 * only in where the email comes from: Facebook keeps an address it already has, Google+ uses
	 * the account name, and Twitter always reads the form.
	 */
	protected void anthentication() {
		switch (loginOption) {

		// facebook methods is defined.
		case 1:
			// Reads the form only when the Facebook profile had no email, so an address from the
			// profile is never replaced.
			if (email == null) {
				email = emailEdit.getText().toString();
			}
			index_tab = 1;

			if (Utils.isInternetConnectionActive(this)) {
				new LoginAsyncTask().execute("");
			} else {
				showToast(this.getString(R.string.no_internet));
			}
			break;

		// Google plus methods is defined.
		case 2:
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			index_tab = 2;

			if (Utils.isInternetConnectionActive(this)) {
				new LoginAsyncTask().execute("");
			} else {
				showToast(this.getString(R.string.no_internet));
			}
			break;

		// twitter methods is defined.
		case 3:
			this.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Twitter never supplies an email here, so the form value is always taken.
			email = emailEdit.getText().toString();
			index_tab = 3;

			if (Utils.isInternetConnectionActive(this)) {
				new LoginAsyncTask().execute("");
			} else {
				showToast(this.getString(R.string.no_internet));
			}
			break;
		}
	}

	/**
	 * Shared by the three provider buttons; each one checks connectivity before starting its own
	 * sign-in flow.
	 */
	OnClickListener loginToHomeAct = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fb:

				if (Utils.isInternetConnectionActive(LoginActivity.this)) {
					loginToFacebook();
				} else {
					showToast(LoginActivity.this.getString(R.string.no_internet));
				}

				break;
			case R.id.gplus:

				if (Utils.isInternetConnectionActive(LoginActivity.this)) {
					mSignInFragment.signIn(REQUEST_CODE_PLUS_CLIENT_FRAGMENT);
				} else {
					showToast(LoginActivity.this.getString(R.string.no_internet));
				}

				break;
			case R.id.twitter:

				if (Utils.isInternetConnectionActive(LoginActivity.this)) {
					progressLogin();
				} else {
					showToast(LoginActivity.this.getString(R.string.no_internet));
				}

				break;
			}
		}

	};

	public void progressLogin() {

		// Replaces the shared Dialog field with a newly shown dialog, which LoginAsyncTask later
		// reuses.
		Dialog = ProgressDialog.show(this, "", "Loading...");
		Thread thread = new Thread() {
			public void run() {
				try {
					// Waits three seconds on the worker thread before starting Twitter. Any
					// exception is swallowed, so the dialog is dismissed either way.
					sleep(3 * 1000);
					loginToTwitter();
					checkLogin = true;
				} catch (Exception e) {
				}
				Dialog.dismiss();

			}

		};
		thread.start();

	}

	Boolean checkLogin = false;

	/**
	 * Facebook Login
	 */
	public void loginToFacebook() {
		checkLogin = true;
		loginAndPostToWall();

	}

	public void loginAndPostToWall() {
		// The result of the authorize call arrives through onActivityResult, which forwards it to
		// facebook.authorizeCallback.
		facebook.authorize(this, PERMISSIONS, -1, new LoginDialogListener());
		mAsyncRunner = new AsyncFacebookRunner(facebook);
	}

	/**
	 * Receives the outcome of the Facebook authorize call. Only success goes on to fetch the
	 * profile; errors and cancel just show a toast.
	 */
	class LoginDialogListener implements DialogListener {
		public void onComplete(Bundle values) {
			getProfileDetails();
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
		}

		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
		}

		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
		}
	}

	/*
	 * show toast message
	 */
	protected void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the Facebook and the Google+ handlers, and each one picks out
		// its own request.
		facebook.authorizeCallback(requestCode, resultCode, data);
		mSignInFragment.handleOnActivityResult(requestCode, resultCode, data);
	}

	public void getLocation() {
		GPSTracker gps = new GPSTracker(LoginActivity.this);

		// When no fix is available, location keeps its earlier value, which may be null.
		if (gps.canGetLocation()) {

			Location loc = gps.getLocation();

			Geocoder coder = new Geocoder(this, Locale.getDefault());
			List<Address> address;

			try {
				// Here 1 represent max location result to returned
				address = coder.getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);
				// Uses the third address line of the first geocoder result, and uses "Kenya" when
				// there is no result or the lookup throws.
				location = address == null || address.isEmpty() ? "Kenya"
						: address.get(0).getAddressLine(2);
			} catch (IOException e) {
				location = "Kenya";
			}

		}

	}

	public String urlEncodeString(String string) {
		String UrlEncodeString = null;
		// Returns null for null input or an encoding failure; string concatenation then writes the
		// text "null" into the query.
		if (string != null) {
			try {
				UrlEncodeString = URLEncoder.encode(string, "utf-8");
			} catch (UnsupportedEncodingException e) {
			} catch (Exception e) {
			}

		}
		return UrlEncodeString;
	}

	public void parseJSON(String json) {

		try {
			if (json != null) {
				// Expects {"data":{"status":bool,"userId":int}}. Any parse error is swallowed
				// without a message, so a malformed reply leaves the user on this screen.
				JSONObject jsonObject = new JSONObject(json);
				JSONObject dataObj = jsonObject.getJSONObject("data");
				Boolean status = dataObj.getBoolean("status");
				if (status) {

					mPedometerSettings.setUserId(dataObj.getInt("userId"));
					mPedometerSettings.setLogin(true);

					Intent intent = new Intent(LoginActivity.this,
							Home_DN_Activity.class);
					startActivity(intent);
					finish();
				} else {

					showToast("Registration failed");
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Resolves the Facebook profile picture URL into the outer url field, which LoginAsyncTask
	 * sends as the picture parameter.
	 */
	private class FacebookAsyncTask extends AsyncTask<String, Void, String> {
		String json = null;

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait...");
			Dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// With redirect=false, the graph endpoint returns JSON whose data.url holds the
				// image location, instead of the image bytes.
				json = "http://graph.facebook.com/" + username
						+ "/picture?redirect=false&type=normal";

				URL url = new URL(json);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.setRequestProperty("Content-Type",
						"application/json");
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setRequestMethod("GET");
				StringBuffer sb = new StringBuffer();
				byte[] bytes = new byte[256];
				InputStream is = urlConnection.getInputStream();
				int n;
				// Reads in 256-byte chunks and decodes each chunk separately with the default
				// charset.
				while ((n = is.read(bytes)) != -1) {
					sb.append(new String(bytes, 0, n));
				}
				is.close();

				String response = sb.toString();

				JSONObject jsonObject = new JSONObject(response);
				JSONObject properties = jsonObject.getJSONObject("data");
				LoginActivity.this.url = properties.getString("url");

			} catch (Exception e) {

			}
			// Returns the request URL, not the response. The useful result is the side effect on
			// LoginActivity.url.
			return json;

		}

		protected void onPostExecute(String result) {

			try {

				if (Dialog.isShowing()) {
					Dialog.dismiss();
				}
			} catch (Exception e) {
			}

		}

	}

	private class LoginAsyncTask extends AsyncTask<String, Void, String> {
		String json = null;
		/**
		 * Holds whether the request threw; onPostExecute reads it as this.result, because its
		 * parameter of the same name holds the JSON text.
		 */
		Boolean result = true;

		@Override
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait...");
			Dialog.show();

			// Runs the GPS and geocoder lookup on the UI thread before the request, so location is
			// set when doInBackground builds the query.
			getLocation();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				int logintype = -1;

				// For example, index_tab 2 gives logintype 1; any other value leaves it at -1.
				switch (index_tab) {
				case 1: // facebook
					logintype = 0;
					break;

				case 2: // google plus
					logintype = 1;
					break;

				case 3: // twitter
					logintype = 2;
					break;
				}

				// Every profile field is URL-encoded into a GET query against Constant.URL. The
				// reply text is returned to onPostExecute.
				json = jParser.getJSONFromUrl(Constant.URL
						+ "login.json?"
						+ "name="
						+ urlEncodeString(name)
						+ "&location="
						+ urlEncodeString(location)
						+ "&email="
						+ urlEncodeString(email)
						+ "&dob="
						+ urlEncodeString(dob) + "&picture=" + urlEncodeString(url)
						+ "&logintype=" + logintype);
			} catch (Exception e) {
				result = false;
			}
			return json;

		}

		protected void onPostExecute(String result) {

			try {

				if (Dialog.isShowing()) {
					Dialog.dismiss();
				}

				// Only a thrown request shows the connection toast; a null reply still goes to
				// parseJSON, which does nothing with it.
				if (this.result) {
					parseJSON(result);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Sorry, We are not able to connect with our server. Please try again",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}

	}

	protected void getProfileDetails() {

		// Shows the alert but goes on to issue the profile request anyway.
		if (!facebook.isSessionValid()) {
			Util.showAlert(this, "Warning", "You must first log in.");
		}
		try {

			// get request for extract the user details
			mAsyncRunner.request("me", new RequestListener() {
				// The "me" reply is parsed on the runner's callback thread. A missing name, gender
				// or username throws JSONException, which is swallowed, so that sign-in stops
				// silently.
				private JSONObject profile;

				public void onComplete(String response, Object state) {
					try {
						profile = new JSONObject(response);

						name = profile.getString("name");
						mPedometerSettings.setName(name);

						gender = profile.getString("gender");
						username = profile.getString("username");

						// View changes and AsyncTask starts have to happen on the UI thread, so
						// the follow-up work is posted there.
						LoginActivity.this.runOnUiThread(new Runnable() {
							public void run() {

								// Started first: AsyncTasks run one at a time in order, so the
								// picture url is in place before the login request is sent.
								new FacebookAsyncTask().execute("");

								if (profile.has("email")) {

									try {
										email = profile.getString("email");
										loginOption = 1;
										anthentication();
									} catch (JSONException e) {

									}

								} else {
									// Without an email, the provider buttons are replaced by the
									// email form; submit then validates the address and calls
									// anthentication() with option 1.
									emailText.setPadding(0, 200, 0, 0);
									emailStar.setPadding(0, 200, 0, 0);
									emailEdit.setVisibility(View.VISIBLE);
									emailStar.setVisibility(View.VISIBLE);
									emailText.setVisibility(View.VISIBLE);
									gplus.setVisibility(View.GONE);
									tw.setVisibility(View.GONE);
									fb.setVisibility(View.GONE);
									submit.setVisibility(View.VISIBLE);
									loginBg.setBackgroundResource(R.drawable.lb_bg);
									loginOption = 1;

								}

							}
						});

					} catch (JSONException e) {
					}

				}

				@Override
				public void onIOException(IOException e, Object state) {
				}

				@Override
				public void onFileNotFoundException(FileNotFoundException e,
						Object state) {
				}

				@Override
				public void onMalformedURLException(MalformedURLException e,
						Object state) {
				}

				@Override
				public void onFacebookError(FacebookError e, Object state) {
				}
			});

		} catch (Exception e) {
		}
	}

	// Save Facebook Access token and expires it
	public boolean saveCredentials(Facebook facebook) {
		// Keeps the token and expiry in their own preferences file named by KEY, apart from the
		// default preferences used elsewhere.
		Editor editor = getApplicationContext().getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	// Restore Facebook Access token and expires it
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// With nothing saved, this sets a null token and an expiry of 0, and the method returns
		// whatever isSessionValid reports for that state.
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	/*
	 * twitter methods
	 */
	private void checkTwitterLoginStatus() {
		if (!isTwitterLoggedInAlready()) {
			Uri uri = getIntent().getData();
			// Only continues for the callback URI that loginToTwitter registered with the request
			// token; a normal launch has no data and skips this block.
			if (uri != null
					&& uri.toString().startsWith("oauth://t4jsample")) {
				// oAuth verifier
				String verifier = uri
						.getQueryParameter("oauth_verifier");
				try {
					// Get the access token
					final AccessToken accessToken = twitter
							.getOAuthAccessToken(requestToken, verifier);

					// Shared Preferences
					Editor edit = mSettings.edit();

					// After getting access token, access token secret
					// store them in application preferences
					edit.putString("tw_oauth_token",
							accessToken.getToken());
					edit.putString("tw_oauth_token_secret",
							accessToken.getTokenSecret());
					// Store login status - true
					edit.putBoolean("tw_isTwitterLogedIn", true);
					// The stored flag makes isTwitterLoggedInAlready true on later launches, so
					// loginToTwitter then goes straight to the email form.
					edit.commit(); // save changes

					long userID = accessToken.getUserId();

					// A second network call fetches the profile whose name, location and image URL
					// are sent to the server.
					final User user = twitter.showUser(userID);

					name = user.getName();
					location = user.getLocation();
					url = user.getOriginalProfileImageURL();
					fb.setVisibility(View.GONE);
					gplus.setVisibility(View.GONE);
					emailText.setPadding(0, 200, 0, 0);
					emailStar.setPadding(0, 200, 0, 0);
					emailText.setVisibility(View.VISIBLE);
					emailEdit.setVisibility(View.VISIBLE);
					submit.setVisibility(View.VISIBLE);
					tw.setVisibility(View.GONE);
					emailStar.setVisibility(View.VISIBLE);
					loginBg.setBackgroundResource(R.drawable.lb_bg);
					// The server request waits for submit, because Twitter supplies no email.
					loginOption = 3;
				} catch (Exception e) {
				}
			}
		}
	}

	/*
	 * Login to twitter
	 */
	private void loginToTwitter() {

		// Check if already logged in
		if (!isTwitterLoggedInAlready()) {
			// A new client is built for each fresh authorisation, using the consumer credentials
			// from Constant.
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(Constant.TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(Constant.TWITTER_CONSUMER_SECRET);
			Configuration configuration = builder.build();

			TwitterFactory factory = new TwitterFactory(configuration);
			twitter = factory.getInstance();

			try {
				// The callback URI is the one checkTwitterLoginStatus checks for. The
				// authentication URL opens in a browser, which returns to the activity with the
				// verifier.
				requestToken = twitter
						.getOAuthRequestToken("oauth://t4jsample");

				this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(requestToken.getAuthenticationURL())));
			} catch (TwitterException e) {
			}
		} else {
			// user already logged into twitter
			try {
				// loginToTwitter runs on progressLogin's worker thread, so these view changes are
				// posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						fb.setVisibility(View.GONE);
						gplus.setVisibility(View.GONE);
						emailText.setPadding(0, 200, 0, 0);
						emailStar.setPadding(0, 200, 0, 0);
						emailText.setVisibility(View.VISIBLE);
						emailEdit.setVisibility(View.VISIBLE);
						emailEdit.setHint("twitter login here....");
						submit.setVisibility(View.VISIBLE);
						tw.setVisibility(View.GONE);
						emailStar.setVisibility(View.VISIBLE);
						loginBg.setBackgroundResource(R.drawable.lb_bg);
						loginOption = 3;
					}
				});

			} catch (Exception e) {
			}
		}
	}

	/*
	 * check twitter auth
	 */
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return mSettings.getBoolean("tw_isTwitterLogedIn", false);
	}

	/*
	 * GPLUS methods This is listener to getting the GOOGLE Plus user details
	 */
	public void onSignedIn(PlusClient plusClient) {

		// Also sets checkLogin. If the current person is null, nothing else happens and no login
		// is sent.
		Person person = plusClient.getCurrentPerson();
		checkLogin = true;

		if (person != null) {
			name = person.getDisplayName();
			try {

				// get Google Plus profile picture
				JSONObject object = new JSONObject(person.getImage().toString());
				// Parses the image object's string form as JSON to read its url. The account name
				// gives the email.
				url = object.getString("url");

				email = plusClient.getAccountName();

			} catch (JSONException e) {
			}
			// Outside the try block, so the server login starts even when the picture or email
			// could not be read.
			loginOption = 2;
			anthentication();
		}

	}

	/**
	 * Required by OnClickListener; no view registers the activity itself, so this is never the
	 * handler for the buttons.
	 */
	@Override
	public void onClick(View v) {
		// buttons use their own listeners
	}
}
