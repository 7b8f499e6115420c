/*
 * Opens a child article: the tapped Article is stored in DataManager first, because the intent
 * carries no extras, so DataManager is the only place this passes the article on.
 */
package cn.lanrevo;

import android.content.Intent;
import android.view.View;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;

class GroupItemClickListener implements View.OnClickListener {
    private final Article item;

    final NewsExpandableAdapter adapter;

    GroupItemClickListener(NewsExpandableAdapter adapter, Article item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        DataManager.getInstance().setArticle(item);
        Intent intent = new Intent(adapter.context, BrowserActivity.class);
        adapter.context.startActivity(intent);
    }
}
