/*
 * Drives LoginActivity against StubServer for each sign-in path and checks what the server
 * recorded. Facebook and Google+ accounts are set as device accounts before the click.
 * assertLoggedIn is the shared end check: Home opens, the first recorded user has the expected
 * login type, name and email, and settings hold the login. The login types are "0" for Facebook,
 * "1" for Google+ and "2" for Twitter.
 */
package com.lannozo.saveelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.Facebook;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sign-in with Facebook, Google+ and Twitter, then the server login. */
public class LoginTest extends AppTestBase {
	/**
	 * Left without its closing brace, so each test appends either an email field and the brace, or
	 * just the brace.
	 */
	static final String PROFILE = "{\"name\":\"Ann Lee\",\"gender\":\"female\",\"username\":\"annlee\"";

	static {
		// twitter4j's own settings point it at the stand-in server; the app is not changed for it.
		String stub = "http://localhost:" + StubServer.PORT;
		System.setProperty("twitter4j.oauth.requestTokenURL", stub + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", stub + "/oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", stub + "/oauth/authenticate");
		System.setProperty("twitter4j.restBaseURL", stub + "/1.1/");
	}

	/**
	 * Expects user id 1 because every test starts with a new server.
	 */
	private void assertLoggedIn(String logintype, String name, String email) throws Exception {
		assertEquals(Home_DN_Activity.class.getName(), waitForStarted().getComponent().getClassName());
		Map<String, String> user = server.users.get(0);
		assertEquals(logintype, user.get("logintype"));
		assertEquals(name, user.get("name"));
		assertEquals(email, user.get("email"));
		assertTrue(settings.hasLoggedIn());
		assertEquals(1, settings.getUserId());
	}

	@Test
	public void facebookWithEmailLogsInAtOnce() throws Exception {
		Facebook.setDeviceAccount(PROFILE + ",\"email\":\"ann+walks@example.com\"}");
		Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.fb).performClick();
		assertLoggedIn("0", "Ann Lee", "ann+walks@example.com");
		assertEquals("http://localhost:" + StubServer.PORT + "/profilepic/?user=annlee&type=normal",
				server.users.get(0).get("picture"));
	}

	@Test
	public void facebookWithoutEmailAsksForAValidOne() throws Exception {
		Facebook.setDeviceAccount(PROFILE + "}");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.fb).performClick();
		EditText email = login.findViewById(R.id.emailIdEdit);
		// The email prompt appears once the profile comes back without an email, which is why the
		// test waits instead of checking at once.
		waitFor(() -> email.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.findViewById(R.id.fb).getVisibility());

		View submit = login.findViewById(R.id.submit);
		submit.performClick();
		assertEquals("Email field should not be empty.", email.getError().toString().trim());
		// An address with no dot after the @ is rejected as invalid.
		email.setText("ann@example");
		submit.performClick();
		assertEquals("Please enter valid email address.", email.getError().toString().trim());
		// The pause gives any request that might have been sent time to reach the server before
		// the test checks that none was.
		Thread.sleep(300);
		assertTrue(server.users.isEmpty());

		// Mixed case and a digit in the domain are accepted and sent exactly as typed.
		email.setText("Ann.Lee@Mail2.Example.com");
		submit.performClick();
		assertLoggedIn("0", "Ann Lee", "Ann.Lee@Mail2.Example.com");
	}

	@Test
	public void googlePlusAsksConsentThenLogsIn() throws Exception {
		// Consent is not yet given here, so the click must lead to the consent screen asserted
		// below.
		PlusClient.setDeviceAccount("jo@gmail.com", "Jo Kim", "http://localhost/jo.png", false);
		// A known position that the geocoder has no address for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Granting the location permission lets GPSTracker read this simulated fix instead of
		// getting a SecurityException.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-1.29);
		here.setLongitude(36.82);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.gplus).performClick();
		Intent consent = nextStarted();
		assertEquals(ConnectionResult.ACTION_CONSENT, consent.getAction());
		// Delivers RESULT_OK for the consent intent to the activity, as if the person agreed.
		shadowOf(login).receiveResult(consent, Activity.RESULT_OK, null);
		assertLoggedIn("1", "Jo Kim", "jo@gmail.com");
		assertEquals("http://localhost/jo.png", server.users.get(0).get("picture"));
		assertEquals("Kenya", server.users.get(0).get("location"));
	}

	@Test
	public void twitterSignsInThroughTheBrowserCallback() throws Exception {
		Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.twitter).performClick();
		Intent browser = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The test does the browser's part itself: it opens the sign-in address with the name and
		// location it wants the account to have.
		HttpURLConnection signIn = (HttpURLConnection) new URL(browser.getDataString() + "&name=Tom+Twit&location=Nairobi").openConnection();
		// Redirects are not followed, so the Location header, which holds the app's callback
		// address, can be read.
		signIn.setInstanceFollowRedirects(false);
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(signIn.getHeaderField("Location")))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// Checks that the manifest routes this browsable callback to LoginActivity, as a browser's
		// redirect would be routed.
		assertEquals(LoginActivity.class.getName(),
				context.getPackageManager().resolveActivity(callback, 0).activityInfo.name);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, callback).setup().get();
		EditText email = login.findViewById(R.id.emailIdEdit);
		// After the callback the screen asks for an email at once, and it sends the login only
		// once an email is entered.
		assertEquals(View.VISIBLE, email.getVisibility());
		email.setText("tom@example.com");
		login.findViewById(R.id.submit).performClick();
		assertLoggedIn("2", "Tom Twit", "tom@example.com");
		assertEquals("Nairobi", server.users.get(0).get("location"));
	}

	@Test
	public void failedSignInsShowTheirMessages() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.fb).performClick();
		// With no device account, the Facebook sign-in fails at once with a toast.
		assertEquals("Authentication with Facebook failed!", ShadowToast.getTextOfLatestToast());

		// An empty email string leads to a registration attempt that fails with a toast and opens
		// no screen.
		Facebook.setDeviceAccount(PROFILE + ",\"email\":\"\"}");
		login.findViewById(R.id.fb).performClick();
		waitFor(() -> "Registration failed".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted());
	}

	@Test
	public void offlineSignInShowsNoInternet() {
		goOffline();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		for (int button : new int[] { R.id.fb, R.id.gplus, R.id.twitter, R.id.submit }) {
			// Cleared before each click so the assertion reads this button's toast, not an earlier
			// one.
			ShadowToast.reset();
			login.findViewById(button).performClick();
			assertEquals(login.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		}
		assertNull(nextStarted());
	}
}
