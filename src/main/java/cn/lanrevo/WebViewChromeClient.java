/*
 * Chrome client for the web view activity that copies each received page title into the activity's
 * title text. Progress changes go straight to the base class.
 */
package cn.lanrevo;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	WebViewChromeClient(final WebViewActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		this.activity.titleText.setText(title);
		super.onReceivedTitle(view, title);
	}
}
