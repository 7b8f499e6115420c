/*
 * Click handler that switches the app's one tab host, reached through TabHostActivity's static
 * instance, to the tab tagged hotnews.
 */
package cn.lanrevo;

import android.view.View;
import android.view.View.OnClickListener;

class AboutHomeClickListener implements OnClickListener {
final AboutActivity aboutActivity;

AboutHomeClickListener(final AboutActivity aboutActivity) {
this.aboutActivity = aboutActivity;
}

@Override
public void onClick(View v) {
TabHostActivity.instance.tabHost.setCurrentTabByTag("hotnews");
}

}
