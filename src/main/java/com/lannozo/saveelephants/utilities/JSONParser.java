/*
 * Fetches a URL's whole body as a UTF-8 string, reading it in 4096-byte chunks.
 */
package com.lannozo.saveelephants.utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JSONParser {

	/**
	 * HTTP GET; returns the body as text and throws when the server can't be reached.
	 */
	public String getJSONFromUrl(String url) throws IOException {
		InputStream is = new URL(url).openStream();
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			// Runs even when a read throws, so the stream is always closed before the IOException
			// reaches the caller.
			is.close();
		}
	}
}
