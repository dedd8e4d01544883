/*
 * Static helpers for GET and url-encoded form POST that return the response body as a string. Each
 * call rewrites the url with toServerUrl and builds its own DefaultHttpClient with equal connect
 * and socket timeouts. Its connection manager is shut down in finally. A status other than 200
 * yields an empty string, while network errors propagate as IOException.
 */
package com.lanvator.cartoon.util;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import com.lanvator.imaging.Config;

public class HttpUtils {

	/**
	 * Checked in order with startsWith only, so the first matching entry wins, and an entry
	 * followed directly by further characters still matches.
	 */
	private static final String[] FIXED_HOSTS = { "http://service.example", "http://203.0.113.10:7070" };

	/**
	 * Puts Config.serverBase in place of the fixed service or element host that starts the url;
	 * every request of the app goes through here. A null serverBase keeps the url as written.
	 */
	public static String toServerUrl(String url) {
		// Example: a url made of the first entry plus "/list" comes back as serverBase followed by
		// "/list".
		if (Config.serverBase == null || url == null)
			return url;
		for (String host : FIXED_HOSTS) {
			if (url.startsWith(host))
				return Config.serverBase + url.substring(host.length());
		}
		return url;
	}

	/**
	 * 1000*120 ms gives a 120-second connect and read timeout.
	 */
	public static String get(String url) throws IOException {
		return getWithTimeout(url, 1000 * 120);
	}

	public static String getWithTimeout(String url, int time) throws IOException {
		String result = "";
		HttpGet httpGet = new HttpGet(toServerUrl(url));
		// The log shows the url as passed in, before rewriting.
		Log.v("URL", url);
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, time);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, time);
		
		try {
			HttpResponse response = httpclient.execute(httpGet);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
			return result;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	public static String post(String url, List<NameValuePair> params) throws IOException {

		return postWithTimeout(url, params, 1000 * 120);
	}

	public static String postWithTimeout(String url,
			List<NameValuePair> params, int time) throws IOException {
		String result = "";
		HttpPost httpPost = new HttpPost(toServerUrl(url));
		Log.v("URL", url);
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams()
				.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, time);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, time);
		try {
			// Params are sent as application/x-www-form-urlencoded in UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = httpclient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
			return result;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
