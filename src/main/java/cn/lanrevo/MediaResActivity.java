/*
 * Lists media resources through MediaResAdapter. onCreate requests articles for mediaResFuncCode
 * and shows a loading dialog; onListLoaded cancels the dialog and replaces items. Tapping a row
 * stores that Article in DataManager and opens BrowserActivity, which reads it in its loadContent.
 */
package cn.lanrevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.ListCallback;
import cn.lanrevo.util.LoadingDialogHelper;
import cn.lanrevo.util.ServiceApi;

import java.util.ArrayList;
import java.util.List;

public class MediaResActivity extends Activity implements
		View.OnClickListener,
		AdapterView.OnItemClickListener,
		ListCallback {

	private ListView listView;
	private Button backButton;
	/**
	 * Replaced as a whole in onListLoaded; the adapter is built with only the activity, not this
	 * list.
	 */
	List items;
	private MediaResAdapter adapter;
	private Dialog loadingDialog = null;
	
    /**
     * Dismisses any earlier dialog, so at most one is open.
     */
    private void showLoading() {
    	if (loadingDialog != null) {
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
       	loadingDialog = LoadingDialogHelper.createLoadingDialog(MediaResActivity.this, "正在获取数据...");
    	loadingDialog.show();
    }

	@Override
	public void onListLoaded(String function, List list) {
    	// we got the data.
    	if (loadingDialog != null && loadingDialog.isShowing()) {
    		loadingDialog.cancel();
    	}
		
		// A null list keeps the previous items while the adapter is still told to refresh.
		if (list != null) {
			this.items = list;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mediares_main_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_media_res);

		listView = (ListView) findViewById(R.id.mediares_listview);
		backButton = (Button) findViewById(R.id.mediares_main_btn);
		backButton.setOnClickListener(this);
		items = new ArrayList();// 保存界面上显示的所有下拉数据
		adapter = new MediaResAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The return value is ignored; items change only through onListLoaded.
		ServiceApi.loadArticles(this, ApiConfig.mediaResFuncCode, this);
		showLoading();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// The row position is used directly as the index into items, as no header views are added
		// to this list.
		Article article = (Article)items.get(pos);
		// Must be stored before startActivity, because BrowserActivity reads it when it resumes.
		DataManager.getInstance().setArticle(article);
		this.startActivity(new Intent(this, BrowserActivity.class));

	}
	
}
