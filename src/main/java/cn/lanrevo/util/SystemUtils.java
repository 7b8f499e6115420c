/*
 * Static helpers used across the app: string preferences kept in the private "nestle" file, the
 * external storage path and app directories, the device id, network state and screen width.
 * getPreference and savePreference share that one file, and createAppDirs builds its paths from
 * getExternalStoragePath.
 */
package cn.lanrevo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.File;

/** 公用方法类 **/
public class SystemUtils {

	/**
	 * 获取SharedPreferences存储的值
	 * 
	 * @param key
	 *            key值
	 * @return null 表示没有取到值
	 */
	public static String getPreference(Context context, String key) {
		String value = null;
		SharedPreferences sp = context.getSharedPreferences(
				"nestle", Context.MODE_PRIVATE);
		if (sp != null) {
			// A key that was never saved gives null.
			value = sp.getString(key, null);
		}
		return value;
	}

	public static String getExternalStoragePath() {
		String path = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			// Set only when external storage is mounted; otherwise the method returns null.
			path = Environment.getExternalStorageDirectory().toString();
		}
		return path;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony manager is used without a null check.
		return telephonyManager.getDeviceId();
	}

	/**
	 * 创建应用根目录
	 */
	public static void createAppDirs() {
		// The directories are made parent first, because mkdir() creates a single directory and
		// fails when its parent does not exist.
		File dir = new File(getExternalStoragePath() + "/cn.lanrevo");
		if (!dir.exists())
			dir.mkdir();

		File cache = new File(getExternalStoragePath() + "/cn.lanrevo/cache");
		if (!cache.exists())
			cache.mkdir();

		File img = new File(getExternalStoragePath() + "/cn.lanrevo/cache/img");
		if (!img.exists())
			img.mkdir();
	}

	/**
	 * 存储信息到SharedPreferences
	 * 
	 * @param key
	 *            要存储键
	 * @param value
	 *            要存储值
	 */
	public static void savePreference(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(
				"nestle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit() writes the change synchronously, on the calling thread.
		editor.commit();
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any network in the CONNECTED state counts, not only the active one, so either Wi-Fi or
		// mobile gives true.
		NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The width of the default display in pixels, for the current orientation.
		return wm.getDefaultDisplay().getWidth();
	}

}
