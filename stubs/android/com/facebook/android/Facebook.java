/*
 * Stand-in for the Facebook SDK's Facebook class (a sign-in service, not rebuilt here). There is no
 * login dialog or Facebook app: authorize() signs in the account that a run or test put on the
 * device with setDeviceAccount(), and fails with onFacebookError when there is none.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	private static String deviceProfile;

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
	}

	/** Puts a signed-in Facebook account on the device: its "me" profile as JSON, or null for none. */
	public static void setDeviceAccount(String profileJson) {
		deviceProfile = profileJson;
	}

	static String getDeviceProfile() {
		return deviceProfile;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		if (deviceProfile == null) {
			listener.onFacebookError(new FacebookError("No Facebook account on this device"));
			return;
		}
		accessToken = "token-" + deviceProfile.hashCode();
		accessExpires = 0;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}
}
