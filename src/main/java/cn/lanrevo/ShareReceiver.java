/*
 * Broadcast receiver for the share activity. On ApiConfig.refreshAction it clears the groups, has
 * the activity add them again and redraws the list. It then starts article refreshes for four
 * function codes, each given the activity. Any other action is ignored.
 */
package cn.lanrevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.ServiceApi;

public class ShareReceiver extends BroadcastReceiver {
	final CreateShareActivity activity;

	public ShareReceiver(final CreateShareActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ApiConfig.refreshAction)) {
			// Groups are rebuilt and the list redrawn before nutriFuncCode, waterFuncCode,
			// agricFuncCode and focusFuncCode are requested again for this activity.
			this.activity.groups.clear();
			// Clearing first means addGroups starts from an empty list, so repeated refreshes do
			// not stack groups.
			this.activity.addGroups();
			this.activity.adapter.notifyDataSetChanged();

			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.nutriFuncCode, this.activity);
			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.waterFuncCode, this.activity);
			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.agricFuncCode, this.activity);
			ServiceApi.refreshArticles(this.activity.getApplicationContext(), ApiConfig.focusFuncCode, this.activity);
		}
	}
}
