/*
 * Builds the notification from the app's label as title and the given text, which BigTextStyle
 * shows in full when expanded. It then posts it under the fixed NOTIFICATION_ID, so each call
 * replaces the previous one. Tapping it opens the app and dismisses it.
 */
package com.bluemor.reddotface.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the server's notice as a notification that opens the app. A newer notice replaces the
 * shown one.
 */
public class MessageNotifier
{
	static final String CHANNEL_ID = "notice";
	static final int NOTIFICATION_ID = 1;

	public static void showNotification(Context context, String text)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		// Channels exist only from API 26; the builder there needs a channel id. Creating an
		// already registered channel again does not add a second one.
		if (Build.VERSION.SDK_INT >= 26)
		{
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setStyle(new Notification.BigTextStyle().bigText(text))
				.setAutoCancel(true);
		// Null when the package has no launcher activity; the notification then has no tap action.
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (open != null)
		{
			// Request code 0 with the same intent on each call reuses one PendingIntent.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
