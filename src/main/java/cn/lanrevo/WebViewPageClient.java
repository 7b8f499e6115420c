/*
 * Page client that keeps the web view activity's toolbar in step with loading. When a page starts,
 * the pause button shows the cancel icon and isLoading becomes true. On finish or error it shows
 * the refresh icon and isLoading becomes false. Start and finish also update the navigation
 * buttons.
 */
package cn.lanrevo;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewPageClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewPageClient(final WebViewActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.pauseButton.setImageResource(R.drawable.toolrefresh);
		this.activity.isLoading = false;
		this.activity.updateNavButtons();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.activity.pauseButton.setImageResource(R.drawable.toolcancel);
		this.activity.isLoading = true;
		this.activity.updateNavButtons();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.activity.pauseButton.setImageResource(R.drawable.toolrefresh);
		this.activity.isLoading = false;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		// The check is case-insensitive. A mailto link returns true with no other action, so
		// nothing opens for it; every other link is loaded into this same view.
		if (url.toLowerCase().startsWith("mailto:")) {
			result = true;
		} else {
			view.loadUrl(url);
		}
		return result;
	}
}
