/*
 * Click handler that switches the tab host held by TabHostActivity's static instance to the
 * hotnews tab, so it needs that activity to have run onCreate first.
 */
package cn.lanrevo;

import android.view.View;
import android.view.View.OnClickListener;

class NutriHealthHomeClickListener implements OnClickListener {
    final NutriHealthActivity nutriHealthActivity;

    NutriHealthHomeClickListener(final NutriHealthActivity nutriHealthActivity) {
		this.nutriHealthActivity = nutriHealthActivity;
	}

	@Override
	public void onClick(View v) {
		TabHostActivity.instance.tabHost.setCurrentTabByTag("hotnews");
	}

}
