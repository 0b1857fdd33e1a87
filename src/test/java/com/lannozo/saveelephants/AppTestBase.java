/*
 * Base for the app tests. Each test gets a new StubServer on StubServer.PORT, plus shared
 * preferences through settings. It also gets helpers that run the main looper while background
 * tasks finish. goOffline removes the active network. waitFor and waitForStarted poll until a
 * condition holds or an activity has been started.
 */
package com.lannozo.saveelephants;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.android.Facebook;
import com.google.android.gms.plus.PlusClient;
import com.lannozo.saveelephants.pedometer.PedometerSettings;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts a fresh stand-in server for each test, on the port that Constant.URL names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	StubServer server;
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * These are the same default preferences the app's PedometerSettings reads, so tests can set
	 * or check the login state directly.
	 */
	PedometerSettings settings = new PedometerSettings(PreferenceManager.getDefaultSharedPreferences(context));

	static {
		// Anything else the app fetches over http (Facebook's picture lookup) goes to the stand-in
		// server too, never out of this machine.
		System.setProperty("http.proxyHost", "localhost");
		// Set in a static block so the proxy is in place before any test code opens a connection.
		System.setProperty("http.proxyPort", String.valueOf(StubServer.PORT));
	}

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(StubServer.PORT);
		Facebook.setDeviceAccount(null);
		PlusClient.setDeviceAccount(null, null, null, false);
	}

	@After
	public void stopServer() {
		// Stopped after every test so the next test's server can take the same port.
		server.stop();
	}

	void goOffline() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 10 seconds, idling the main looper before each check so that
		// results posted from background threads get run.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	static Intent waitForStarted() throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
