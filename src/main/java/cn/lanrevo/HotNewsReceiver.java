/*
 * Broadcast receiver for the hot news activity. When the intent's action equals
 * ApiConfig.refreshAction, the first three category groups are emptied and the list is redrawn at
 * once. Article refreshes are then started for four function codes, each given the activity. Any
 * other action is ignored.
 */
package cn.lanrevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lanrevo.data.Category;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.ServiceApi;

public class HotNewsReceiver extends BroadcastReceiver {
	final HotNewsActivity activity;

	public HotNewsReceiver(final HotNewsActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Expects at least three Category groups at indexes 0 to 2. Their articles are cleared and
		// the list redrawn before newsFuncCode, mediaFuncCode, noticeFuncCode and brandFuncCode are
		// refreshed.
		if (action.equals(ApiConfig.refreshAction)) {
			((Category) this.activity.groups.get(0)).clearArticles();
			((Category) this.activity.groups.get(1)).clearArticles();
			((Category) this.activity.groups.get(2)).clearArticles();
			// Redrawing here shows the emptied groups straight away, before any refresh is
			// requested.
			this.activity.adapter.notifyDataSetChanged();

			// Four codes are refreshed, though only groups 0 to 2 were cleared above.
			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.newsFuncCode, this.activity);
			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.mediaFuncCode, this.activity);
			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.noticeFuncCode, this.activity);
			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.brandFuncCode, this.activity);
		}
	}
}
