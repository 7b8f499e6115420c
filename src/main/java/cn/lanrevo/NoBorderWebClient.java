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

    NoBorderWebClient(BrowserActivity noborderactivity) {
        activity = noborderactivity;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Cancelling means a page with a certificate error is never shown.
        sslerrorhandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String s) {
        // The DataManager URL is set for every link, including mailto: and tel:.
        DataManager.getInstance().setUrl(s);
        // mailto: and tel: links, matched case-insensitively, go to the system handler.
        if(s.toLowerCase().startsWith("mailto:") || s.toLowerCase().startsWith("tel:")){
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }else{
            Intent intent = new Intent(activity, WebViewActivity.class);
            activity.startActivity(intent);
        }
        return true;
    }
}
