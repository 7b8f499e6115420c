/*
 * Sets up the DataManager singleton with the application context when the app process starts.
 */
package cn.lanrevo;

import android.app.Application;

import cn.lanrevo.data.DataManager;

public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
        DataManager.getInstance().init(getApplicationContext());
	}
}
