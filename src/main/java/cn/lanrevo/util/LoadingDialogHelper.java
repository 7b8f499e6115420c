/*
 * Builds a loading dialog but does not show it. Its window is 60% of the screen width, and it
 * shows the given message, or the default loading string when the message is null or empty.
 */
package cn.lanrevo.util;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanrevo.R;

public class LoadingDialogHelper {

	public static Dialog createLoadingDialog(Context context, String message) {

		Dialog loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setContentView(R.layout.dialog_layout);
		// On a screen 1080 pixels wide, this gives (int)(0.6 * 1080) = 648.
		loadingDialog.getWindow().getAttributes().width = (int) (0.6 * SystemUtils
				.getScreenWidth(context));

		TextView tvInfo = (TextView) loadingDialog.findViewById(R.id.tvLoad);
		// getDimension() gives pixels, so the size is set in pixels.
		tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
				R.dimen.loading_txtsize));
		if (message != null && message.length() != 0) {
			tvInfo.setText(message);
		} else {
			tvInfo.setText(R.string.loading);
		}

		return loadingDialog;
	}
}
