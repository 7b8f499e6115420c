/*
 * Tests TabHostActivity, which keeps a static instance and hosts six tabs, each backed by its own
 * activity. It starts PullService on a fresh start but not on a restore, and marks the chosen
 * radio button with white text and its selected icon. Back asks before exiting, and destroying the
 * activity closes the cache database.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.lanrevo.data.DataManager;
import cn.lanrevo.service.PullService;

public class TabHostActivityTest extends AppTestBase {

	/**
	 * Takes the top drawable (index 1 of left, top, right, bottom) and returns the resource id it
	 * was made from.
	 */
	private static int iconId(RadioButton button) {
		Drawable top = button.getCompoundDrawables()[1];
		return shadowOf(top).getCreatedFromResId();
	}

	@Test
	public void freshStartShowsHotNewsAndStartsPullService() {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		assertEquals(host, TabHostActivity.instance);
		// Tags and activities must line up index by index.
		String[] tags = { "hotnews", "groupnews", "about", "createshare", "nutrihealth", "more" };
		Class<?>[] activities = { HotNewsActivity.class, MainActivity.class, AboutActivity.class,
				CreateShareActivity.class, NutriHealthActivity.class, MoreActivity.class };
		for (int i = 0; i < tags.length; i++) {
			assertEquals(activities[i].getName(), shadowOf(shadowOf(host.tabHost).getSpecByTag(tags[i]))
					.getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("hotnews", host.tabHost.getCurrentTabTag());
		assertEquals(PullService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void buttonsSwitchTabsAndHighlightTheChosenOne() {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		// Five buttons for the five tabs after hotnews, which has no button in this list.
		int[] buttons = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
		String[] tags = { "groupnews", "about", "createshare", "nutrihealth", "more" };
		int[] selected = { R.drawable.news_selected, R.drawable.about_selected, R.drawable.share_selected,
				R.drawable.health_selected, R.drawable.more_selected };
		int[] normal = { R.drawable.news_normal, R.drawable.about_normal, R.drawable.share_normal,
				R.drawable.health_normal, R.drawable.more_normal };
		for (int i = 0; i < buttons.length; i++) {
			host.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], host.tabHost.getCurrentTabTag());
			for (int j = 0; j < buttons.length; j++) {
				RadioButton button = host.findViewById(buttons[j]);
				// Only the chosen button i is white with its selected icon; every other button is
				// gray with its normal icon.
				int color = host.getResources().getColor(i == j ? R.color.white : R.color.gray);
				assertEquals(color, button.getCurrentTextColor());
				assertEquals(i == j ? selected[j] : normal[j], iconId(button));
			}
		}
	}

	@Test
	public void savedTabIsRestoredWithoutStartingTheServiceAgain() {
		ActivityController<TabHostActivity> first = Robolectric.buildActivity(TabHostActivity.class).setup();
		first.get().findViewById(R.id.radio_button1).performClick();
		Bundle state = new Bundle();
		first.saveInstanceState(state);
		// Clears the service started by the first setup, so the check below sees only starts made
		// by the restore.
		shadowOf(app).clearStartedServices();

		// Restores from the saved bundle, which must bring back the about tab.
		TabHostActivity again = Robolectric.buildActivity(TabHostActivity.class).setup(state).get();
		assertEquals("about", again.tabHost.getCurrentTabTag());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void backAsksBeforeExiting() {
		TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您是否确定要退出？", shadowOf(dialog).getMessage());
		// Here the positive button only closes the dialog, and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(host.isFinishing());

		host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.isFinishing());
	}

	@Test
	public void destroyClosesTheCacheDatabase() {
		ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
		// The cache database comes from the database helper; destroying the host must close it.
		SQLiteDatabase db = DataManager.getInstance().getDatabase().helper.getWritableDatabase();
		controller.destroy();
		assertFalse(db.isOpen());
	}
}
