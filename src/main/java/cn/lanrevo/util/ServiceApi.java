package cn.lanrevo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import cn.lanrevo.data.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台接口. Article lists are cached under their code; the device is known to the server by its
 * device id, as in PullThread.
 */
public class ServiceApi {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static void deliver(final String code, final List list, final ListCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onListLoaded(code, list);
			}
		});
	}

	private static String deviceToken(Context context) {
		return "&sDeviceToken=" + SystemUtils.getDeviceId(context);
	}

	/**
	 * Returns the cached list, or null when there is none; either way the callback gets a list
	 * later: the cached one, or what refreshArticles fetches.
	 */
	public static List loadArticles(Context context, String code, ListCallback callback) {
		List list = null;
		String cached = DataManager.getInstance().getDatabase().getModuleContent(code);
		if (cached != null) {
			try {
				list = DataManager.getInstance().parseArticles(code, cached);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (list != null) {
			deliver(code, list, callback);
		} else {
			refreshArticles(context, code, callback);
		}
		return list;
	}

	/**
	 * Fetches the first page of the list in the background and caches a reply that parses. The
	 * callback gets null when the fetch or the parse failed.
	 */
	public static void refreshArticles(Context context, final String code, final ListCallback callback) {
		new Thread() {
			@Override
			public void run() {
				List list = null;
				try {
					JSONObject object = new JSONObject();
					object.put("sPublishCode", "");
					object.put("sUpdateType", 0);
					String json = Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT);
					String result = HttpUtils.postUrl(ApiConfig.buildNewsListUrl(code) + "&data=" + json);
					if (result != null) {
						list = DataManager.getInstance().parseArticles(code, result);
						DataManager.getInstance().getDatabase().updateModuleContent(code, result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				deliver(code, list, callback);
			}
		}.start();
	}

	/**
	 * The member reply for this device: {"object":{"sIsEnable":...}}.
	 */
	public static String fetchMemberInfo() {
		Context context = DataManager.getInstance().getContext();
		return HttpUtils.postUrl(ApiConfig.apiUrl
				+ "obj=MemberActionManager&Action=QueryMemberAction" + deviceToken(context));
	}

	/**
	 * Registers this device as a media member. Returns the server's "true" or "false", or null
	 * when the request failed.
	 */
	public String submitMemberInfo(Context context, String name, String newsOrg, String idNumber,
			String email, String phone, String sex, String address) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sName", name));
		params.add(new BasicNameValuePair("sNewsOrg", newsOrg));
		params.add(new BasicNameValuePair("sIdNumber", idNumber));
		params.add(new BasicNameValuePair("sEmail", email));
		params.add(new BasicNameValuePair("sPhone", phone));
		params.add(new BasicNameValuePair("sSex", sex));
		params.add(new BasicNameValuePair("sAddress", address));
		return HttpUtils.postForm(params, ApiConfig.apiUrl
				+ "obj=MemberActionManager&Action=RegisterMemberAction" + deviceToken(context));
	}

	/**
	 * Sends the device's details to the server.
	 */
	public static void uploadPosition(Context context) {
		DeviceInfo info = DeviceInfo.collect(context);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sModel", info.getModel()));
		params.add(new BasicNameValuePair("sAndroidId", info.getAndroidId()));
		params.add(new BasicNameValuePair("sSimSerialNumber", info.getSimSerialNumber()));
		HttpUtils.postForm(params, ApiConfig.apiUrl
				+ "obj=DeviceActionManager&Action=UploadPositionAction" + deviceToken(context));
	}
}
