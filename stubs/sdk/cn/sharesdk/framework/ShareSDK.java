/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (Mob's ShareSDK, served only from Mob's own
 * repository). The app only initialises it; its sharing goes through Android share intents
 * (com.bluemor.reddotface.util.ShareUtil), so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK
{
	public static void initSDK(Context context)
	{
	}
}
