/*
 * Tests PullService, which pulls media records for the device and posts notifications that open
 * MediaResActivity. A pull happens on the first start, and later only when three hours have passed
 * since the "pulldate" preference; a device with no records gets no notifications. start() runs
 * the service's start command and then waits, so that notification counts are settled when the
 * test asserts.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.lanrevo.service.PullService;
import cn.lanrevo.util.SystemUtils;

public class PullServiceTest extends AppTestBase {

	private ShadowNotificationManager notifications() {
		// Shadow of the system notification manager, used to count and read the notifications that
		// were posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private void start() throws Exception {
		// Runs start command with flags 0 and start id 1; the fixed sleep gives the pull time to
		// post before the caller asserts.
		Robolectric.buildService(PullService.class).create().startCommand(0, 1);
		Thread.sleep(300);
		waitFor(() -> true);
	}

	@Test
	public void firstStartShowsOneNotificationEachThatOpensMediaResources() throws Exception {
		Robolectric.buildActivity(TabHostActivity.class).setup();
		start();
		waitFor(() -> notifications().size() == 2);
		Notification second = notifications().getNotification(1);
		assertEquals("示例应用", shadowOf(second).getContentTitle().toString());
		assertEquals("新的媒体资料：新闻图片", shadowOf(second).getContentText().toString());
		// the first notification's tap keeps its own record
		PendingIntent firstTap = PendingIntent.getActivity(app, 0, new Intent(app, MediaResActivity.class), PendingIntent.FLAG_NO_CREATE);
		assertEquals("G01", shadowOf(firstTap).getSavedIntent().getStringExtra("pulishCode"));
		// The service reuses one Notification, which Robolectric keeps by reference, where a device
		// keeps a copy of each; so the first notification here is one of an earlier pull.
		Notification first = notifications().getNotification(0);
		// A pulldate of "0" lies far more than three hours back, so the next start pulls again.
		SystemUtils.savePreference(app, "pulldate", "0");
		start();
		waitFor(() -> notifications().getNotification(0) != first);
		first.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaResActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(MediaResActivity.class, tap).setup();
	}

	@Test
	public void laterStartsPullOnlyWhenThreeHoursHavePassed() throws Exception {
		long now = System.currentTimeMillis();
		// Three hours is 10,800,000 ms; a pulldate 60 s short of that gives no pull.
		SystemUtils.savePreference(app, "pulldate", String.valueOf(now - 3 * 3600 * 1000 + 60000));
		start();
		assertEquals(0, notifications().size());

		// 60 s past the three hours, the pull runs and posts two notifications.
		SystemUtils.savePreference(app, "pulldate", String.valueOf(now - 3 * 3600 * 1000 - 60000));
		start();
		waitFor(() -> notifications().size() == 2);
	}

	@Test
	public void aDeviceWithoutRecordsGetsNone() throws Exception {
		// The server has no records for this device id.
		device("860000000000009");
		start();
		assertEquals(0, notifications().size());
	}
}
