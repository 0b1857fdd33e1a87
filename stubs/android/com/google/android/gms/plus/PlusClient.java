/*
 * Stand-in for play services' PlusClient (a sign-in service, not rebuilt here). The Google account
 * on the device is the one a run or test gives with setDeviceAccount(). connect() succeeds once the
 * person has consented, else it fails with a resolution (ConnectionResult) that stands in for the
 * consent screen; clearDefaultAccount() forgets the consent.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient {
	private static String accountName;
	private static Person person;
	private static boolean consented;

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected;

	PlusClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Puts a Google account on the device (none with a null name), consented to this app or not. */
	public static void setDeviceAccount(String name, String displayName, String imageUrl, boolean consent) {
		accountName = name;
		person = name == null ? null : new Person(displayName, imageUrl);
		consented = consent;
	}

	public static boolean hasConsented() {
		return consented;
	}

	public static class Builder {
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder setVisibleActivities(String... activities) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks, failedListener);
		}
	}

	public void connect() {
		if (accountName != null && (consented || ConnectionResult.takeConsent())) {
			consented = true;
			connected = true;
			callbacks.onConnected(null);
		} else {
			failedListener.onConnectionFailed(new ConnectionResult());
		}
	}

	public void disconnect() {
		if (connected) {
			connected = false;
			callbacks.onDisconnected();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void clearDefaultAccount() {
		consented = false;
	}

	public Person getCurrentPerson() {
		return connected ? person : null;
	}

	public String getAccountName() {
		return connected ? accountName : null;
	}
}
