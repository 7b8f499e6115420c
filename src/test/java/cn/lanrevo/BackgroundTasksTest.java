/*
 * Exercises the background work that feeds the screens: the member type lookup, the device upload,
 * article parsing, the SQLite cache, cached versus fetched article lists and the image cache.
 * Async results are awaited with waitFor, which idles the main looper so that posted callbacks
 * run. List deliveries collect in delivered in arrival order, so the loadArticles test can index
 * them as 0, 1 and 2.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.CacheStore;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.ImageCache;
import cn.lanrevo.util.InitThread;
import cn.lanrevo.util.ListCallback;
import cn.lanrevo.util.MemberTypeTask;
import cn.lanrevo.util.ServiceApi;
import cn.lanrevo.util.SystemUtils;

public class BackgroundTasksTest extends AppTestBase {
	private final List<List> delivered = new ArrayList<List>();
	/**
	 * Appends whatever list arrives, null included, so each index stands for one delivery.
	 */
	private final ListCallback callback = (code, list) -> delivered.add(list);

	/**
	 * The preference is reset to "none" first, so the wait ends only once MemberTypeTask has
	 * written a value for this device id.
	 */
	private String memberType(String device) throws Exception {
		device(device);
		SystemUtils.savePreference(app, "MemberType", "none");
		new MemberTypeTask(app).execute();
		waitFor(() -> !"none".equals(SystemUtils.getPreference(app, "MemberType")));
		return SystemUtils.getPreference(app, "MemberType");
	}

	@Test
	public void memberTypeIsTheServersFlagOrMinusOne() throws Exception {
		// The first two devices get the server's flag, and the third gets -1.
		assertEquals("1", memberType("860000000000003"));
		assertEquals("0", memberType("860000000000004"));
		assertEquals("-1", memberType("860000000000009"));
	}

	@Test
	public void initThreadSendsTheDeviceDetails() throws Exception {
		device("860000000000007");
		new InitThread(app).start();
		// The server records the posted form by device id, and its sModel must equal Build.MODEL.
		waitFor(() -> server.devices.containsKey("860000000000007"));
		assertEquals(android.os.Build.MODEL, server.devices.get("860000000000007").get("sModel"));
	}

	@Test
	public void articlesParseWithTitleDateAndPicture() throws Exception {
		// The second item has only sPublishCode, so optString gives "" for its title, date and
		// image; code comes from the caller and type is always "item".
		String reply = Base64.encodeToString(("{\"object\":[{\"sPublishCode\":\"B1\",\"sTitle\":\"甲\","
				+ "\"sTitlePicAddress\":\"files/img/news.png\"},{\"sPublishCode\":\"B2\"}]}").getBytes(), Base64.DEFAULT);
		List list = DataManager.getInstance().parseArticles("B", reply);
		Article first = (Article) list.get(0);
		Article second = (Article) list.get(1);
		assertEquals(Arrays.asList("B1", "B", "甲", "", "files/img/news.png", "item"),
				Arrays.asList(first.id, first.code, first.title, first.date, first.image, first.type));
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(second.title, second.date, second.image));
		try {
			// This reply has no object array, so parseArticles throws instead of returning an
			// empty list.
			DataManager.getInstance().parseArticles("B", "bnVsbA==");
			fail("null is no list");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void cacheGivesNullUntilSavedAndASaveReplaces() {
		CacheStore cache = DataManager.getInstance().getDatabase();
		// The store gives null before any save, and two saves under F keep the second. Each kind
		// keeps its own row under the same key F, and page 2 was never saved.
		assertNull(cache.getModuleContent("F"));
		cache.updateModuleContent("F", "one");
		cache.updateModuleContent("F", "two");
		cache.saveArticle("F", "article");
		cache.saveNews(1, "page");
		assertEquals("two", cache.getModuleContent("F"));
		assertEquals("article", cache.getArticleContent("F"));
		assertEquals("page", cache.getNewsContent(1));
		assertNull(cache.getNewsContent(2));
	}

	@Test
	public void loadArticlesUsesTheCacheElseTheServer() throws Exception {
		String cached = Base64.encodeToString("{\"object\":[{\"sPublishCode\":\"C1\",\"sTitle\":\"缓存\"}]}".getBytes(), Base64.DEFAULT);
		// With F cached, loadArticles returns the parsed list at once and still posts it to the
		// callback.
		DataManager.getInstance().getDatabase().updateModuleContent(ApiConfig.mediaFuncCode, cached);
		List hit = ServiceApi.loadArticles(app, ApiConfig.mediaFuncCode, callback);
		assertEquals(Arrays.asList("缓存"), titles(hit));
		waitFor(() -> delivered.size() == 1);
		assertEquals(Arrays.asList("缓存"), titles(delivered.get(0)));

		// H has no cache entry, so the call returns null and the server fetch delivers two titles
		// second.
		assertNull(ServiceApi.loadArticles(app, ApiConfig.noticeFuncCode, callback));
		waitFor(() -> delivered.size() == 2);
		assertEquals(Arrays.asList("公告：年度报告发布", "公告：客服热线调整"), titles(delivered.get(1)));

		// an unknown code has no page: the callback gets null, and nothing is cached
		ServiceApi.refreshArticles(app, "Z", callback);
		waitFor(() -> delivered.size() == 3);
		assertNull(delivered.get(2));
		assertNull(DataManager.getInstance().getDatabase().getModuleContent("Z"));
	}

	@Test
	public void imageCacheFetchesOnceAndCallsBack() throws Exception {
		String url = server.url() + "files/img/doc.png";
		List<Bitmap> loaded = new ArrayList<Bitmap>();
		// The first load returns null and starts a fetch; its callback gets a bitmap 64 pixels
		// wide.
		assertNull(new ImageCache().loadBitmap(url, (bitmap, from) -> loaded.add(bitmap)));
		waitFor(() -> loaded.size() == 1);
		assertNotNull(loaded.get(0));
		assertEquals(64, loaded.get(0).getWidth());
		// A new ImageCache shares the static map, so it hands back the same Bitmap object at once
		// and never calls back.
		assertSame(loaded.get(0), new ImageCache().loadBitmap(url, (bitmap, from) -> fail("fetched again")));
		assertTrue(loaded.size() == 1);
	}
}
