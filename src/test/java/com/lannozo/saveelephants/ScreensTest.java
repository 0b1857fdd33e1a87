/*
 * Robolectric checks of the splash timing and the Google+ sign-out, the pledge dialog on Home, the
 * footer tabs and their highlight drawables, the offline dialogs, the info link and the two
 * Facebook page screens. nextStarted consumes each started intent, so a following assertNull
 * proves that nothing more was started.
 */
package com.lannozo.saveelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.google.android.gms.plus.PlusClient;
import com.lannozo.saveelephants.utilities.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash, home's pledge, the footer, info and the Facebook page. */
public class ScreensTest extends AppTestBase {

	@Test
	public void splashOpensLoginOnceAndSignsOutGooglePlus() throws Exception {
		// Starts with consent given, so the assertion below shows that creating the splash clears
		// it.
		PlusClient.setDeviceAccount("jo@example.com", "Jo", "http://localhost/jo.png", true);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertFalse(PlusClient.hasConsented());

		long now = SystemClock.uptimeMillis();
		// A touch opens login at once; the null after the timeout proves the timer does not open a
		// second one.
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		Thread.sleep(SplashActivity.SPLASH_TIMEOUT + 300);
		idle();
		assertNull(nextStarted());
	}

	@Test
	public void splashOpensHomeAfterTimeoutWhenLoggedIn() throws Exception {
		settings.setLogin(true);
		// Recreated (as on rotation) before the timeout: only the live splash opens home
		Robolectric.buildActivity(SplashActivity.class).setup().recreate();
		// Nothing is started before the timeout; after it, exactly one Home start must appear,
		// from the splash that survived recreation.
		assertNull(nextStarted());
		Thread.sleep(SplashActivity.SPLASH_TIMEOUT + 300);
		idle();
		assertEquals(Home_DN_Activity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(nextStarted());
	}

	@Test
	public void pledgeShowsOnFirstLaunchOnly() {
		Robolectric.setupActivity(Home_DN_Activity.class);
		AlertDialog pledge = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(pledge.isShowing());
		// The positive button only closes the dialog and opens nothing; the second launch shows no
		// pledge, so the choice was stored.
		pledge.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(pledge.isShowing());
		assertNull(nextStarted());

		ShadowAlertDialog.reset();
		Robolectric.setupActivity(Home_DN_Activity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void yesAndLikeOpensThePageOnline() {
		Robolectric.setupActivity(Home_DN_Activity.class);
		// The negative button is the Yes and Like choice, and while online it opens the
		// full-screen page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Activity_WebView.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void yesAndLikeOfflineShowsThePledgeAgainNextLaunch() {
		goOffline();
		Robolectric.setupActivity(Home_DN_Activity.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// While offline nothing opens and the pledge is not recorded, so the next launch shows it
		// again.
		assertNull(nextStarted());

		ShadowAlertDialog.reset();
		Robolectric.setupActivity(Home_DN_Activity.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void footerTabsOpenTheirScreensAndMarkTheirOwn() {
		Activity home = Robolectric.setupActivity(Home_DN_Activity.class);
		int[] tabs = { R.id.f_home, R.id.f_facebook, R.id.f_leaderboard, R.id.f_info };
		Class<?>[] screens = { Home_DN_Activity.class, FacebookActivity.class, LeaderBoardActivity.class, InfoActivity.class };
		// The four tabs are clicked in order, and each start is consumed before the next click.
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		// getCreatedFromResId names the drawable resource a background came from: after the
		// clicks, home stays highlighted and info stays normal.
		assertEquals(R.drawable.home_button_hover, shadowOf(home.findViewById(R.id.f_home).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.info_button_normal, shadowOf(home.findViewById(R.id.f_info).getBackground()).getCreatedFromResId());
		Activity info = Robolectric.setupActivity(InfoActivity.class);
		// On its own screen, the info tab uses its hover drawable.
		assertEquals(R.drawable.info_button_hover, shadowOf(info.findViewById(R.id.f_info).getBackground()).getCreatedFromResId());
	}

	@Test
	public void networkTabsShowNoNetworkDialogOffline() {
		goOffline();
		Activity home = Robolectric.setupActivity(Home_DN_Activity.class);
		for (int tab : new int[] { R.id.f_facebook, R.id.f_leaderboard }) {
			// Reset before each click so the dialog checked is the one this tab opened.
			ShadowAlertDialog.reset();
			home.findViewById(tab).performClick();
			assertEquals("No network available. Please check your internet connection.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertNull(nextStarted());
		}
	}

	@Test
	public void infoLinkOpensTheBrowser() {
		Activity info = Robolectric.setupActivity(InfoActivity.class);
		info.findViewById(R.id.infoLink).performClick();
		Intent browse = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// The link opens a view intent for the news page's address instead of loading the page
		// inside the app.
		assertEquals("http://www.newsportal.example/", browse.getDataString());
	}

	@Test
	public void facebookScreensLoadTheCausePage() {
		Activity page = Robolectric.setupActivity(FacebookActivity.class);
		// Both screens must load Constant.FACEBOOK_PAGE_URL; getLastLoadedUrl gives the last
		// address passed to loadUrl.
		assertEquals(Constant.FACEBOOK_PAGE_URL, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals(R.drawable.facebook_button_hover, shadowOf(page.findViewById(R.id.f_facebook).getBackground()).getCreatedFromResId());
		Activity full = Robolectric.setupActivity(Activity_WebView.class);
		assertEquals(Constant.FACEBOOK_PAGE_URL, shadowOf((WebView) full.findViewById(R.id.mainWebView1)).getLastLoadedUrl());
	}
}
