/*
 * Broadcast receiver bound to one NutriHealthActivity. When the intent's action matches
 * ApiConfig.refreshAction, it refreshes the page and then asks ServiceApi to refresh articles for
 * six category codes. The activity is passed to each request as its third argument. Intents with
 * any other action are ignored.
 */
package cn.lanrevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.ServiceApi;

/**
 * 接收广播,刷新页面
 */
public class NutriHealthReceiver extends BroadcastReceiver {
	final NutriHealthActivity nutriHealthActivity;

	/**
	 * The activity is fixed at construction, so each receiver instance serves one page.
	 */
	public NutriHealthReceiver(final NutriHealthActivity nutriHealthActivity){
	this.nutriHealthActivity = nutriHealthActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ApiConfig.refreshAction)){
			nutriHealthActivity.refresh();
			//同时请求数据
			ServiceApi.refreshArticles(nutriHealthActivity.getApplicationContext(), ApiConfig.babyHealthCode,nutriHealthActivity);
			// Each category gets its own request, issued in a fixed order after the page refresh;
			// every call uses the application context rather than the activity itself.
			ServiceApi.refreshArticles(nutriHealthActivity.getApplicationContext(), ApiConfig.growDevelopCode,nutriHealthActivity);
			ServiceApi.refreshArticles(nutriHealthActivity.getApplicationContext(), ApiConfig.weightCode,nutriHealthActivity);
			ServiceApi.refreshArticles(nutriHealthActivity.getApplicationContext(), ApiConfig.sportCode,nutriHealthActivity);
			ServiceApi.refreshArticles(nutriHealthActivity.getApplicationContext(), ApiConfig.oldCode,nutriHealthActivity);
			ServiceApi.refreshArticles(nutriHealthActivity.getApplicationContext(), ApiConfig.specialPeopleCode,nutriHealthActivity);
		} 
	}
}
