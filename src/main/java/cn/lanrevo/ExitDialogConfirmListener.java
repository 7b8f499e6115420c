/*
 * Confirm handler for the exit dialog. It dismisses the dialog before finishing the tab host
 * activity, so the dialog is not left attached to a finishing window.
 */
package cn.lanrevo;

import android.content.DialogInterface;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
	final TabHostActivity activity;

	ExitDialogConfirmListener(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
}
