package cn.lanrevo;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lanrevo.data.DataManager;

class NewsWebClient extends WebViewClient {
    final NewsListAdapter adapter;

    NewsWebClient(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Every navigation from the row's page is handed to WebViewActivity through the DataManager
     * URL. Returning true keeps the row's WebView on its first page.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        DataManager.getInstance().setUrl(url);
        Intent intent = new Intent(adapter.getContext(), WebViewActivity.class);
        adapter.getContext().startActivity(intent);
        return true;
    }
}
