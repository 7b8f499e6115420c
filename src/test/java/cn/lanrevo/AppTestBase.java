package cn.lanrevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import cn.lanrevo.data.Article;
import cn.lanrevo.data.Category;
import cn.lanrevo.util.ApiConfig;

/**
 * Starts the stand-in server once, points the app at it, and does the device's part: storage
 * mounted and a device id.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String DEVICE = "860000000000001";
	static BackendServer server;

	Application app;

	@Before
	public void setUpDevice() throws Exception {
		if (server == null) {
			server = new BackendServer(0, new File("stubs/data"));
		}
		ApiConfig.baseUrl = server.url();
		ApiConfig.apiUrl = ApiConfig.baseUrl + "api?";
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		device(DEVICE);
		TabHostActivity.instance = null;
	}

	void device(String id) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	/** Every network of the device disconnected. */
	void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	/** A server that answers every request with this body, breaking off after it when the length promises more. */
	static String serve(byte[] body, long length) throws IOException {
		HttpServer reply = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		reply.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		reply.start();
		return "http://localhost:" + reply.getAddress().getPort() + "/";
	}

	/** Runs the main looper until the condition holds, while the app's threads work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static List<String> titles(List articles) {
		List<String> titles = new ArrayList<String>();
		for (Object article : articles) {
			titles.add(((Article) article).title);
		}
		return titles;
	}

	static List<String> titles(Category category) {
		return titles(category.getArticles());
	}

	/** A tab's activity, built from the tab's Intent as the tab host would. */
	static <T extends Activity> T tab(TabHostActivity host, String tag, Class<T> type) {
		Intent intent = shadowOf(shadowOf(host.tabHost).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the activity that the app started last from this one, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
