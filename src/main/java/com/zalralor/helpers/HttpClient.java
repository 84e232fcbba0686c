package com.zalralor.helpers;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * GET and form POST requests over HttpURLConnection.
 */
public final class HttpClient {
	public static final String TAG = HttpClient.class.getName();
	/**
	 * 20 s, applied to connecting and to each read separately.
	 */
	private static final int TIMEOUT = 20000;
	private static final HttpClient INSTANCE = new HttpClient();

	private HttpClient() {}

	public static HttpClient get() {
		return INSTANCE;
	}

	/** The body of a GET; throws on a network error or a status other than 2xx. */
	public byte[] getBinary(String url) throws IOException {
		// A null form makes request send a GET.
		return request(url, null);
	}

	/** The body of a GET as text, or null when the request fails. */
	public String makeHttpGetRequestGetString(String url) {
		try {
			return new String(getBinary(url), "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "GET failed: " + url, e);
			return null;
		}
	}

	/** POSTs the form and answers the body as text, or null when the request fails. */
	public String postRequest(String url, List<NameValuePair> params) {
		byte[] body = postRequestGetBytes(url, params);
		try {
			// The catch covers the decoding exception, which is an IOException.
			return body == null ? null : new String(body, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** POSTs the form and answers the body, or null when the request fails. */
	public byte[] postRequestGetBytes(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			// params must not be null. An empty list posts an empty body.
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent as "name=".
				String value = pair.getValue() == null ? "" : pair.getValue();
				// For example, name "a b" and value "x&y" become "a+b=x%26y".
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			return request(url, form.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "POST failed: " + url, e);
			return null;
		}
	}

	private byte[] request(String url, byte[] form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				// Enabling output turns the request into a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			int status = conn.getResponseCode();
			// A non-2xx status is thrown, so callers get null or an exception, never an error page
			// body.
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			// The connection is released on success and on failure.
			conn.disconnect();
		}
	}
}
