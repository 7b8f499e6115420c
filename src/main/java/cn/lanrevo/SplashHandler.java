/*
 * Handler for the splash screen. Message 0 starts TabHostActivity and finishes the splash
 * activity, so back does not return to it. Any other message only reaches the base handler.
 */
package cn.lanrevo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(final SplashActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(this.activity, TabHostActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
