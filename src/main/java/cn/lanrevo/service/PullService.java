/*
 * Starts background pulls of pushed messages and shows each one as a status-bar notification.
 * onCreate builds one shared Notification that each showNotification call mutates and re-posts,
 * and onStartCommand decides whether to launch a PullThread, which calls showNotification back
 * from its own thread. The stored "pulldate" stamp gates the next timed pull.
 */
package cn.lanrevo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.lanrevo.MediaResActivity;
import cn.lanrevo.R;
import cn.lanrevo.TabHostActivity;
import cn.lanrevo.util.SystemUtils;

public class PullService extends Service {

	private NotificationManager notificationManager;
	private Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		initNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When TabHostActivity has raised its enabled flag, the flag is cleared first so only this
		// start forces a pull; later starts fall back to the timed check.
		if (TabHostActivity.instance != null && TabHostActivity.instance.enabled) {
			TabHostActivity.instance.enabled = false;
			new PullThread(this).start();
		}
		else {
			String pulldate = SystemUtils.getPreference(this, "pulldate");
			if (pulldate == null) {
				new PullThread(this).start();
			}
			// 每隔三小时拉取一次
			else if ((System.currentTimeMillis() - Long.parseLong(pulldate) - 3600 * 3 * 1000) > 0) {
				// Pulls when more than 10,800,000 ms (3 × 3600 × 1000) have passed since the
				// stored stamp; at exactly three hours the difference is 0 and nothing starts.
				new PullThread(this).start();
			}
		}

		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * 初始化通知
	 */
	private void initNotification() {
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "示例应用";
		notification.defaults |= Notification.DEFAULT_SOUND;// 默认铃声
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	/**
	 * 显示通知
	 * 
	 * @param id
	 * @param title
	 * @param text
	 * @param publishCode
	 */
	final void showNotification(int id, String title, String text, String publishCode) {
		// The stamp is written only when a message is shown, so a pull that returns no messages
		// leaves the three-hour gate open for the next start.
		SystemUtils.savePreference(this, "pulldate", String.valueOf(System.currentTimeMillis()));

		notification.when = System.currentTimeMillis();
		// 点击事件
		Intent intent = new Intent(this, MediaResActivity.class);
		intent.putExtra("pulishCode", publishCode);

		// Each notification id has its own request code, so each tap keeps its own publish code; a
		// later pull updates the intent of the same id in place.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(this, title, text, pendingIntent);

		notificationManager.notify(id, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
