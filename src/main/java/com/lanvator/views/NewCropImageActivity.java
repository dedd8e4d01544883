/*
 * Loads the image named by the "uri" extra into a Crop_Canvas. Confirm replaces the canvas bitmap
 * with the canvas's subset bitmap, and cancel finishes the screen. The layout must be set before
 * loadBitmap looks up the canvas.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 头像裁剪
 */
public class NewCropImageActivity extends NavigateActivity {
	private Crop_Canvas cropCanvas = null;
	private String imageUri = null;
	
	@Override
	public void onSetupContent() {
		setContentView(R.layout.activity_crop_image);
		imageUri = getIntent().getStringExtra("uri");
		ToastHelper.showToast(this, imageUri);
		loadBitmap();
		super.onSetupContent();
	}
	
	@Override
	public void initViews() {
		super.initViews();
	}
	
	@Override
	public void setListeners() {
		super.setListeners();
	}
	
	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
	}


	/**
	 * Tries the content resolver first. A FileNotFoundException falls back to decoding the same
	 * string as a file path. Any other IOException leaves the bitmap null, and that null is still
	 * passed to the canvas.
	 */
	private void loadBitmap() {
		cropCanvas = (Crop_Canvas) findViewById(R.id.myCanvas);
		Uri uri = Uri.parse(imageUri);
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (FileNotFoundException ex) {
			bitmap = BitmapFactory.decodeFile(imageUri);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		cropCanvas.setBitmap(bitmap);
	}
	
	//确定
	public void confirmFunction(View v) {
		// Only replaces the canvas image with its current subset; the screen stays open after
		// confirm.
		cropCanvas.setBitmap(cropCanvas.getSubsetBitmap());
		

	}
	
	//取消
	public void exitFunction(View v) {
		finish();
	}
}
