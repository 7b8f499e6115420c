/*
 * Cancel button handler for the share popup that dismisses the popup and does nothing else.
 */
package cn.lanrevo;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
	final SharePopupWindow popup;
	
    PopupCancelClickListener(final SharePopupWindow popup) {
		this.popup = popup;
	}

	@Override
    public void onClick(View v) {
		this.popup.dismiss();
    }
}
