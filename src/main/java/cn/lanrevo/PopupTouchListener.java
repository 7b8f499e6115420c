/*
 * Touch handler on the share popup's content view. A touch lifted above the top of pop_layout
 * dismisses the popup, and every touch is consumed.
 */
package cn.lanrevo;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final SharePopupWindow popup;

	PopupTouchListener(final SharePopupWindow popup) {
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        int height = this.popup.menuView.findViewById(R.id.pop_layout).getTop();
        int y= (int) event.getY();
        if (event.getAction()==MotionEvent.ACTION_UP) {
            // For example, with pop_layout's top at 600 px, lifting at y 300 dismisses the popup
            // and lifting at y 700 does not.
            if (y<height) {
            	this.popup.dismiss();
            }
        } 				
        return true;
	}
}
