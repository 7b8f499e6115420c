/*
 * Dismiss listener for the web view activity's progress dialog. It clears the activity's
 * progressDialog field whatever closed the dialog, so a dismissed dialog is no longer referenced.
 */
package cn.lanrevo;

import android.content.DialogInterface;

class WebViewDismissListener implements DialogInterface.OnDismissListener {
	final WebViewActivity activity;

	WebViewDismissListener(final WebViewActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.progressDialog = null;
	}
}
