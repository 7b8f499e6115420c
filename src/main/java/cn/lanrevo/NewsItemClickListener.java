/*
 * Opens a flat-list article: the item goes into DataManager, then a code of brand opens
 * BrandActivity and any other code opens BrowserActivity.
 */
package cn.lanrevo;

import android.content.Intent;
import android.view.View;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;

class NewsItemClickListener implements View.OnClickListener {
    private final Article item;
    final NewsListAdapter adapter;

    NewsItemClickListener(NewsListAdapter adapter, Article item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        DataManager.getInstance().setArticle(item);
        if (item.code.equals("brand")) {
            Intent intent = new Intent(adapter.getContext(), BrandActivity.class);
            adapter.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.getContext(), BrowserActivity.class);
            // When the adapter shows bold titles, the browser intent also gets source set to
            // brand.
            if (adapter.boldTitle) {
                intent.putExtra("source", "brand");
            }
            adapter.getContext().startActivity(intent);
        }
    }
}
