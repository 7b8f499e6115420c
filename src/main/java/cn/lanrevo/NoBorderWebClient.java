/*
 * Web client for BrowserActivity's page: any SSL error cancels the load, and no link opens inside
 * the page, since each one leaves through an intent instead.
 */
package cn.lanrevo;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lanrevo.data.DataManager;

class NoBorderWebClient extends WebViewClient {
    final BrowserActivity activity;

    NoBorderWebClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the page from loading over a certificate that failed.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // The DataManager URL is set for every link, including mailto: and tel:.
        DataManager.getInstance().setUrl(url);
        // mailto: and tel: links, matched case-insensitively, go to the system handler.
        if(url.toLowerCase().startsWith("mailto:") || url.toLowerCase().startsWith("tel:")){
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }else{
            // The intent has no URL; WebViewActivity is started right after the DataManager value
            // was set.
            Intent intent = new Intent(activity, WebViewActivity.class);
            activity.startActivity(intent);
        }
        // true for every link, so this WebView never follows one itself.
        return true;
    }
}
