/*
 * Crops a photo to a fixed output size and writes it to a file, with all parameters supplied as
 * intent extras. onCreate either launches the camera, which writes to inputPath (request 100), or
 * opens PictureSelectorActivity, which returns a path (request 200). onActivityResult then loads a
 * downsampled copy of that image into the crop view, locked to the outWidth:outHeight ratio. Any
 * other result starts FallbackRunnable on a new thread. The left button saves the crop scaled to
 * exactly outWidth by outHeight at outputPath, records idName in the "lanvator" preferences, and
 * finishes with result 1.
 */
package com.lanvator.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.cartoon.util.BitmapComposer;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropperActivity extends NavigateActivity {

	/**
	 * Preference key set to -1 once a crop has been saved without an IOException.
	 */
	private String idName;
	/**
	 * File the camera writes into; a picture selector result replaces it with the returned path.
	 */
	private String inputPath;
	private String outputPath;

	/**
	 * Defaults to 10 when the extra is missing, as does outHeight; together they fix the crop
	 * ratio and the saved size, e.g. 300 by 200 gives a 3:2 box.
	 */
	private int outWidth;
	private int outHeight;

	/**
	 * The default is overwritten in onCreate by the extra, which may be null.
	 */
	private String source = "photos";

	private CropImageView cropImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cropper);
		super.onCreate(savedInstanceState);

		cropImageView = (CropImageView) findViewById(R.id.cropimageview1);

		this.idName = getIntent().getStringExtra("idName");

		inputPath = getIntent().getStringExtra("input");
		outputPath = getIntent().getStringExtra("output");

		outWidth = getIntent().getIntExtra("outWidth", 10);
		outHeight = getIntent().getIntExtra("outHeight", 10);

		source = getIntent().getStringExtra("source");

		// Any other source, including null, opens the picture selector. The camera opens only
		// while the started flag is unset (it is saved before launching and cleared when the
		// camera answers), so a recreated cropper does not start it twice.
		if ("camera".equalsIgnoreCase(source)) {
			if (!AppPreferences.open(this).isCameraStarted() && hasExternalStorage()) {
				// 记录相机已启动
				AppPreferences.open(this).edit().setCameraHasStarted(true)
						.save();
				launchCamera();
			}

		} else {
			openPictureSelector();
		}
	}

	@Override
	protected void setNavigationTitle(String title) {
		super.setNavigationTitle(this.getString(R.string.cropper_title));
	}

	/**
	 * Ignores the argument so the right button is always shown.
	 */
	@Override
	protected void setRightButtonVisible(boolean visible) {
		super.setRightButtonVisible(true);
	}

	/**
	 * Ignores the argument and always shows the function button, which is used for rotation.
	 */
	@Override
	protected void setFuncButtonVisible(boolean visible) {
		super.setFuncButtonVisible(true);
	}

	@Override
	protected void setFuncButtonText(String title) {
		super.setFuncButtonText(this.getString(R.string.cropper_btn_rotate));
	}

	@Override
	protected void onFuncButtonClick(View view) {
		if (cropImageView != null) {
			// Each click adds another 90 degrees to the current rotation.
			cropImageView.rotateImage(90);
		}
		super.onFuncButtonClick(view);
	}

	@Override
	protected void onLeftButtonClick(View view) {
		// 完成操作即保存图片
		saveCroppedImage();
		// The result is set after the save attempt, even when the save failed and only showed a
		// toast.
		setResult(1, null); // 参数1表示完成操作

		finish();

		overridePendingTransition(R.anim.push_right_out,
		R.anim.push_right_in);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any camera answer clears the flag, a cancel included, so a later onCreate can launch the
		// camera again.
		if (requestCode == 100) {
			AppPreferences.open(this).edit().setCameraHasStarted(false).save();
		}
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			loadImageIntoCropper();
		} else if (requestCode == 200 && resultCode == 1) {
			// The selector reports success with result code 1 and puts the chosen file in the
			// "path" extra.
			inputPath = data.getStringExtra("path");
			loadImageIntoCropper();
		} else {
			// Covers a cancelled camera, a selector closed without result 1, and any other request
			// code.
			new Thread(new FallbackRunnable(this))
					.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted external storage nothing is launched, so no result comes back.
		// inputPath must contain '/', and the camera writes its photo to that file.
		if (hasExternalStorage()) {

			// 检查目录是否存在，不存在创建
			File outDir = new File(inputPath.substring(0,
					inputPath.lastIndexOf("/")));
			if (!outDir.exists()) {
				outDir.mkdirs();
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(inputPath)));

			// Request code 100 is what routes the answer to the camera branch in onActivityResult.
			this.startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 设置Activity切换动画
		}

	}

	private void openPictureSelector() {
		startActivityForResult(new Intent(CropperActivity.this,
				PictureSelectorActivity.class), 200);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); // 设置Activity切换动画
	}

	private boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private void saveCroppedImage() {
		if (cropImageView == null) {
			return;
		}

		try {
			Bitmap croppedImage = cropImageView.getCroppedImage();

			// Parent directory of the output file, e.g. "/a/b/c.png" gives "/a/b", created before
			// writing.
			String dir = outputPath.substring(0,
					outputPath.lastIndexOf("/"));
			File fdir = new File(dir);
			if (!fdir.exists()) {
				fdir.mkdirs();
			}

			// Scales to the exact output size, so the saved file always measures outWidth by
			// outHeight whatever the crop box measured.
			Bitmap bitmap = BitmapComposer.scale(croppedImage, outWidth, outHeight);
			BitmapUtil2.saveBitmap(bitmap, new File(outputPath));

			// Both bitmaps are released once written to the file.
			BitmapUtil2.recycle(croppedImage);
			BitmapUtil2.recycle(bitmap);
			
			System.gc();
			
			markAsSaved(idName);
		} catch (IOException e) {
			ToastHelper.showToast(this, R.string.cropper_save_failed);
		}
	}

	private void markAsSaved(String key) {
		// commit writes synchronously, so the key is stored before finish runs.
		getSharedPreferences("lanvator", MODE_PRIVATE).edit().putInt(key, -1)
				.commit();
	}

	private void loadImageIntoCropper() {
		try {
			Bitmap bitmap = decodeScaledBitmap(inputPath);
			cropImageView.setImageBitmap(bitmap);

			// The crop box is locked to the output proportions, so scaling on save does not
			// distort the image.
			cropImageView.setAspectRatio(outWidth, outHeight);
			cropImageView.setFixedAspectRatio(true); // 固定长宽比例

			cropImageView.setGuidelines(0);

		} catch (IOException e) {
			// On a missing file or an out-of-memory error, the crop view keeps no new image and
			// only a toast is shown.
			ToastHelper.showToast(this, R.string.cropper_file_not_find);
		} catch (OutOfMemoryError e) {
			ToastHelper.showToast(this, R.string.cropper_out_of_menmory);
		}
	}

	private Bitmap decodeScaledBitmap(String inputPath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image dimensions, so no pixels are allocated.
		options.inJustDecodeBounds = true;

		InputStream in = new FileInputStream(inputPath);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		// 缩放图片
		options.inSampleSize = options.outWidth / outWidth;
		// The sample size just set is the integer width ratio, e.g. a 3000-pixel-wide photo with
		// outWidth 600 gives 5; sources narrower than outWidth give 0, which the decoder treats as
		// 1.
		options.outHeight = (options.outHeight * outWidth) / options.outWidth;
		options.outWidth = outWidth;
		options.inDither = false;
		options.inPreferredConfig = null;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Clearing this makes the second pass return actual pixels.
		options.inJustDecodeBounds = false;

		// The file is decoded again by path because the first stream is already closed.
		return BitmapFactory.decodeFile(inputPath, options);

	}

}
