/* Stand-in for play services' Person (a sign-in service, not rebuilt here): name and picture. */
package com.google.android.gms.plus.model.people;

import org.json.JSONObject;

public class Person {
	private final String displayName;
	private final Image image;

	public Person(String displayName, String imageUrl) {
		this.displayName = displayName;
		this.image = new Image(imageUrl);
	}

	public String getDisplayName() {
		return displayName;
	}

	public Image getImage() {
		return image;
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		/** The picture as JSON holding "url". */
		@Override
		public String toString() {
			return new JSONObject(java.util.Collections.singletonMap("url", url)).toString();
		}
	}
}
