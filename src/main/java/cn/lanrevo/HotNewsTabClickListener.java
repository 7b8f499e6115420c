/*
 * Click handler on the share screen that switches to the tab tagged "hotnews" through the static
 * TabHostActivity.instance, which has to be set before any click.
 */
package cn.lanrevo;

import android.view.View;

class HotNewsTabClickListener implements View.OnClickListener {
	final CreateShareActivity activity;

	HotNewsTabClickListener(final CreateShareActivity activity) {
        super();

        this.activity = activity;
    }

	@Override
    public void onClick(View v) {
		TabHostActivity.instance.tabHost.setCurrentTabByTag("hotnews");
    }
}
