/*
 * Stand-in for play services' ConnectionResult (a sign-in service, not rebuilt here). Its
 * resolution stands in for Google's consent screen: it starts an activity for result, and once the
 * consent screen has been started, the next PlusClient.connect() counts as consented.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final String ACTION_CONSENT = "com.google.android.gms.plus.action.CONSENT";
	private static boolean consentScreenStarted;

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		consentScreenStarted = true;
		activity.startActivityForResult(new Intent(ACTION_CONSENT), requestCode);
	}

	/** True once, after the consent screen was started. */
	public static boolean takeConsent() {
		boolean consent = consentScreenStarted;
		consentScreenStarted = false;
		return consent;
	}
}
