/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner (a sign-in service, not rebuilt here):
 * request("me") answers the signed-in device account's profile JSON on a background thread.
 */
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			public void run() {
				String profile = Facebook.getDeviceProfile();
				if (!facebook.isSessionValid() || profile == null) {
					listener.onFacebookError(new FacebookError("Not signed in"), null);
				} else if (!"me".equals(graphPath)) {
					listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
				} else {
					listener.onComplete(profile, null);
				}
			}
		}.start();
	}
}
