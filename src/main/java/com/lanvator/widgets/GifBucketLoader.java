/*
 * Scans the device's external image store for .gif files. It first builds one entry per folder,
 * with a decoded sample picture and the folder's .gif count, and then, for a chosen folder, one
 * entry per file. loadBuckets() and loadBucket() recycle the icons of the list they last returned
 * and clear that same list object before replacing it, so a caller must stop using an earlier
 * list. loadBucket(position) indexes whichever list was loaded last. Pictures are decoded from
 * their files at about 320 px wide, and a file that fails to decode is left out.
 */
package com.lanvator.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images.Media;

import com.lanvator.model.CatalogItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads GIF pictures found by the media scanner
 */
public class GifBucketLoader
{

	private Context context;
	/**
	 * Starts empty, so calling loadBucket() before any load throws IndexOutOfBoundsException.
	 */
	private List<CatalogItem> buckets = new ArrayList<CatalogItem>();

	public GifBucketLoader(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * Gif buckets grouped scanning
	 * 
	 * @return
	 */
	public List<CatalogItem> loadBuckets()
	{
		recycleBitmaps(buckets);
		buckets = queryBuckets();
		return buckets;
	}

	/**
	 * Loads the GIF pictures of the bucket at the given position
	 * 
	 * @param position
	 * @return
	 */
	public List<CatalogItem> loadBucket(int position)
	{
		// Read before recycleBitmaps() clears the list. The selection below matches that folder's
		// .gif names; its trailing ) and -- close the parenthesis around the selection and comment
		// out the rest.
		String bucketName = buckets.get(position).getSubtitle();
		// escape single quotes so a folder name cannot break the query
		String selection = "bucket_display_name = '" + String.valueOf(bucketName).replace("'", "''") + "' and (_display_name like '%.gif')" + ")" + "--" + "(";
		recycleBitmaps(buckets);
		buckets = queryImages(selection);
		return buckets;
	}

	/**
	 * Gif buckets grouped scanning
	 * 
	 * @return
	 */
	private List<CatalogItem> queryBuckets()
	{
		List<CatalogItem> buckets = new ArrayList<CatalogItem>();
		String[] projections = new String[]
		{ Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME, Media.DATA, "count(" + Media._ID + ")" };
		ContentResolver resolver = context.getContentResolver();
		// The ) ends the parenthesised selection so that group by and order by can follow, and --
		// comments out the rest. Each row is one folder, largest first, with its count in
		// projected column 5 and the other columns taken from one of its files.
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projections,
				"_display_name like '%.gif' ) group by bucket_display_name order by count(_id) desc; --(", null, "");
		while (cursor.moveToNext())
		{
			String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
			String bucketName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
			long imageId = cursor.getLong(cursor.getColumnIndex(Media._ID));
			String imageName = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
			String imagePath = cursor.getString(cursor.getColumnIndex(Media.DATA));
			int count = cursor.getInt(5);
			// Folders whose sample picture cannot be decoded are left out.
			Bitmap thumb = decodeSampledBitmap(imagePath);
			if (thumb != null)
			{
				buckets.add(new CatalogItem(bucketId, bucketName, imageName, imagePath, count, thumb));
			}
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return buckets;
	}

	/**
	 * Queries the GIF pictures matching the selection
	 * 
	 * @param selection
	 * @return
	 */
	private List<CatalogItem> queryImages(String selection)
	{
		List<CatalogItem> buckets = new ArrayList<CatalogItem>();
		String[] projections = new String[]
		{ Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME, Media.DATA, };
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projections, selection, null, "");
		while (cursor.moveToNext())
		{
			String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
			String bucketName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
			long imageId = cursor.getLong(cursor.getColumnIndex(Media._ID));
			String imageName = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
			String imagePath = cursor.getString(cursor.getColumnIndex(Media.DATA));
			Bitmap thumb = decodeSampledBitmap(imagePath);
			if (thumb != null)
			{
				// Each single-file entry carries a count of 1.
				buckets.add(new CatalogItem(bucketId, bucketName, imageName, imagePath, 1, thumb));
			}
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return buckets;
	}

	/**
	 * Decodes a downsampled picture about 320 px wide
	 * 
	 * @param path
	 *            Gif the original image path
	 * @return
	 */
	private Bitmap decodeSampledBitmap(String path)
	{
		Bitmap bitmap = null;

		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size and allocates no pixels.
			options.inJustDecodeBounds = true;

			InputStream stream = new FileInputStream(path);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();

			// Example: a 1000 x 750 picture gives a sample size of 3 and a height of 750 * 320 /
			// 1000 = 240. Widths under 320 give 0, which the decoder treats as 1.
			int inSampleSize = options.outWidth / 320;
			options.inSampleSize = inSampleSize;
			int outHeight = options.outHeight * 320 / options.outWidth;// 图标大小为原比例的320/outWidth
			options.outWidth = 320;
			options.outHeight = outHeight;

			options.inDither = false;
			// A null config lets the decoder choose the pixel format.
			options.inPreferredConfig = null;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		catch (IOException e)
		{
		}
		catch (OutOfMemoryError e)
		{
		}
		// Null after an I/O error or running out of memory, so the callers skip the file.
		return bitmap;
	}

	/**
	 * Recycles each icon that is not yet recycled, empties the list and requests garbage
	 * collection; a null list is ignored.
	 */
	private void recycleBitmaps(List<CatalogItem> buckets)
	{
		if (buckets != null)
		{
			for (int i = 0; i < buckets.size(); i++)
			{
				Bitmap bitmap = buckets.get(i).getIcon();
				if (bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}
			buckets.clear();
			System.gc();
		}
	}

}
