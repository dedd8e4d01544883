/*
 * Tests three ways of sharing: VideoPlayer's share popup, CreateRoleActivity's share button and
 * WXEntryActivity's handling of a WeChat response. shared takes the next started activity, asserts
 * it is a chooser and unwraps the intent inside, so every share check reads the same way. popup
 * reopens the popup before each action and returns the application's latest popup window. setUp
 * starts the test backend and grants permissions before each test.
 */
package com.lanvator.pictures;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanvator.TestApp;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.lib.DatabaseHelper;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.CreateRoleActivity;
import com.lanvator.view.R;
import com.lanvator.view.RoleLodingActivity;
import com.lanvator.view.wxapi.WXEntryActivity;
import com.lanvator.views.VideoPlayer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendServer;

/** The share popup's three actions, sharing a role, WeChat's callback. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	BackendServer server;

	@Before
	public void setUp() {
		server = TestApp.server();
		TestApp.grantAll();
	}

	/** What the host's share sheet receives. */
	static Intent shared(android.app.Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void playerSharePopupSharesLinkGifAndComic() {
		// "src" names no existing file; the popup is used without waiting for playback.
		Intent intent = new Intent().putExtra("title", "My play").putExtra("imagePath", "anim/play7.png")
				.putExtra("animSrc", "anim/play7.mp4").putExtra("src", "/nowhere.mp4");
		VideoPlayer p = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
		View popup = popup(p);
		popup.findViewById(R.id.SettingsBtn).performClick();
		// The link action shares the title, the image address and the video address on three
		// lines.
		Intent link = shared(p);
		// server paths go out as the addresses the app fetches them from
		assertEquals("My play\n" + CartoonApi.buildCompleteFileNameUrl("anim/play7.png") + "\n"
				+ CartoonApi.buildCompleteFileNameUrl("anim/play7.mp4"), link.getStringExtra(Intent.EXTRA_TEXT));

		// The GIF action shares after a delay, so the test polls up to 5000 ms; anim/play7.mp4
		// becomes the address of gif/play7.gif.
		popup(p).findViewById(R.id.popupLoginlinear).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(p).peekNextStartedActivity() != null, 5000));
		assertEquals(CartoonApi.buildCompleteFileNameUrl("gif/play7.gif"), shared(p).getStringExtra(Intent.EXTRA_TEXT));

		// In the same way the comic action shares the address of comic/play7.png.
		popup(p).findViewById(R.id.btn_share_cartoon).performClick();
		assertTrue(TestApp.runUntil(() -> shadowOf(p).peekNextStartedActivity() != null, 5000));
		assertEquals(CartoonApi.buildCompleteFileNameUrl("comic/play7.png"), shared(p).getStringExtra(Intent.EXTRA_TEXT));
	}

	static View popup(VideoPlayer p) {
		// The right button opens the popup, so the application's latest popup window is the one
		// just shown.
		p.findViewById(R.id.btn_right).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void roleSharedAsPictureOrFailureShown() throws Exception {
		// The database is prepared and a guest session set before the loading screen, which reads
		// the "sender" and "RId" extras.
		new DatabaseHelper(RuntimeEnvironment.getApplication(), null).prepareDatabase();
		UserSession.userType = -1;
		UserSession.deviceId = "dev-share";
		RoleLodingActivity l = Robolectric.buildActivity(RoleLodingActivity.class,
				new Intent().putExtra("sender", "1").putExtra("RId", "0")).setup().get();
		// The loading screen finishes after starting CreateRoleActivity, whose intent is then
		// taken from it.
		assertTrue(TestApp.runUntil(l::isFinishing, 10000));
		CreateRoleActivity c = Robolectric.buildActivity(CreateRoleActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		// The test waits until the role image has a drawable before pressing share.
		assertTrue(TestApp.runUntil(() -> ((android.widget.ImageView) c.findViewById(R.id.role_image)).getDrawable() != null, 5000));
		c.shareButton.performClick();
		Intent image = shared(c);
		assertEquals("image/png", image.getType());
		// The picture goes out as an EXTRA_STREAM URI, not as text.
		Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(stream);
		// the picture cannot be written (the cache is no folder): the failure is shown
		File cache = c.getCacheDir();
		// Emptying and removing the cache directory and creating a plain file at its path makes
		// writing the picture there fail.
		for (File f : cache.listFiles()) {
			f.delete();
		}
		cache.delete();
		assertTrue(cache.createNewFile());
		c.shareButton.performClick();
		assertEquals(c.getString(R.string.role_share_failed), ShadowToast.getTextOfLatestToast());
		// Removes the plain file put at the cache path.
		cache.delete();
	}

	/** WeChat answers a send the way its app calls back (intent with checksum). */
	static Intent fromWeChat(BaseResp resp) {
		// A null response leaves the bundle empty and sets command type 0; otherwise the response
		// writes its own fields and the type is 2.
		Bundle b = new Bundle();
		if (resp != null) {
			resp.toBundle(b);
		}
		String content = "weixin://sendresp";
		// The checksum is computed by the SDK's own routine from the same content, SDK version and
		// package strings set in the other extras.
		Intent i = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000d00)
				.putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000d00, "com.tencent.mm"))
				.putExtra("_wxapi_command_type", resp == null ? 0 : 2);
		return i;
	}

	@Test
	public void weChatCallbackShowsResultAndFinishes() {
		SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
		// With a user-cancel error code, the entry activity shows its cancel toast and finishes
		// right away.
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXEntryActivity w = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(cancelled)).setup().get();
		assertEquals("发送取消", ShadowToast.getTextOfLatestToast());
		assertTrue(w.isFinishing());
	}
}
