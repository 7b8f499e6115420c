/*
 * Checks that MediaResActivity shows a loading dialog while it fetches, then lists three media
 * articles with a flag on the first one only. It also checks that a tapped item opens in
 * BrowserActivity and that the main button finishes the activity.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.lanrevo.data.DataManager;

public class MediaResActivityTest extends AppTestBase {

	@Test
	public void loadsMediaArticlesFlagsTheFirstAndOpensThem() throws Exception {
		MediaResActivity media = Robolectric.buildActivity(MediaResActivity.class).setup().get();
		// The dialog is taken right after setup, while the fetch is still running, so its text can
		// be read while it is showing.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("正在获取数据...", ((TextView) loading.findViewById(R.id.tvLoad)).getText().toString());
		waitFor(() -> media.items.size() == 3 && !loading.isShowing());
		ListView list = media.findViewById(R.id.mediares_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.media_item_flag).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.media_item_flag).getVisibility());

		// performItemClick at position 1 reaches the list's item listener, which sets the current
		// article before BrowserActivity starts.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		next(media, BrowserActivity.class);
		assertEquals("媒体资料：新闻图片", DataManager.getInstance().getArticle().title);

		media.findViewById(R.id.mediares_main_btn).performClick();
		assertTrue(media.isFinishing());
	}
}
