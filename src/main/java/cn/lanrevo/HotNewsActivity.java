/*
 * Home news screen with three expandable groups: latest (up to five articles), notice and media
 * (one each). As in the share screen, data comes from the list that ServiceApi.loadArticles
 * returns and from onListLoaded, both routed to the fill methods. The refresh button checks the
 * network, shows a loading dialog and broadcasts the refresh action under a permission; this
 * activity's own HotNewsReceiver is registered for that action. onCreate also starts
 * MemberTypeTask and InitThread with the application context.
 */
package cn.lanrevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.Category;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.InitThread;
import cn.lanrevo.util.ListCallback;
import cn.lanrevo.util.LoadingDialogHelper;
import cn.lanrevo.util.MemberTypeTask;
import cn.lanrevo.util.ServiceApi;
import cn.lanrevo.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class HotNewsActivity extends Activity
		implements View.OnClickListener, ListCallback {

	private ExpandableListView listView;
	NewsExpandableAdapter adapter;
	List groups;
	private Category latestGroup;
	private Category mediaGroup;
	private Category noticeGroup;
	private ImageButton refreshButton;
	private HotNewsReceiver receiver;
	/**
	 * At most one dialog is kept; showLoading dismisses an older one before making a new one.
	 */
	private Dialog loadingDialog = null;

	private void showLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = LoadingDialogHelper.createLoadingDialog(HotNewsActivity.this, "正在获取数据...");
		loadingDialog.show();
	}

	/**
	 * Each group is filled only from a non-empty returned list; an exception stops the later loads
	 * and is only printed.
	 */
	public void loadData() {
		try {
			List mediaList = ServiceApi.loadArticles(this,
					ApiConfig.newsFuncCode, this);
			if (mediaList != null && mediaList.size() > 0) {
				fillLatest(mediaList);
			}
			mediaList = ServiceApi.loadArticles(this, ApiConfig.mediaFuncCode, this);
			if (mediaList != null && mediaList.size() > 0) {
				fillMedia(mediaList);
			}
			List noticeList = ServiceApi.loadArticles(this, ApiConfig.noticeFuncCode,
					this);
			if (noticeList != null && noticeList.size() > 0) {
				fillNotice(noticeList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onListLoaded(String code, List list) {

		// The dialog is cancelled on the first callback of any code, so it can close before all
		// three lists arrive.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.cancel();
		}

		if (code.equals(ApiConfig.newsFuncCode)) {
			fillLatest(list);
		} else if (code.equals(ApiConfig.mediaFuncCode)) {
			fillMedia(list);
		} else if (code.equals(ApiConfig.noticeFuncCode)) {
			fillNotice(list);
		}
	}

	/**
	 * Unlike CreateShareActivity, a null or empty list keeps the old articles; with 8 articles,
	 * indexes 0 to 4 are added and the loop breaks at 5.
	 */
	public void fillLatest(List list) {
		if (list != null && list.size() > 0) {
			this.latestGroup.clearArticles();
			for (int pos = 0; pos < list.size(); pos++) {
				if (pos == 5) {
					break;
				}

				Article article = (Article) list.get(pos);

				this.latestGroup.addArticle(article);
			}
		}
		adapter.notifyDataSetChanged();
	}

		
	public void fillMedia(List list) {
		if (list != null && list.size() > 0) {
			this.mediaGroup.clearArticles();
			for (int pos = 0; pos < list.size(); pos++) {
				if (pos == 1) {
					// We're getting only 1 media article data to show.
					break;
				}

				Article article = (Article) list.get(pos);
				this.mediaGroup.addArticle(article);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void fillNotice(List list) {
		if (list != null && list.size() > 0) {
			this.noticeGroup.clearArticles();
			for (int pos = 0; pos < list.size(); pos++) {
				// we're getting only 1 notice article data to show.
				if (pos == 1) {
					break;
				}

				Article article = (Article) list.get(pos);
				this.noticeGroup.addArticle(article);
			}
		}
		adapter.notifyDataSetChanged();

		// fillNotice also closes the dialog, since the loadData path calls it without going
		// through onListLoaded.
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hot_refresh_btn:
			// Without a network an alert is shown and no refresh is sent.
			if(!SystemUtils.isNetworkConnected(this)) {
				AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("没有可用网络")
				.setNegativeButton("确定", null)
				.create();
				dialog.show();
				return;
			} else {
				// 显示 Loading Layer
				showLoading();
				// Only receivers holding the same permission get it, including this activity's
				// HotNewsReceiver.
				this.sendBroadcast(new Intent(ApiConfig.refreshAction),
						"android.permission.ALLOW_BROADCAST");
				// The break sits in the else; the if branch returns, so neither falls into
				// default.
				break;
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_hotnews);
		refreshButton = (ImageButton) findViewById(R.id.hot_refresh_btn);
		listView = (ExpandableListView) findViewById(R.id.expandLv);
		refreshButton.setOnClickListener(this);
		groups = new ArrayList();
		latestGroup = new Category();
		latestGroup.setName("最新发布");
		mediaGroup = new Category();
		mediaGroup.setName("媒体看星禾");
		noticeGroup = new Category();
		noticeGroup.setName("公告栏");
		// Display order is latest, notice, then media.
		groups.add(latestGroup);
		groups.add(noticeGroup);
		groups.add(mediaGroup);
		adapter = new NewsExpandableAdapter(this, groups, listView);

		listView.setGroupIndicator(null);
		listView.setDivider(null);
		listView.setClickable(false);
		listView.setOnGroupClickListener(new HotNewsGroupClickListener(this));
		listView.setAdapter(adapter);
		
		for (int pos = 0; pos < groups.size(); pos++) {
			listView.expandGroup(pos);
		}

		this.loadData();

		receiver = new HotNewsReceiver(this);
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(ApiConfig.refreshAction);
		registerReceiver(receiver, refreshFilter,
				"android.permission.ALLOW_BROADCAST", null);
		
		MemberTypeTask memberTypeTask = new MemberTypeTask(getApplicationContext());
		memberTypeTask.execute();
		
		InitThread initThread = new InitThread(getApplicationContext());
		initThread.start();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
