/*
 * Handles the back button: when the tab host exists it switches to its hotnews tab, otherwise it
 * finishes the owning activity.
 */
package cn.lanrevo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MainActivity activity;

    BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TabHostActivity.instance != null) {
            TabHostActivity.instance.tabHost.setCurrentTabByTag("hotnews");
        } else {
            activity.finish();
        }
    }
}
