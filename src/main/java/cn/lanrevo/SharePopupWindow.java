/*
 * Bottom share menu built as a PopupWindow. It inflates the alert_dialog layout, wires the three
 * share buttons to the caller's listener and the cancel button to dismissal. It spans the full
 * width and is as tall as its content. A touch listener on the content view also dismisses the
 * popup on taps above the menu.
 */
package cn.lanrevo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

public class SharePopupWindow extends PopupWindow {
	/**
	 * Package-visible so that PopupTouchListener can find pop_layout inside it.
	 */
	View menuView;
	
	private Button sinaButton;
	private Button tqqButton;
	private Button renrenButton;
	private Button cancelButton;
	
	public SharePopupWindow(Activity context, View.OnClickListener itemClickListener) {
		super(context);
		
        LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		menuView = inflater.inflate(R.layout.alert_dialog, null);
		
		sinaButton = (Button) menuView.findViewById(R.id.btn_share_sina);
		tqqButton = (Button) menuView.findViewById(R.id.btn_share_tqq);
		renrenButton = (Button) menuView.findViewById(R.id.btn_share_renren);
		cancelButton = (Button) menuView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new PopupCancelClickListener(this));
		
		// One listener serves all three share buttons, so it has to tell them apart by the clicked
		// view.
		sinaButton.setOnClickListener(itemClickListener);
		tqqButton.setOnClickListener(itemClickListener);
		renrenButton.setOnClickListener(itemClickListener);

		this.setContentView(menuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// The window is focusable and has a background set, which lets it take key input such as
		// back.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 0xb0000000 is black at alpha 0xb0, that is 176 of 255 or about 69% opaque, dimming the
		// area behind the menu.
		ColorDrawable background = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(background);
        
        menuView.setOnTouchListener(new PopupTouchListener(this));
	}
}
