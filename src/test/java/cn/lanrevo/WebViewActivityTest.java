/*
 * Tests WebViewActivity under Robolectric against the local server that AppTestBase provides as
 * server. Robolectric's WebView loads nothing, so each test plays the page engine's part itself by
 * calling the WebViewClient, WebChromeClient and download listener that the activity registered on
 * the shadow. The tests then check the loads, button states, toasts and Intents that result.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanrevo.data.DataManager;

public class WebViewActivityTest extends AppTestBase {

	/**
	 * The URL has to be in the DataManager singleton before setup(), since the test expects setup
	 * alone to load that URL.
	 */
	private WebViewActivity open(String url) {
		DataManager.getInstance().setUrl(url);
		return Robolectric.buildActivity(WebViewActivity.class).setup().get();
	}

	/**
	 * performClick runs the listener even on a disabled view, so the assertion is what checks that
	 * a user could press the button.
	 */
	private static void click(View button) {
		assertTrue(button.isEnabled());
		button.performClick();
	}

	@Test
	public void loadsTheUrlWithTitleAndToolbar() {
		WebViewActivity web = open(server.url() + "files/docs/");
		WebView view = web.findViewById(R.id.webView);
		assertEquals(server.url() + "files/docs/", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "文档");
		assertEquals("文档", ((TextView) web.findViewById(R.id.webview_title_tv)).getText().toString());

		// before any page event the stop/reload button reloads
		ImageButton pause = web.findViewById(R.id.webview_pauseBtn);
		click(pause);
		assertEquals(1, shadowOf(view).getReloadInvocations());
		// the page engine's part: the page starts and finishes
		shadowOf(view).setCanGoBack(true);
		shadowOf(view).getWebViewClient().onPageStarted(view, view.getUrl(), null);
		// Once a page has started, the same button shows the cancel icon and stops the load, so
		// the reload count stays at 1 after the next click.
		assertEquals(R.drawable.toolcancel, shadowOf(pause.getDrawable()).getCreatedFromResId());
		click(pause);
		assertEquals(1, shadowOf(view).getReloadInvocations());
		shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
		assertEquals(R.drawable.toolrefresh, shadowOf(pause.getDrawable()).getCreatedFromResId());
		click(pause);
		// After onPageFinished the icon is refresh again and a click reloads, taking the count
		// from 1 to 2.
		assertEquals(2, shadowOf(view).getReloadInvocations());
		// Forward stays disabled because the shadow's canGoForward was never set, while canGoBack
		// was set true before the page events.
		assertFalse(web.findViewById(R.id.webview_forwardBtn).isEnabled());
		click(web.findViewById(R.id.webview_backBtn));
		assertEquals(1, shadowOf(view).getGoBackInvocations());

		click(web.findViewById(R.id.webview_goAndroid));
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url() + "files/docs/", browser.getDataString());

		// The back key finishes the activity even though the shadow still reports canGoBack as
		// true.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void downloadGoesToStorageAndOpensByType() throws Exception {
		WebViewActivity web = open(server.url());
		WebView view = web.findViewById(R.id.webView);
		// The file is expected in external storage under the last segment of the download URL.
		File saved = new File(Environment.getExternalStorageDirectory(), "V01.pdf");
		shadowOf(view).getDownloadListener().onDownloadStart(server.url() + "files/docs/V01.pdf", "", "", "application/pdf", 587);
		// The download runs off the main thread, so the test polls until the success toast
		// appears.
		waitFor(() -> "已保存到SD卡。".equals(ShadowToast.getTextOfLatestToast()));
		// Matching lengths show that the whole body the server reads from stubs/data/files was
		// written.
		assertEquals(new File("stubs/data/files/docs/V01.pdf").length(), saved.length());
		Intent open = shadowOf(web).getNextStartedActivity();
		assertEquals("application/pdf", open.getType());
		assertEquals(saved.getPath(), open.getData().getPath());
	}

	@Test
	public void downloadWithoutStorageToasts() {
		WebViewActivity web = open(server.url());
		// Storage is removed only after setup, and onDownloadStart is called directly, so the
		// toast must appear at once without waiting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		web.onDownloadStart(server.url() + "files/docs/V01.pdf", "", "", "application/pdf", 587);
		assertEquals("需要SD卡。", ShadowToast.getTextOfLatestToast());
	}
}
