/*
 * Stand-in for com.tencent.connect.auth.QQToken of Tencent's QQ open SDK (not served by any
 * registry): the open id and access token of a QQ session.
 */
package com.tencent.connect.auth;

public class QQToken
{
	private String openId;
	private String accessToken;
	private long expiresAt;

	public String getOpenId()
	{
		return openId;
	}

	public void setOpenId(String openId)
	{
		this.openId = openId;
	}

	/** expiresIn: seconds from now, as the login answer's "expires_in" gives it. */
	public void setAccessToken(String accessToken, String expiresIn)
	{
		this.accessToken = accessToken;
		long seconds = 0;
		try
		{
			seconds = Long.parseLong(expiresIn);
		}
		catch (NumberFormatException e)
		{
		}
		this.expiresAt = System.currentTimeMillis() + seconds * 1000;
	}

	public boolean isSessionValid()
	{
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}
}
