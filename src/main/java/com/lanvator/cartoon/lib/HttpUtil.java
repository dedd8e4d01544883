/*
 * Fetches a resource over HTTP GET. openStream turns the path into a full address with
 * HttpUtils.toServerUrl and allows 5 seconds to connect. It returns the body stream only on status
 * 200; otherwise it disconnects and returns null. downloadBytes reads that stream fully, and
 * returns null when openStream does.
 */
package com.lanvator.cartoon.lib;

import com.lanvator.cartoon.util.StreamUtils;
import com.lanvator.cartoon.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil 
{
	public static byte[] downloadBytes(String url) throws IOException
	{
		byte[]bytes=null;
		InputStream in=openStream(url);
		if(in!=null)
			bytes = StreamUtils.readAllBytes(in);
		return bytes;
	}
	public static InputStream openStream(String url) throws IOException 
	{
		URL dataURL = new URL(HttpUtils.toServerUrl(url));
		InputStream in = null;
		HttpURLConnection urlConnection = (HttpURLConnection) dataURL
				.openConnection();
		urlConnection.setConnectTimeout(5 * 1000);
		urlConnection.setRequestMethod("GET");		
		
		int response = urlConnection.getResponseCode();
		if(response == 200)
		{
			in = urlConnection.getInputStream();
		}
		else
			urlConnection.disconnect();
		return in;
	}
}
