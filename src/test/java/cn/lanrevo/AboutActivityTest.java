/*
 * Drives the About tab and the brand list under Robolectric against the server that AppTestBase
 * starts, checking what each list shows and which activity and address each tap opens. After a
 * click, next() builds the started activity from its captured Intent, so the assertions read what
 * that activity loaded.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;

public class AboutActivityTest extends AppTestBase {

	/**
	 * Asks the adapter directly for a fresh view at a position, so row widgets can be reached
	 * without laying out the ListView.
	 */
	private static View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	@Test
	public void aboutShowsItsPagesAndOpensThem() {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		AboutActivity about = tab(host, "about", AboutActivity.class);
		ListView list = about.findViewById(R.id.about_lv);
		assertEquals(8, list.getAdapter().getCount());
		// Row 0 wraps a WebView as child 0 of a LinearLayout, and that WebView loads a bundled
		// HTML asset.
		WebView header = (WebView) ((LinearLayout) row(list, 0)).getChildAt(0);
		assertEquals("file:///android_asset/Nestle.html", shadowOf(header).getLastLoadedUrl());
		// The trailing space is part of the expected tag text.
		assertEquals("星禾历史 ", ((TextView) row(list, 1).findViewById(R.id.item_tag_tv)).getText().toString());

		// Rows 2 and 4 open BrowserActivity on bundled pages, row 5's logo opens WebViewActivity
		// on an external address, and row 7 opens BrandActivity.
		row(list, 2).findViewById(R.id.list_tr1).performClick();
		BrowserActivity browser = next(about, BrowserActivity.class);
		assertEquals("file:///android_asset/history.html", shadowOf(browser.webView).getLastLoadedUrl());

		row(list, 4).findViewById(R.id.list_tr1).performClick();
		browser = next(about, BrowserActivity.class);
		assertEquals("file:///android_asset/inchina.html", shadowOf(browser.webView).getLastLoadedUrl());

		row(list, 5).findViewById(R.id.logo3_iv).performClick();
		WebViewActivity web = next(about, WebViewActivity.class);
		assertEquals("http://www.company.example/",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

		row(list, 7).findViewById(R.id.list_tr1).performClick();
		next(about, BrandActivity.class);

		// The main button switches the host to the hotnews tab instead of starting an activity.
		about.findViewById(R.id.about_main_btn).performClick();
		assertEquals("hotnews", host.tabHost.getCurrentTabTag());
	}

	@Test
	public void brandListsBoldTitlesAndOpensThemWithoutPadding() throws Exception {
		BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
		// waitFor idles the main looper until the background fetch delivers three items, and by
		// then the reply is also in the module cache.
		waitFor(() -> brand.items.size() == 3);
		assertEquals("瓶装水", titles(brand.items).get(0));
		assertTrue(DataManager.getInstance().getDatabase().getModuleContent(ApiConfig.brandFuncCode) != null);
		View row = brand.adapter.getView(0, null, null);
		TextView title = row.findViewById(R.id.item_title_tv);
		// Brand rows show bold titles and hide the date.
		assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
		assertEquals(View.GONE, row.findViewById(R.id.item_date_tv).getVisibility());

		row.findViewById(R.id.list_tr1).performClick();
		BrowserActivity browser = next(brand, BrowserActivity.class);
		// The browser gets "brand" as its source extra, and its web layout then has no left
		// padding.
		assertEquals("brand", browser.getIntent().getStringExtra("source"));
		assertEquals(0, browser.webViewLayout.getPaddingLeft());

		// The back button and the back key both finish the screen; a second instance is built for
		// the key because the first is already finishing.
		brand.findViewById(R.id.brand_back_btn).performClick();
		assertTrue(brand.isFinishing());
		BrandActivity other = Robolectric.buildActivity(BrandActivity.class).setup().get();
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}
}
