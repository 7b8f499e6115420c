/*
 * Shows five Category groups in an expandable list: a default group linked to a bundled page, then
 * four groups filled by ServiceApi function codes. Data can arrive two ways, as the list that
 * ServiceApi.loadArticles returns in loadData or through onListLoaded with its function code, and
 * both go to the same fill methods. The featured list is never shown; its first article only
 * starts a ShareLoadTask. A ShareReceiver for the refresh action is registered in onCreate and
 * unregistered in onDestroy.
 */
package cn.lanrevo;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.Category;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.ListCallback;
import cn.lanrevo.util.ServiceApi;

import java.util.ArrayList;
import java.util.List;

public class CreateShareActivity extends Activity implements ListCallback {

	private Button mainButton;
	public List groups;
	public ExpandableListView listView;
	public NewsExpandableAdapter adapter;
	public ShareReceiver receiver;

	public Category nutriGroup;
	public Category waterGroup;
	public Category agricGroup;
	public Category focusGroup;
	public Category defaultGroup;

	/**
	 * The add order is the group display order; all five categories must exist first, as onCreate
	 * builds them just before calling this.
	 */
	public void addGroups() {
		this.groups.add(this.defaultGroup);
		this.groups.add(this.nutriGroup);
		this.groups.add(this.waterGroup);
		this.groups.add(this.agricGroup);
		this.groups.add(this.focusGroup);
	}

	/**
	 * Clears before adding, so a second delivery for the same code replaces rather than repeats; a
	 * null or empty list leaves the group empty.
	 */
	private void fillNutriGroup(List list) {
		this.nutriGroup.clearArticles();
		if (list != null && list.size() > 0) {
			for (Object obj : list) {
				Article article = (Article) obj;
				this.nutriGroup.addArticle(article);
			}
		}
		// The adapter must already exist; onCreate builds it before loadData triggers any fill.
		adapter.notifyDataSetChanged();
	}

	private void fillWaterGroup(List list) {
		this.waterGroup.clearArticles();
		if (list != null && list.size() > 0) {
			for (Object obj : list) {
				Article article = (Article) obj;
				this.waterGroup.addArticle(article);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void fillAgricGroup(List list) {
		this.agricGroup.clearArticles();
		if (list != null && list.size() > 0) {
			for (Object obj : list) {
				Article article = (Article) obj;
				this.agricGroup.addArticle(article);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void fillFocusGroup(List list) {
		this.focusGroup.clearArticles();
		if (list != null && list.size() > 0) {
			for (Object obj : list) {
				Article article = (Article) obj;
				this.focusGroup.addArticle(article);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the first article is used: with three featured articles, only list.get(0).id reaches
	 * ShareLoadTask, and a null or empty list starts nothing.
	 */
	private void openFeatured(List list) {
		if (list != null && list.size() > 0) {
			Article article = (Article) list.get(0);

			new ShareLoadTask(this).execute(article.id);
		}
	}

	private void loadData() {
		// Featured is requested first; each result may be null, which the fill methods accept.
		List list = ServiceApi.loadArticles(this, ApiConfig.featuredFuncCode, this);
		this.openFeatured(list);
		list = ServiceApi.loadArticles(this, ApiConfig.nutriFuncCode, this);
		this.fillNutriGroup(list);
		list = ServiceApi.loadArticles(this, ApiConfig.waterFuncCode, this);
		this.fillWaterGroup(list);
		list = ServiceApi.loadArticles(this, ApiConfig.agricFuncCode, this);
		this.fillAgricGroup(list);
		list = ServiceApi.loadArticles(this, ApiConfig.focusFuncCode, this);
		this.fillFocusGroup(list);
	}

	@Override
	public void onListLoaded(String code, List list) {
		if (code.equals(ApiConfig.nutriFuncCode)) {
			this.fillNutriGroup(list);
		} else if (code.equals(ApiConfig.waterFuncCode)) {
			this.fillWaterGroup(list);
		} else if (code.equals(ApiConfig.agricFuncCode)) {
			this.fillAgricGroup(list);
		} else if (code.equals(ApiConfig.focusFuncCode)) {
			this.fillFocusGroup(list);
		} else if (code.equals(ApiConfig.featuredFuncCode)) {
			this.openFeatured(list);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_share);
		mainButton = (Button) findViewById(R.id.share_main_btn);
		listView = (ExpandableListView) findViewById(R.id.share_expandLv);

		groups = new ArrayList();
		adapter = new NewsExpandableAdapter(this, groups, listView);
		// Uses the two-argument constructor with an empty name and a bundled page; it is the first
		// group.
		defaultGroup = new Category("", "file:///android_asset/default.html");
		nutriGroup = new Category(this.getResources().getString(R.string.nutri));
		waterGroup = new Category(this.getResources().getString(R.string.water_manager));
		agricGroup = new Category(this.getResources().getString(R.string.agric));
		focusGroup = new Category(this.getResources().getString(R.string.focus));
		this.addGroups();

		listView.setGroupIndicator(null);
		listView.setDivider(null);
		listView.setClickable(false);
		listView.setOnGroupClickListener(new ShareGroupClickListener(this));

		adapter.showDate = false;
		listView.setAdapter(adapter);
		// Runs after setAdapter, so all five groups are expanded.
		for (int pos = 0; pos < groups.size(); pos++) {
			listView.expandGroup(pos);
		}
		mainButton.setOnClickListener(new HotNewsTabClickListener(this));

		// Called after the adapter is attached, so each fill's notifyDataSetChanged reaches the
		// list.
		this.loadData();

		receiver = new ShareReceiver(this);
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(ApiConfig.refreshAction);
		// Only senders holding ALLOW_BROADCAST are delivered; HotNewsActivity sends refreshAction
		// with that same permission.
		registerReceiver(receiver, refreshFilter,
				"android.permission.ALLOW_BROADCAST", null);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
