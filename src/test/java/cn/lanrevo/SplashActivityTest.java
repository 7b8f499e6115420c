/*
 * Tests SplashActivity. It creates the image cache folder, opens TabHostActivity after about two
 * seconds and finishes. Without external storage it only shows a toast. Without a network it shows
 * a dialog, and the dialog's negative button leads on to the tab host after the same delay.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lanrevo.data.DataManager;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void launchMakesFoldersAndOpensTabHostAfterTwoSeconds() {
		assertNotNull(DataManager.getInstance().getDatabase());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The folders exist right after setup, before any delay has run.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "cn.lanrevo/cache/img").isDirectory());

		// Nothing is started after 1900 ms, but at 2100 ms the tab host is, so the delay lies
		// between these two times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(TabHostActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutStorageOnlyToasts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("找不到sd卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheDialogOpensTabHost() {
		offline();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds pass with nothing started, because the dialog holds back the move on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("没有可用网络", shadowOf(dialog).getMessage());
		// The negative button closes the dialog; two seconds later the tab host starts.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(TabHostActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
