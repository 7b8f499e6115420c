package start;

/*
 * The start: runs the app as a phone would, with Robolectric as its host and the stand-in server
 * of stubs/backend on its sample data. It does the host's part only (storage mounted, time let
 * pass, each started activity built from its Intent) and prints what each screen shows.
 *   mvn -q test -Dtest=AppStart
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import cn.lanrevo.SplashActivity;
import cn.lanrevo.TabHostActivity;
import cn.lanrevo.util.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		BackendServer server = new BackendServer(0, new File("stubs/data"));
		ApiConfig.baseUrl = server.url();
		ApiConfig.apiUrl = ApiConfig.baseUrl + "api?";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Activity splash = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TabHostActivity host = (TabHostActivity) show(follow(shadowOf(splash).getNextStartedActivity()));
		Intent tab = shadowOf(shadowOf(host.tabHost).getSpecByTag(host.tabHost.getCurrentTabTag())).getContentAsIntent();
		show(follow(tab));
		server.stop();
	}

	/** Builds the started activity and lets the main thread run while its data arrives. */
	private static Activity follow(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return activity;
	}

	private static Activity show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	/** Prints the visible texts, and a list's rows as its adapter makes them. */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ExpandableListView) {
			ExpandableListView list = (ExpandableListView) view;
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			for (int g = 0; g < adapter.getGroupCount(); g++) {
				print(adapter.getGroupView(g, true, null, list));
				for (int c = 0; c < adapter.getChildrenCount(g); c++) {
					print(adapter.getChildView(g, c, false, null, list));
				}
			}
		} else if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, (ViewGroup) view));
			}
		} else if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				System.out.println("  " + text);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
