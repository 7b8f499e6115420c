/*
 * Gathers a snapshot of the device into a DeviceInfo: collect() reads build, telephony, settings,
 * Wi-Fi and display values and stores each one as a string through the setters. The static helpers
 * formatNow(), getScreenResolution(), isWifiConnected() and readAndroidId() each produce one of
 * those strings and can also be called alone. Numbers and booleans become text through
 * String.valueOf, while telephony values are stored as they are returned, so those fields may be
 * null.
 */
package cn.lanrevo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {
	private final String tag = getClass().getSimpleName();
	// 手机的Model
	private String model;
	private String date;
	private String softwareVersion;
	private String phoneNumber;
	// androidId
	private String androidId;
	private String subscriberId;
	private String simSerialNumber;
	// 网络类型
	private String networkType;
	// 网络运营商名称
	private String networkOperatorName;
	// 网络所在国家代码
	private String networkCountryIso;
	// Phone的类型
	private String phoneType;

	// 保留
	private String reserved;
	// wifi是否连接
	private String wifiEnabled;

	//mac地址
	private String macAddress;
	/**
	 * Needs a Context that provides the telephony and Wi-Fi services, because both managers are
	 * used without a null check. Each field is filled once, and numeric codes are kept as text, so
	 * a phone type of 1 is stored as "1".
	 */
	public static DeviceInfo collect(Context context) {
		DeviceInfo info = new DeviceInfo();

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 手机的Model
		info.setModel(Build.MODEL);

		// 软件版本
		info.setSoftwareVersion(telephonyManager.getDeviceSoftwareVersion());

		//androidID isWifiEnabled
		info.setAndroidId(DeviceInfo.readAndroidId(context));
		
		// isWifiConnected() catches its own errors and returns false, so this field always holds
		// "true" or "false".
		info.setWifiEnabled(String.valueOf(isWifiConnected(context)));
		
		// SIM卡的电话号码
		info.setPhoneNumber(telephonyManager.getLine1Number());

		// 网络的国家代码
		info.setNetworkCountryIso(telephonyManager.getNetworkCountryIso());

		// 网络类型
		info.setNetworkType(String.valueOf(telephonyManager.getNetworkType()));

		// 网络运营商名称
		info.setNetworkOperatorName(telephonyManager.getNetworkOperatorName());

		// Phone的类型 1:GSM 2:CDMA 0:NONE
		info.setPhoneType(String.valueOf(telephonyManager.getPhoneType()));

		// 分辨率
		info.setScreenResolution(DeviceInfo.getScreenResolution(context));
		// Stamped at collection time with formatNow(), so it records when this snapshot was taken.
		info.setDate(formatNow());
		// Set to an empty string so that the field is not left null.
		info.setReserved("");
		info.setSubscriberId(telephonyManager.getSubscriberId());
		info.setSimSerialNumber(telephonyManager.getSimSerialNumber());

		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String wifiMac = wifiInfo.getMacAddress();
		// Colons become underscores, so "aa:bb:cc:dd:ee:ff" is stored as "aa_bb_cc_dd_ee_ff"; a
		// null address stays null.
		if (wifiMac != null) wifiMac = wifiMac.replace(":", "_");
		info.setMacAddress(wifiMac);
		
		return info;
	}

	// 获得日期
	public static String formatNow() {
		Date date = new Date(System.currentTimeMillis());
		// A new formatter is built on each call and uses the default time zone, giving two digits
		// per field and a 24-hour clock, which is 14 characters in all.
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
		return sdf.format(date);
	}

	/**
	 * Returns "width*height" in pixels, for example "1080*1920".
	 */
	public static String getScreenResolution(Context context) {
		// The metrics follow the current orientation, so rotating the device swaps the two
		// numbers.
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return String.valueOf(screenWidth) + "*" + String.valueOf(screenHeight);
	}

	//判断wifi是否连接
	public static boolean isWifiConnected(Context mContext) {  
	    try {  
	        ConnectivityManager connectivityManager = (ConnectivityManager)  
	        mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
	        if (connectivityManager != null) {  
	            // Every network is scanned, not only the active one, and the type name must equal
	            // "WIFI" exactly; any exception leads to false.
	            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();  
	            if (info != null) {  
	                for (int i = 0; i < info.length; i ++) {  
	                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {  
	                        return true;  
	                    }  
	                }  
	            }  
	        }  
	        return false;  
	    } catch (Exception e) {  
	        return false;  
	    }  
	} 
	/**
	 * Returns the ANDROID_ID setting as stored, which may be null.
	 */
	private static String readAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setNetworkOperatorName(String networkOperatorName) {
		this.networkOperatorName = networkOperatorName;
	}

	public void setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = networkCountryIso;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	/**
	 * The field this sets is declared below, after the other setters.
	 */
	public void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public void setWifiEnabled(String wifiEnabled) {
		this.wifiEnabled = wifiEnabled;
	}

	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}

	// 屏幕分辨率
	private String screenResolution;

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
