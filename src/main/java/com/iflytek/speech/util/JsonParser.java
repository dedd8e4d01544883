package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the words out of a dictation result in the speech SDK's JSON form:
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]}.
 */
public class JsonParser
{
	/**
	 * Joins the best candidate ("cw" entry 0) of every word ("ws" entry) in order. A result that is
	 * not in that form gives the words read before the fault.
	 */
	public static String parseIatResult(String json)
	{
		StringBuffer text = new StringBuffer();
		try
		{
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++)
			{
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return text.toString();
	}
}
