/*
 * Button handler for the exit dialog that only dismisses the dialog and leaves the tab host
 * activity open.
 */
package cn.lanrevo;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {
	final TabHostActivity activity;

	ExitDialogCancelListener(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
