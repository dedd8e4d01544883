/*
 * Scans the device's external image store for .png and .jpg files. It first builds one entry per
 * folder with the folder's file count, and then, for a chosen folder, one entry per file. The
 * icons are micro thumbnails that the media store provides by image id. Each load recycles the
 * icons of the list last returned and clears that same list object, so callers must drop earlier
 * results, and loadBucket(position) indexes the latest list.
 */
package com.lanvator.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import com.lanvator.model.CatalogItem;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketLoader {
	private Context context;
	/**
	 * Empty until loadBuckets() runs, so an earlier loadBucket() call throws
	 * IndexOutOfBoundsException.
	 */
	private List<CatalogItem> buckets = new ArrayList<CatalogItem>();

	public ImageBucketLoader(Context context) {
		super();
		this.context = context;
	}

	public List<CatalogItem> loadBuckets() {
		recycleBitmaps(buckets);
		buckets = queryBuckets();
		return buckets;
	}

	public List<CatalogItem> loadBucket(int position) {
		// Taken before the list is cleared below. The selection keeps that folder's .png and .jpg
		// names, and its trailing ) and -- close the wrapped selection and comment out the rest.
		String bucketName = buckets.get(position).getSubtitle();
		// escape single quotes so a folder name cannot break the query
		String selection = "bucket_display_name = '"
				+ String.valueOf(bucketName).replace("'", "''")
				+ "' and (_display_name like '%.png' or _display_name like '%.jpg')"
				+ ")" + "--" + "(";
		recycleBitmaps(buckets);
		buckets = queryImages(selection);
		return buckets;
	}

	private List<CatalogItem> queryBuckets() {
		List<CatalogItem> buckets = new ArrayList<CatalogItem>();
		String[] projections = new String[] { Media._ID, Media.BUCKET_ID,
				Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME, Media.DATA,
				"count(" + Media._ID + ")", };
		ContentResolver resolver = context.getContentResolver();
		// Closing the selection's parenthesis lets group by and order by follow, giving one row
		// per folder, largest count first, with count(_id) at column 5.
		Cursor cursor = resolver
				.query(Media.EXTERNAL_CONTENT_URI,
						projections,
						"_display_name like '%.png' or _display_name like '%.jpg' ) group by bucket_display_name order by count(_id) desc; --(",
						null, "");
		while (cursor.moveToNext()) {
			String bucketId = cursor.getString(cursor
					.getColumnIndex(Media.BUCKET_ID));
			String bucketName = cursor.getString(cursor
					.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
			// The id selects the media store thumbnail fetched below.
			long imageId = cursor.getLong(cursor.getColumnIndex(Media._ID));
			String imageName = cursor.getString(cursor
					.getColumnIndex(Media.DISPLAY_NAME));
			String imagePath = cursor.getString(cursor
					.getColumnIndex(Media.DATA));
			int count = cursor.getInt(5);
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap thumb = Images.Thumbnails.getThumbnail(resolver, imageId,
					Images.Thumbnails.MICRO_KIND, options);
			// Entries whose thumbnail comes back null are skipped.
			if (thumb != null) {
				buckets.add(new CatalogItem(bucketId, bucketName, imageName,
						imagePath, count, thumb));
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return buckets;
	}

	private List<CatalogItem> queryImages(String selection) {
		List<CatalogItem> buckets = new ArrayList<CatalogItem>();
		String[] projections = new String[] { Media._ID, Media.BUCKET_ID,
				Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME, Media.DATA, };
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, projections,
				selection, null, "");
		while (cursor.moveToNext()) {
			String bucketId = cursor.getString(cursor
					.getColumnIndex(Media.BUCKET_ID));
			String bucketName = cursor.getString(cursor
					.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
			long imageId = cursor.getLong(cursor.getColumnIndex(Media._ID));
			String imageName = cursor.getString(cursor
					.getColumnIndex(Media.DISPLAY_NAME));
			String imagePath = cursor.getString(cursor
					.getColumnIndex(Media.DATA));
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap thumb = Images.Thumbnails.getThumbnail(resolver, imageId,
					Images.Thumbnails.MICRO_KIND, options);
			if (thumb != null) {
				buckets.add(new CatalogItem(bucketId, bucketName, imageName,
						imagePath, 1, thumb));
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return buckets;
	}

	/**
	 * Recycling invalidates bitmaps still referenced by earlier entries; the list is then emptied
	 * and garbage collection is requested.
	 */
	private void recycleBitmaps(List<CatalogItem> buckets) {
		if (buckets != null) {
			for (int i = 0; i < buckets.size(); i++) {
				Bitmap bitmap = buckets.get(i).getIcon();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			buckets.clear();
			System.gc();
		}
	}
}
