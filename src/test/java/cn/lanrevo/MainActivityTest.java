/*
 * Exercises MainActivity's paged news list. Pages of twenty are loaded from the server, and a
 * further page is requested when onScroll reports the end of the list. The footer goes once a page
 * comes back short or empty, pages are cached by number in the database, and a tap opens
 * BrowserActivity. One test runs its own BackendServer on a temporary folder holding forty
 * articles, so that two full pages are followed by an empty third.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import backend.BackendServer;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;

public class MainActivityTest extends AppTestBase {
	/**
	 * Gives each test a fresh folder, which is removed after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pagesOfTwentyUntilAShortPageEndsTheList() throws Exception {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		MainActivity main = tab(host, "groupnews", MainActivity.class);
		waitFor(() -> main.items.size() == 20);
		assertEquals("星禾新闻第23期", titles(main.items).get(0));
		assertEquals("星禾新闻第4期", titles(main.items).get(19));
		assertEquals(1, main.listView.getFooterViewsCount());
		assertNotNull(DataManager.getInstance().getDatabase().getNewsContent(1));

		// scrolled to the end: the next page, after the last article's id
		main.onScroll(main.listView, 15, 6, 21);
		// The second page holds 3 articles, fewer than 20, so the footer is removed and loading
		// stops without asking for a page 3.
		waitFor(() -> main.items.size() == 23);
		assertEquals(Arrays.asList("星禾新闻第3期", "星禾新闻第2期", "星禾新闻第1期"), titles(main.items).subList(20, 23));
		assertEquals(0, main.listView.getFooterViewsCount());
		assertFalse(main.loading);
		assertNotNull(DataManager.getInstance().getDatabase().getNewsContent(2));
		// Pages are cached under their page number; a third page was never requested, so nothing
		// is stored for it.
		assertNull(DataManager.getInstance().getDatabase().getNewsContent(3));

		// the button goes back to hot news
		main.findViewById(R.id.main_btn).performClick();
		assertEquals("hotnews", host.tabHost.getCurrentTabTag());
	}

	@Test
	public void anEmptyPageAfterFullOnesEndsTheList() throws Exception {
		File data = folder.newFolder();
		JSONArray news = new JSONArray();
		// Forty articles with codes A1 to A40 fill exactly two pages of twenty.
		for (int i = 1; i <= 40; i++) {
			news.put(new JSONObject().put("sPublishCode", "A" + i).put("sTitle", "新闻" + i)
					.put("sPublishDate", "2013-01-01").put("sTitlePicAddress", ""));
		}
		Files.write(new File(data, "articles.json").toPath(), new JSONObject().put("A", news).toString().getBytes());
		// The other data files get empty JSON objects, so this server has only the forty articles.
		for (String name : new String[] { "documents.json", "push.json", "members.json" }) {
			Files.write(new File(data, name).toPath(), "{}".getBytes());
		}
		// Points apiUrl at this server; the finally block stops it even when an assertion fails.
		BackendServer forty = new BackendServer(0, data);
		ApiConfig.apiUrl = forty.url() + "api?";
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(() -> main.items.size() == 20);
			// First visible 15 plus 6 visible makes 21, the total of 20 articles and the footer,
			// so the list counts as scrolled to its end.
			main.onScroll(main.listView, 15, 6, 21);
			waitFor(() -> main.items.size() == 40);
			// 35 + 6 = 41 reaches the new total of 40 articles plus the footer; the third page
			// comes back empty and ends the list.
			main.onScroll(main.listView, 35, 6, 41);
			waitFor(() -> main.listView.getFooterViewsCount() == 0);
			assertEquals(40, main.items.size());
			assertFalse(main.loading);
		} finally {
			forty.stop();
		}
	}

	@Test
	public void aCachedPageIsShownWithoutAsking() throws Exception {
		// A one-article page, Base64 encoded, is saved as page 1 before the activity starts; one
		// article is fewer than twenty, so no footer is shown and the server is not asked.
		String page = Base64.encodeToString(("{\"object\":[{\"sPublishCode\":\"X1\",\"sTitle\":\"缓存的新闻\","
				+ "\"sPublishDate\":\"2013-01-01\",\"sTitlePicAddress\":\"\"}]}").getBytes(), Base64.DEFAULT);
		DataManager.getInstance().getDatabase().saveNews(1, page);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.items.size() == 1);
		assertEquals("缓存的新闻", titles(main.items).get(0));
		assertEquals(0, main.listView.getFooterViewsCount());
	}

	@Test
	public void tappedArticleOpens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.items.size() == 20);
		// The row at position 2 holds article A21; clicking it sets that article as DataManager's
		// current one.
		main.adapter.getView(2, null, main.listView).findViewById(R.id.list_tr1).performClick();
		next(main, BrowserActivity.class);
		assertEquals("A21", DataManager.getInstance().getArticle().id);
	}
}
