/*
 * Routes links clicked in the browser activity's WebView. Each URL is first recorded in
 * DataManager. mailto and tel links go to the system through ACTION_VIEW, and every other link
 * opens WebViewActivity. Returning true means this WebView never loads a clicked link itself.
 */
package cn.lanrevo;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lanrevo.data.DataManager;

class BrowserWebViewClient extends WebViewClient {
	final BrowserActivity activity;

	BrowserWebViewClient(final BrowserActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// An SSL error cancels the load rather than letting it proceed.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every clicked URL is stored as the DataManager URL before routing.
		DataManager.getInstance().setUrl(url);

		// The scheme check is case-insensitive, so "TEL:123" is routed the same as "tel:123".
		if (url.toLowerCase().startsWith("mailto:") ||
			url.toLowerCase().startsWith("tel:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.activity.startActivity(intent);
		} else {
			// This intent carries no extras, so the setUrl call above is the only place this code
			// keeps the URL.
			Intent intent = new Intent(this.activity, WebViewActivity.class);
			this.activity.startActivity(intent);
		}
		return true;
	}
}
