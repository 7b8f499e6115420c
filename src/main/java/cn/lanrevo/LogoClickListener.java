/*
 * Shared by all four logo images in the logo row; tapping any of them stores one fixed site
 * address in DataManager and opens WebViewActivity.
 */
package cn.lanrevo;

import android.content.Intent;
import android.view.View;

import cn.lanrevo.data.DataManager;

class LogoClickListener implements View.OnClickListener {
    final NewsListAdapter adapter;

    LogoClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        DataManager.getInstance().setUrl("http://www.company.example/");
        Intent intent = new Intent(adapter.getContext(), WebViewActivity.class);
        adapter.getContext().startActivity(intent);
    }
}
