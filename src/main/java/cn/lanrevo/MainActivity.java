/*
 * Paged news list. onCreate asks NewsListTask for the first page with an empty id and "0", and
 * onScroll asks for the next page with the last article's id and "1" once the list is scrolled to
 * its end. An intent action of "%00" calls finish(), but setup still runs to the end.
 */
package cn.lanrevo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import cn.lanrevo.data.Article;
import cn.lanrevo.util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity
		implements AbsListView.OnScrollListener {
	public View headerView;
	public View footerView;
	ListView listView;
	private Button mainButton;
	NewsListAdapter adapter;
	List items = new ArrayList();
	/**
	 * Starts false, so onScroll requests nothing until something sets it true; onScroll clears it
	 * before starting a task, so one scroll to the end starts one request.
	 */
	public Boolean loading = false;
	/**
	 * Counted up per request but not passed to NewsListTask.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_main);

		String action = this.getIntent().getAction();
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("%00")) {
				// finish() does not return, so the views, adapter and first load below are still
				// set up.
				finish();
			}
		}

		mainButton = (Button) findViewById(R.id.main_btn);
		listView = (ListView) findViewById(R.id.group_lv);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.pulldown_header, null);
		adapter = new NewsListAdapter(this, 0, items, listView);
		adapter.setDropDownViewResource(R.layout.pulldown_footer);
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		mainButton.setOnClickListener(new BackClickListener(this));

		new NewsListTask(this).execute(ApiConfig.newsFuncCode, "", "0");

		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loading) {
			// load the next page once the list is scrolled to its end
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				loading = false;
				page++;
				// The last loaded article's id marks where the next page starts.
				Article last = (Article) items.get(items.size() - 1);
				new NewsListTask(MainActivity.this).execute(
						ApiConfig.newsFuncCode, last.id, "1");
			}
		}
	}

}
