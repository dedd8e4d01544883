/*
 * Drives PreviewPlayer under Robolectric against the test backend. open builds the activity,
 * creates its surfaces and waits for the progress bar to hide, and each test then checks what the
 * right button or a failing source produces. The first test reuses one intent for two senders, so
 * the two runs differ only in the "sender" extra. The second test registers a media player failure
 * for a server address before opening, so playback meets it.
 */
package com.lanvator.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.view.R;
import com.lanvator.views.EditFragment;
import com.lanvator.views.PreviewPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import server.Backend;
import server.BackendServer;

/** PreviewPlayer plays the editor's preview; its right button confirms. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PreviewPlayerTest {

	/**
	 * Returns only once the progress bar is GONE, which the callers' asserts treat as loading
	 * done; if that takes more than 10000 ms the test fails instead of getting an unready
	 * activity.
	 */
	static PreviewPlayer open(Intent intent) throws Exception {
		PreviewPlayer a = Robolectric.buildActivity(PreviewPlayer.class, intent).setup().get();
		DubbingTest.createSurfaces(a);
		assertTrue(TestApp.runUntil(() -> a.findViewById(R.id.progressbar).getVisibility() == android.view.View.GONE, 10000));
		return a;
	}

	@Test
	public void playsAndConfirms() throws Exception {
		BackendServer server = TestApp.server();
		Backend.Animation shot = server.addAnimation(server.addAccount("pv@example.com", "pw1234", "Pv"), "shot", false);
		// what PreviewLauncher sends from the editor: the right button is "save" and gives 101 (0x65)
		Intent fromEditor = new Intent().putExtra("uri", CartoonApi.buildFileNameUrl(shot.animationSrc))
				.putExtra("animSrc", "anim/shot").putExtra("title", "Shot").putExtra("imagePath", "")
				.putExtra("sender", EditFragment.class.getName()).putExtra("continue", "{\"next\":1}");
		PreviewPlayer a = open(fromEditor);
		TextView right = a.findViewById(R.id.btn_right).findViewById(R.id.text);
		assertEquals(a.getString(R.string.common_save), right.getText().toString());
		a.findViewById(R.id.btn_right).performClick();
		// The click sets the result code and returns the "continue" extra unchanged before the
		// activity finishes, which the next assert waits for up to 2000 ms.
		assertEquals(0x65, shadowOf(a).getResultCode());
		assertEquals("{\"next\":1}", shadowOf(a).getResultIntent().getStringExtra("continue"));
		assertTrue(TestApp.runUntil(a::isFinishing, 2000));

		// any other sender: "share" asks first (ConfirmHelper), then shares through Android
		PreviewPlayer b = open(new Intent(fromEditor).putExtra("sender", "other"));
		b.findViewById(R.id.btn_right).performClick();
		// For a non-editor sender the click only shows a confirmation dialog; the chooser starts
		// only after its positive button.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Sharing starts after the dialog click and not at once, so the test polls up to 2000 ms
		// for a started activity before taking it.
		assertTrue(TestApp.runUntil(() -> shadowOf(b).peekNextStartedActivity() != null, 2000));
		Intent chooser = shadowOf(b).getNextStartedActivity();
		// The started intent is a chooser whose real ACTION_SEND intent sits in EXTRA_INTENT; its
		// text must contain the "animSrc" value.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("anim/shot"));
	}

	@Test
	public void aSourceNotOnTheDeviceIsFetchedAndAFailedOneIsReported() throws Exception {
		// The server runs but holds no such file, so the address built from "uri" can only fail.
		TestApp.server();
		// "src" names no local file, so the file named by "uri" is asked of the server, which has
		// none: the wait ends with a message
		ShadowMediaPlayer.addException(DataSource.toDataSource(CartoonApi.buildCompleteFileNameUrl("anim/missing.mp4")),
				new IOException("not found"));
		// The exception is registered for the complete URL built from "uri", so it fires only when
		// the player falls back from the missing "src" path to the server; the wait then ends with
		// the network-exception toast.
		PreviewPlayer a = open(new Intent().putExtra("uri", "anim/missing.mp4").putExtra("src", "/nowhere/missing.mp4")
				.putExtra("sender", EditFragment.class.getName()));
		assertEquals(a.getString(R.string.common_network_exception), ShadowToast.getTextOfLatestToast());
	}
}
