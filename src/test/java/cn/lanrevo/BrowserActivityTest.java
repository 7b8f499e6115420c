/*
 * Checks BrowserActivity as it reads the article held in DataManager: server articles fetched as
 * Base64 HTML and cached, bundled pages and addresses loaded directly, link routing, and the share
 * popup. open() sets the article before building the activity so that setup can read it.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;

public class BrowserActivityTest extends AppTestBase {

	/**
	 * A null id with a url loads that url; particular ids load bundled pages, and other ids are
	 * fetched from the server.
	 */
	private static BrowserActivity open(String id, String url) {
		Article article = new Article();
		article.id = id;
		article.url = url;
		article.title = "标题";
		DataManager.getInstance().setArticle(article);
		return Robolectric.buildActivity(BrowserActivity.class).setup().get();
	}

	@Test
	public void serverArticleLoadsItsHtmlAndCachesIt() throws Exception {
		BrowserActivity browser = open("J01", null);
		// The web layout turns visible once the fetch ends, with the progress layout gone. The
		// HTML is wrapped in a zero-margin body, and the raw Base64 reply is cached under the
		// article id.
		waitFor(() -> browser.webViewLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, browser.progressLayout.getVisibility());
		String html = shadowOf(browser.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<body style='margin:0px;'><h1>创造共享价值报告</h1>"));
		String cached = DataManager.getInstance().getDatabase().getArticleContent("J01");
		assertTrue(new String(Base64.decode(cached, Base64.DEFAULT)).contains("创造共享价值报告"));
	}

	@Test
	public void aReplyWithoutTheArticleGivesNoPage() throws Exception {
		BrowserActivity browser = open("quechaolishi", null);
		// A plain text reply and an encoded empty object both lack the article, so loadContent
		// gives null for each. Both are ASCII, so their char count is also the byte length that
		// serve promises.
		String[] replies = { "Forbidden", Base64.encodeToString("{}".getBytes(), Base64.DEFAULT) };
		for (String reply : replies) {
			// Points apiUrl at a one-off server that answers every request with this body;
			// AppTestBase resets apiUrl before the next test.
			ApiConfig.apiUrl = serve(reply.getBytes(), reply.length()) + "api?";
			assertNull(new HtmlLoadTask(browser).loadContent("J09"));
		}
	}

	@Test
	public void urlsAndBundledPagesLoadDirectly() {
		// A url loads as given, and id quechaozaizhongguo loads the bundled inchina page.
		assertEquals("file:///android_asset/contactUs.html",
				shadowOf(open(null, "file:///android_asset/contactUs.html").webView).getLastLoadedUrl());
		assertEquals("file:///android_asset/inchina.html",
				shadowOf(open("quechaozaizhongguo", null).webView).getLastLoadedUrl());
	}

	@Test
	public void linksOpenWebViewOrTheSystem() {
		BrowserActivity browser = open("quechaolishi", null);
		WebViewClient client = shadowOf(browser.webView).getWebViewClient();
		// An http link returns true, stores the address in DataManager and starts WebViewActivity;
		// mailto and tel links start ACTION_VIEW with the link as data.
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, "http://example.com/page"));
		next(browser, WebViewActivity.class);
		assertEquals("http://example.com/page", DataManager.getInstance().getUrl());

		client.shouldOverrideUrlLoading(browser.webView, "mailto:info@example.com");
		Intent mail = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:info@example.com", mail.getDataString());
		client.shouldOverrideUrlLoading(browser.webView, "tel:10");
		assertEquals("tel:10", shadowOf(browser).getNextStartedActivity().getDataString());

		browser.findViewById(R.id.browser_back_btn).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void sharePopupButtonsCloseIt() {
		BrowserActivity browser = open("quechaolishi", null);
		// The share button is hidden, yet performClick still runs its listener.
		assertEquals(View.GONE, browser.findViewById(R.id.btn_share).getVisibility());
		int[] buttons = { R.id.btn_share_sina, R.id.btn_share_tqq, R.id.btn_share_renren, R.id.btn_cancel };
		for (int id : buttons) {
			browser.findViewById(R.id.btn_share).performClick();
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			// Idling the looper runs anything the click posted before the test checks that the
			// popup has closed.
			popup.getContentView().findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(popup.isShowing());
		}
	}
}
