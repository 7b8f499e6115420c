/*
 * Dialog button handler on the splash screen. It cancels the dialog and posts message 0 to the
 * splash handler after 2000 ms.
 */
package cn.lanrevo;

import android.content.DialogInterface;

class SplashDialogClickListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	SplashDialogClickListener(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.activity.handler.sendEmptyMessageDelayed(0, 2000);
	}
}
