package com.bluemor.reddotface.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvator.cartoon.lib.CartoonApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares through Android's share sheet: text, or an image written to a file.
 */
public class ShareUtil
{
	/**
	 * Shares an animation: the title as subject, the title and the addresses of the text and the
	 * animation's id (server paths) as text. Values not given are left out.
	 */
	public static void shareInfo(String title, String text, String id, Context context)
	{
		StringBuilder body = new StringBuilder();
		for (String part : new String[] { title, address(text), address(id) })
		{
			if (part != null && part.length() > 0)
			{
				body.append(body.length() > 0 ? "\n" : "").append(part);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body.toString());
		startChooser(context, intent);
	}

	/**
	 * Shares the address of a path the server gave; kind is the TaskRunner result kind (0 a
	 * text, 1 a detail), sent along as an extra.
	 */
	public static void shareContent(Context context, String text, int kind)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, address(text));
		intent.putExtra("kind", kind);
		startChooser(context, intent);
	}

	/**
	 * Writes the bitmap to a PNG file in the app's cache and shares it, through a copy in the media
	 * store where it takes one (other apps may not read a file:// address), else the file itself.
	 */
	public static void shareImage(Activity activity, Bitmap bitmap) throws IOException
	{
		File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
			{
				throw new IOException("cannot write " + file);
			}
		}
		finally
		{
			out.close();
		}
		String stored = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, file.getName(), null);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, stored != null ? Uri.parse(stored) : Uri.fromFile(file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startChooser(activity, intent);
	}

	/** The address the app fetches a server path from, as where it shows or plays it. */
	private static String address(String path)
	{
		return path == null || path.length() == 0 ? path : CartoonApi.buildCompleteFileNameUrl(path);
	}

	private static void startChooser(Context context, Intent intent)
	{
		Intent chooser = Intent.createChooser(intent, null);
		if (!(context instanceof Activity))
		{
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
