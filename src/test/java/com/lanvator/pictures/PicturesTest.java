/*
 * Exercises picture picking and cropping with native graphics. setUp writes a 640 x 480 blue PNG
 * and registers Media as the MediaStore provider, so the selector sees one folder holding that one
 * file. The editor test chains NewPlayFragmentActivity, CropperActivity and
 * PictureSelectorActivity by hand, feeding each started intent's result back, then checks the
 * saved crop, the upload name and the PreviewPlayer launch. Other tests cover the camera source,
 * which needs mounted external storage, a missing file and the head crop in NewCropImageActivity.
 */
package com.lanvator.pictures;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.views.CropperActivity;
import com.lanvator.views.Crop_Canvas;
import com.lanvator.views.EditFragment;
import com.lanvator.views.NewCropImageActivity;
import com.lanvator.views.NewPlayFragmentActivity;
import com.lanvator.views.PictureSelectorActivity;
import com.lanvator.views.PreviewPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

/** Pick or shoot a picture, crop it, use it as the editor's background; the head crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
	BackendServer server;
	/**
	 * Static because Media is created by Robolectric and can reach the test's file only this way;
	 * setUp rewrites it before each test.
	 */
	static File photo;

	/** The host's media store: one folder "Camera" holding one picture. */
	public static class Media extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores URI, selection and order and always returns one row; the values are positional,
		 * so the column order the caller asks for decides their meaning.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// A six-column projection gets a trailing 1 and any other gets five values; since
			// MatrixCursor needs one value per column, only five- or six-column queries are
			// served.
			c.addRow(projection.length == 6 ? new Object[] { 1, "b1", "Camera", "photo.png", photo.getPath(), 1 }
					: new Object[] { 1, "b1", "Camera", "photo.png", photo.getPath() });
			return c;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Every URI opens the same file read-only, so any picture loaded through the provider
			// is the test photo.
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		/**
		 * Writes change nothing: insert returns null, and delete and update report zero rows.
		 */
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		server = TestApp.server();
		TestApp.grantAll();
		// The 640 x 480 size matters below: the editor's crop is expected at 320 x 240 and the
		// head crop narrower than 640.
		photo = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"), 640, 480);
		// Registering under MediaStore.AUTHORITY sends the app's media queries to Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	static File picture(File f, int w, int h) throws Exception {
		// Solid blue in ARGB_8888, compressed as lossless PNG; the stream is closed before
		// returning so the file is complete when read.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so it is ready for
		// clicks.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The selector's folders → its pictures → result 1 with the path. */
	static Intent pick(Intent selectorIntent) {
		PictureSelectorActivity s = start(PictureSelectorActivity.class, selectorIntent);
		GridView grid = s.findViewById(R.id.gridview1);
		// One entry, the "Camera" folder from Media's single row.
		assertEquals(1, grid.getAdapter().getCount());
		// The first click opens the folder and the second picks its only picture, after which the
		// selector finishes with result code 1.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 0, 0);
		assertTrue(s.isFinishing());
		assertEquals(1, shadowOf(s).getResultCode());
		return shadowOf(s).getResultIntent();
	}

	@Test
	public void editorBackgroundPickedCroppedUploadedAndUsed() throws Exception {
		// The editor is opened as a guest: userType -1, a null secret and a device id of this
		// test's own.
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		UserSession.userType = -1;
		UserSession.deviceId = "dev-pictures";
		UserSession.userSecret = null;
		NewPlayFragmentActivity a = start(NewPlayFragmentActivity.class, new Intent());
		// The background button exists only once the editor's content is built, hence the wait of
		// up to 10000 ms.
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.edit_background) != null, 10000));
		a.findViewById(R.id.edit_background).performClick();
		// The background button shows a popup, and its picture button starts the cropper for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_picture).performClick();
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());

		CropperActivity c = start(CropperActivity.class, crop);
		// The cropper starts the selector at once; its result goes back with code 1, the code pick
		// asserts.
		Intent selector = shadowOf(c).getNextStartedActivityForResult().intent;
		shadowOf(c).receiveResult(selector, 1, pick(selector));
		// Idling the main looper lets the posted work on the picked picture run before the buttons
		// are clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		c.findViewById(R.id.navigation_func_button).performClick(); // rotate
		c.findViewById(R.id.navigation_right_button).performClick(); // save
		assertEquals(1, shadowOf(c).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(crop.getStringExtra("output"));
		// The saved file is half the source's 640 x 480 in each dimension.
		assertEquals(320, saved.getWidth());
		assertEquals(240, saved.getHeight());

		// the editor uploads it and asks the renderer for the shot on it
		shadowOf(a).receiveResult(crop, 1, null);
		// The upload and the render request finish off the main path, so the test polls up to
		// 10000 ms for the next activity started for a result.
		assertTrue(TestApp.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000));
		assertEquals(PreviewPlayer.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The newest upload the server received is the background just sent.
		String upload = server.uploads().get(server.uploads().size() - 1);
		assertTrue(upload, upload.startsWith("element/scencesimple/"));
		EditFragment e = (EditFragment) a.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof EditFragment).findFirst().get();
		// The uploaded name embeds the fragment's private customSceneId, read by reflection,
		// followed by ".png".
		assertTrue(upload.contains("/" + field(e, "customSceneId") + ".png"));
	}

	/** A crop of a photo the camera takes, as the logo's 100 x 100. */
	static Intent cameraCrop() {
		// "input" is where the camera is to write, "output" lies in an out/ subfolder beside the
		// photo, and "idName" is the preferences key checked later.
		return new Intent().putExtra("source", "camera").putExtra("outWidth", 100).putExtra("outHeight", 100)
				.putExtra("input", new File(photo.getParent(), "shot.jpg").getPath())
				.putExtra("output", new File(photo.getParent(), "out/logo.png").getPath()).putExtra("idName", "logo");
	}

	@Test
	public void shotPictureIsCropped() throws Exception {
		Intent intent = cameraCrop();
		// Storage is marked mounted before the start, since the cropper opens the camera only then
		// (see cameraOpensOnceStorageIsMounted).
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		CropperActivity c = start(CropperActivity.class, intent);
		Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The 300 x 200 picture is written before the result is delivered, as a real camera would
		// write it.
		picture(new File(intent.getStringExtra("input")), 300, 200); // the camera writes its photo
		shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		c.findViewById(R.id.navigation_right_button).performClick();
		// The crop is scaled to the requested outWidth of 100.
		assertEquals(100, BitmapFactory.decodeFile(intent.getStringExtra("output")).getWidth());
		// The "logo" key now holds -1; the default 0 would mean it was never written.
		assertEquals(-1, c.getSharedPreferences("lanvator", 0).getInt("logo", 0));
	}

	@Test
	public void cameraOpensOnceStorageIsMounted() {
		Intent intent = cameraCrop();
		// without mounted storage the camera has nowhere to write: the crop opens no camera
		CropperActivity first = start(CropperActivity.class, intent);
		// With storage not mounted, the cropper starts nothing for a result.
		assertNull(shadowOf(first).getNextStartedActivityForResult());
		// with storage mounted, the user's next camera crop opens the camera
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// A new activity built from the same intent now starts ACTION_IMAGE_CAPTURE.
		CropperActivity c = start(CropperActivity.class, intent);
		ShadowActivity.IntentForResult camera = shadowOf(c).getNextStartedActivityForResult();
		assertNotNull("the camera opens", camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
	}

	@Test
	public void missingPictureShowsItsMessage() {
		CropperActivity c = start(CropperActivity.class, new Intent().putExtra("output", "/x/y.png"));
		Intent selector = shadowOf(c).getNextStartedActivityForResult().intent;
		// A path to a file that does not exist makes the cropper show its file-not-found toast.
		shadowOf(c).receiveResult(selector, 1, new Intent().putExtra("path", "/nowhere/gone.png"));
		assertEquals(c.getString(R.string.cropper_file_not_find), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headCropCropsTheGivenPicture() {
		ActivityController<NewCropImageActivity> ac = Robolectric.buildActivity(NewCropImageActivity.class,
				new Intent().putExtra("uri", photo.getPath())).setup();
		NewCropImageActivity n = ac.get();
		Crop_Canvas canvas = n.findViewById(R.id.myCanvas);
		// Laying the canvas out as a 480 x 480 square gives it a size before OK; the crop must
		// come out square and narrower than the 640-pixel photo.
		canvas.layout(0, 0, 480, 480);
		n.findViewById(R.id.btn_ok).performClick();
		Bitmap cropped = canvas.getSubsetBitmap();
		assertTrue(cropped.getWidth() < 640 && cropped.getWidth() == cropped.getHeight());
	}

	/**
	 * getDeclaredField looks only at the object's own class, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
