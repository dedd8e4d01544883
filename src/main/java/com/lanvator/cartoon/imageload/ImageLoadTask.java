/*
 * Downloads one preview image off the main thread. Back on the main thread it shows the image only
 * if the ImageView still carries the same URL tag. It then stores the bytes in the cache, so a
 * later bind decodes them directly.
 */
package com.lanvator.cartoon.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanvator.cartoon.cache.ImageCache;
import com.lanvator.cartoon.lib.HttpUtil;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.imaging.Logger;
import com.lanvator.view.R;

public class ImageLoadTask extends AsyncTask<String, byte[], byte[]> {

	 private ImageView imageView;
	 private ImageCache cache;
	 private String url;
	 public ImageLoadTask(ImageView view,ImageCache cache,String url){
		 this.imageView = view;
		 this.cache=cache;
		 this.url = url;
	 }
	 
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected byte[] doInBackground(String... params) {
		// The execute arguments are passed on but not used; download always builds the request
		// from the url field.
		return download(params);
	}
	 
	@Override
	protected void onPostExecute(byte[] result) {
		showBitmap(result);
	}
	
	protected byte[] download(String... params) {
		byte[] rs=null;
		try{
		// Any download failure is logged and leaves rs null, which showBitmap skips, so the view
		// stays blank.
		rs = HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url));
		}catch(Exception e){
			Logger.logVerbose("动画列表下载图片失败！");
		}
		return rs;
	}

	 protected  void showBitmap(byte[] byteArray) {
		 if(byteArray!=null && byteArray.length >0){
			 Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			 // A row view reused for another item since has another url as its tag.
			 if (url.equals(imageView.getTag(R.id.play_item_img_preview))) {
				 imageView.setImageBitmap(bitmap);
			 }
			 // The bytes are cached even when the view has moved on, so the original item still
			 // gets a cache hit when it is next bound.
			 cache.putBytes(url, byteArray);
		 }
	      super.onPostExecute(byteArray);
	 }
}
