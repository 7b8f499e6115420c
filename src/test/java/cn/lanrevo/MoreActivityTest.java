/*
 * Tests the rows of MoreActivity. The standard and publication rows open PdfListActivity with the
 * matching code, and the contact row opens a bundled HTML page. The media row's label, visibility
 * and target follow the stored MemberType: none or "-1" gives the registration row, "1" gives
 * media resources, and "0" hides the row together with its divider line.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.SystemUtils;

public class MoreActivityTest extends AppTestBase {

	/**
	 * A null type skips the save; the activity reads the preference during setup, so it must be
	 * stored before the build.
	 */
	private MoreActivity more(String memberType) {
		if (memberType != null) {
			SystemUtils.savePreference(app, "MemberType", memberType);
		}
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	private static String mediaLabel(MoreActivity more) {
		return ((TextView) more.findViewById(R.id.more_media_tv)).getText().toString();
	}

	@Test
	public void rowsOpenDocumentsAndTheContactPage() {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		MoreActivity more = tab(host, "more", MoreActivity.class);
		more.findViewById(R.id.standard_layout).performClick();
		next(more, PdfListActivity.class);
		// Each row sets the current article's code in DataManager before starting PdfListActivity.
		assertEquals(ApiConfig.standardCode, DataManager.getInstance().getArticle().code);
		more.findViewById(R.id.publish_layout).performClick();
		next(more, PdfListActivity.class);
		assertEquals(ApiConfig.publicationCode, DataManager.getInstance().getArticle().code);
		more.findViewById(R.id.contact_layout).performClick();
		next(more, BrowserActivity.class);
		assertEquals("file:///android_asset/contactUs.html", DataManager.getInstance().getArticle().url);
		// The main button switches the host back to the hotnews tab.
		more.findViewById(R.id.more_main_btn).performClick();
		assertEquals("hotnews", host.tabHost.getCurrentTabTag());
	}

	@Test
	public void mediaRowFollowsTheStoredMemberType() {
		// no reply from the server, so MemberTypeTask leaves the stored type as it is
		ApiConfig.apiUrl = "http://127.0.0.1:1/api?";
		for (String type : new String[] { null, "-1" }) {
			// Both the unsaved type and "-1" must show the registration label and open
			// RegActivity.
			MoreActivity more = more(type);
			assertEquals("媒体注册区", mediaLabel(more));
			more.findViewById(R.id.mediareg_layout).performClick();
			next(more, RegActivity.class);
		}

		MoreActivity media = more("1");
		assertEquals("媒体资料区", mediaLabel(media));
		assertEquals(View.VISIBLE, media.findViewById(R.id.mediareg_layout).getVisibility());
		media.findViewById(R.id.mediareg_layout).performClick();
		next(media, MediaResActivity.class);

		MoreActivity registered = more("0");
		// Type "0" hides both the row and the line drawn beside it.
		assertEquals(View.GONE, registered.findViewById(R.id.mediareg_layout).getVisibility());
		assertEquals(View.GONE, registered.findViewById(R.id.media_line_view).getVisibility());
	}
}
