/*
 * Web client for the HTML headers that NewsExpandableAdapter shows for coded groups. Tapped links
 * are sent to a separate activity, and the other callbacks only call the superclass, so SSL
 * errors, load errors, page completion and resource loads keep the default WebViewClient handling.
 */
package cn.lanrevo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lanrevo.data.DataManager;

class GroupWebClient extends WebViewClient {
    final NewsExpandableAdapter adapter;

    GroupWebClient(NewsExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Every link tapped in a group's header page opens in WebViewActivity through the
        // DataManager URL. Returning true keeps the header on its content.
        DataManager.getInstance().setUrl(url);
        // The intent holds no URL; it relies on the DataManager value set just above.
        Intent intent = new Intent(adapter.context, WebViewActivity.class);
        adapter.context.startActivity(intent);
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient response to an SSL error cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }
}
