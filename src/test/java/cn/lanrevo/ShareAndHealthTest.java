/*
 * Tests two tab pages built from cached module content: CreateShareActivity, with a featured HTML
 * article and four groups, and NutriHealthActivity, with an intro and six sections. Each test
 * waits for the server's article counts. It then spoils one code's cache and broadcasts
 * refreshAction to see the group rebuilt. Last, it taps a child into BrowserActivity and goes back
 * to hotnews with the page's main button.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lanrevo.data.Category;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;

public class ShareAndHealthTest extends AppTestBase {

	/**
	 * Article count of a group passed as an Object.
	 */
	private static int size(Object category) {
		return ((Category) category).getArticles().size();
	}

	/** Sends the refresh broadcast after the cache of a code was spoilt; a reload from the server mends it. */
	private void refresh(String code) throws Exception {
		DataManager.getInstance().getDatabase().updateModuleContent(code, "bnVsbA==");
		// Sent with a receiver permission, so only receivers holding ALLOW_BROADCAST get it.
		app.sendBroadcast(new Intent(ApiConfig.refreshAction), "android.permission.ALLOW_BROADCAST");
		// A length over 20 shows that the short spoilt value was replaced by the server's reply.
		waitFor(() -> DataManager.getInstance().getDatabase().getModuleContent(code).length() > 20);
	}

	@Test
	public void shareShowsTheFeaturedArticleAndFourGroups() throws Exception {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		CreateShareActivity share = tab(host, "createshare", CreateShareActivity.class);
		assertEquals("file:///android_asset/default.html", share.defaultGroup.getCode());
		waitFor(() -> share.defaultGroup.getTitle() != null && size(share.nutriGroup) == 2
				&& size(share.waterGroup) == 1 && size(share.agricGroup) == 2 && size(share.focusGroup) == 1);
		assertTrue(share.defaultGroup.getTitle().contains("我们在营养、水资源和农村发展方面创造共享价值。"));
		assertEquals("营养", share.nutriGroup.getName());
		assertEquals(Arrays.asList("营养研究合作", "儿童营养教育项目"), titles(share.nutriGroup));

		refresh(ApiConfig.agricFuncCode);
		waitFor(() -> size(share.agricGroup) == 2);
		// Five groups: the featured one plus the four article groups.
		assertEquals(5, share.groups.size());

		// Group 1, child 0 is article K02; clicking it sets the current article.
		share.adapter.getChildView(1, 0, false, null, null).findViewById(R.id.list_tr1).performClick();
		next(share, BrowserActivity.class);
		assertEquals("K02", DataManager.getInstance().getArticle().id);
		share.findViewById(R.id.share_main_btn).performClick();
		assertEquals("hotnews", host.tabHost.getCurrentTabTag());
	}

	@Test
	public void healthShowsItsIntroAndSixSections() throws Exception {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		NutriHealthActivity health = tab(host, "nutrihealth", NutriHealthActivity.class);
		assertEquals("file:///android_asset/baby_health.html", health.introSection.getCode());
		waitFor(() -> size(health.babyHealthSection) == 2 && size(health.growDevelopSection) == 1
				&& size(health.weightSection) == 1 && size(health.oldSection) == 1
				&& size(health.sportSection) == 1 && size(health.specialPeopleSection) == 1);
		assertEquals("婴幼儿健康", health.babyHealthSection.getName());
		assertEquals(Arrays.asList("运动后的补水"), titles(health.sportSection));

		refresh(ApiConfig.oldCode);
		waitFor(() -> size(health.oldSection) == 1);
		// Seven groups: the intro plus the six sections.
		assertEquals(7, health.groups.size());

		// The first child of group 5 is article S01.
		health.groupAdapter.getChildView(5, 0, false, null, null).findViewById(R.id.list_tr1).performClick();
		next(health, BrowserActivity.class);
		assertEquals("S01", DataManager.getInstance().getArticle().id);
		health.findViewById(R.id.nutrition_main_btn).performClick();
		assertEquals("hotnews", host.tabHost.getCurrentTabTag());
	}
}
