/*
 * Drives HotNewsActivity under Robolectric against the test server from AppTestBase. It checks the
 * three groups the activity builds, a tapped article opening in BrowserActivity, the member type
 * and device details sent on create, and the refresh button both online and offline. Each test
 * starts from loaded(), which waits until the groups hold the server's article counts, so later
 * assertions see a settled list.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.lanrevo.data.Category;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.SystemUtils;

public class HotNewsActivityTest extends AppTestBase {

	/**
	 * Casts the activity's groups entry at pos to Category; as the first test asserts, positions
	 * 0, 1 and 2 hold the newest, notice and media groups.
	 */
	private static Category group(HotNewsActivity hot, int pos) {
		return (Category) hot.groups.get(pos);
	}

	/**
	 * Builds the activity through setup, then polls with waitFor until the group sizes are 5, 1
	 * and 1; these counts come from the server's data, so a change in that data must be matched
	 * here.
	 */
	private static HotNewsActivity loaded() throws Exception {
		HotNewsActivity hot = Robolectric.buildActivity(HotNewsActivity.class).setup().get();
		waitFor(() -> group(hot, 0).getArticles().size() == 5 && group(hot, 1).getArticles().size() == 1
				&& group(hot, 2).getArticles().size() == 1);
		return hot;
	}

	@Test
	public void groupsShowTheServersNewestArticles() throws Exception {
		HotNewsActivity hot = loaded();
		assertEquals("最新发布", group(hot, 0).getName());
		assertEquals(Arrays.asList("星禾新闻第23期", "星禾新闻第22期", "星禾新闻第21期", "星禾新闻第20期", "星禾新闻第19期"),
				titles(group(hot, 0)));
		assertEquals("公告栏", group(hot, 1).getName());
		assertEquals(Arrays.asList("公告：年度报告发布"), titles(group(hot, 1)));
		assertEquals("媒体看星禾", group(hot, 2).getName());
		assertEquals(Arrays.asList("媒体报道：星禾走进校园"), titles(group(hot, 2)));
		// Loading also caches the news reply in the database under newsFuncCode.
		assertTrue(DataManager.getInstance().getDatabase().getModuleContent(ApiConfig.newsFuncCode) != null);
	}

	@Test
	public void tappedArticleOpensInBrowser() throws Exception {
		HotNewsActivity hot = loaded();
		// Group 1, child 0 is the only notice article; clicking its row sets DataManager's current
		// article before BrowserActivity starts.
		hot.adapter.getChildView(1, 0, false, null, null).findViewById(R.id.list_tr1).performClick();
		BrowserActivity browser = next(hot, BrowserActivity.class);
		assertEquals("H02", DataManager.getInstance().getArticle().id);
		assertEquals("公告：年度报告发布", ((TextView) browser.findViewById(R.id.browser_title_tv)).getText().toString());
	}

	@Test
	public void createRunsMemberTypeTaskAndSendsDeviceDetails() throws Exception {
		loaded();
		waitFor(() -> SystemUtils.getPreference(app, "MemberType") != null && server.devices.containsKey(DEVICE));
		assertEquals("-1", SystemUtils.getPreference(app, "MemberType"));
		assertEquals(android.os.Build.MODEL, server.devices.get(DEVICE).get("sModel"));
	}

	@Test
	public void refreshWithoutNetworkOnlyAlerts() throws Exception {
		HotNewsActivity hot = loaded();
		// After offline(), the click must only alert, and no refresh broadcast may be sent.
		offline();
		hot.findViewById(R.id.hot_refresh_btn).performClick();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("没有可用网络", shadowOf(alert).getMessage());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void refreshClearsAndReloadsFromTheServer() throws Exception {
		HotNewsActivity hot = loaded();
		// Overwrites the cached news with a short value, so the later length check of over 100
		// proves that a fresh server reply replaced it.
		DataManager.getInstance().getDatabase().updateModuleContent(ApiConfig.newsFuncCode, "bnVsbA==");
		hot.findViewById(R.id.hot_refresh_btn).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The refresh click shows a loading dialog and broadcasts refreshAction; the first
		// broadcast intent must be that one.
		assertEquals(ApiConfig.refreshAction, shadowOf(app).getBroadcastIntents().get(0).getAction());
		waitFor(() -> !loading.isShowing() && DataManager.getInstance().getDatabase()
				.getModuleContent(ApiConfig.newsFuncCode).length() > 100);
		waitFor(() -> group(hot, 0).getArticles().size() == 5 && group(hot, 2).getArticles().size() == 1);
		// The cached reply holds 20 articles, while group 0 shows only the first 5 of them.
		assertEquals(20, DataManager.getInstance().parseArticles(ApiConfig.newsFuncCode,
				DataManager.getInstance().getDatabase().getModuleContent(ApiConfig.newsFuncCode)).size());
	}
}
