/*
 * Root screen that hosts six child activities in a TabHost. Tab changes come from a row of five
 * radio buttons, each mapped to one tab tag. hotnews, the sixth tab, has no button and is reached
 * by other classes through the static instance field. The last tab tag is saved and restored
 * across recreation. Only a fresh start opens hotnews and starts PullService. Back asks for
 * confirmation before exiting, and onDestroy closes the shared database helper.
 */
package cn.lanrevo;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import cn.lanrevo.data.DataManager;
import cn.lanrevo.service.PullService;

@SuppressWarnings("deprecation")
public class TabHostActivity extends ActivityGroup implements
		OnClickListener {

	private String brandName = "netsle";
	// tab
	public TabHost tabHost;
	private TabWidget tabWidget;
	private RadioGroup radioGroup;
	private RadioButton newsButton, aboutButton, shareButton, healthButton,
			moreButton;

	/**
	 * Set in onCreate to the most recently created instance; until then it is null, and callers
	 * reading tabHost through it would throw.
	 */
	public static TabHostActivity instance = null;
	public Boolean enabled = true;

	/**
	 * 初始化视图
	 */
	private void initViews() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Setting up with the local activity manager must come before addTab, because tabs whose
		// content is an Intent need it to start their activities.
		tabHost.setup(this.getLocalActivityManager());

		tabWidget = tabHost.getTabWidget();
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);

		newsButton = (RadioButton) findViewById(R.id.radio_button0);
		aboutButton = (RadioButton) findViewById(R.id.radio_button1);
		shareButton = (RadioButton) findViewById(R.id.radio_button2);
		healthButton = (RadioButton) findViewById(R.id.radio_button3);
		moreButton = (RadioButton) findViewById(R.id.radio_button4);

		// The activity itself receives all five button clicks and dispatches on the view id in
		// onClick.
		newsButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		healthButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

	}

	/**
	 * 选中TAB切换效果
	 * 
	 * @param button
	 */
	public void highlightTab(RadioButton button) {
		// 重置字体颜色
		newsButton.setTextColor(getResources().getColor(R.color.gray));
		aboutButton.setTextColor(getResources().getColor(R.color.gray));
		shareButton.setTextColor(getResources().getColor(R.color.gray));
		healthButton.setTextColor(getResources().getColor(R.color.gray));
		moreButton.setTextColor(getResources().getColor(R.color.gray));
		// 再设置被选中tab的字体颜色为白色
		button.setTextColor(getResources().getColor(R.color.white));

		// 设置各Button的样式为正常状态
		newsButton.setCompoundDrawablesWithIntrinsicBounds(
				null,
				this.getResources().getDrawable(R.drawable.news_normal),
				null, null);
		// Every button is reset to its normal icon here, and each onClick case sets the chosen
		// button's selected icon afterwards. Calling them in the reverse order would overwrite the
		// selected icon with the normal one.
		aboutButton.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.about_normal), null,
				null);
		shareButton.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.share_normal), null,
				null);
		healthButton.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.health_normal),
				null, null);
		moreButton.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getResources().getDrawable(R.drawable.more_normal), null,
				null);
	}

	@Override
	public void onClick(View v) {
		// Button ids map to tags registered in onCreate: button0 to groupnews, 1 to about, 2 to
		// createshare, 3 to nutrihealth and 4 to more; no button leads to hotnews.
		switch (v.getId()) {
		case R.id.radio_button0:
			tabHost.setCurrentTabByTag("groupnews");
			highlightTab(newsButton);
			// 设置点击项的样式为选中状态
			newsButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					this.getResources().getDrawable(
							R.drawable.news_selected), null, null);
			break;
		case R.id.radio_button1:
			highlightTab(aboutButton);
			// 设置点击项的样式为选中状态
			aboutButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.about_selected),
					null, null);
			tabHost.setCurrentTabByTag("about");
			break;
		case R.id.radio_button2:
			highlightTab(shareButton);
			// 设置点击项的样式为选中状态
			shareButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.share_selected),
					null, null);
			tabHost.setCurrentTabByTag("createshare");
			break;
		case R.id.radio_button3:
			highlightTab(healthButton);
			// 设置点击项的样式为选中状态
			healthButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.health_selected),
					null, null);
			tabHost.setCurrentTabByTag("nutrihealth");
			break;
		case R.id.radio_button4:
			highlightTab(moreButton);
			// 设置点击项的样式为选中状态
			moreButton.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.more_selected),
					null, null);
			tabHost.setCurrentTabByTag("more");
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_host);
		// instance is published before the tabs are added, so child activities started by addTab
		// can already reach tabHost through it.
		instance = this;
		initViews();
		// The first tab added becomes current, so hotnews starts as the current tab before the
		// restore step below.
		tabHost.addTab(tabHost
				.newTabSpec("hotnews")
				.setIndicator("hotnews")
				.setContent(
						new Intent(this, HotNewsActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec("groupnews")
				.setIndicator("groupnews")
				.setContent(
						new Intent(this, MainActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("about")
				.setIndicator("about")
				.setContent(
						new Intent(this, AboutActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("createshare")
				.setIndicator("createshare")
				.setContent(
						new Intent(this, CreateShareActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("nutrihealth")
				.setIndicator("nutrihealth")
				.setContent(
						new Intent(this, NutriHealthActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("more")
				.setIndicator("more")
				.setContent(
						new Intent(this, MoreActivity.class)));
		// A saved tag means the activity is being recreated: the previous tab is restored and
		// PullService is not started again. For example, a saved "about" reopens the about tab.
		if(savedInstanceState!=null && savedInstanceState.getString("currentTag")!=null){
			tabHost.setCurrentTabByTag(savedInstanceState.getString("currentTag"));
		}else{
			// 初始选项卡
			tabHost.setCurrentTabByTag("hotnews");
			// 启动服务
			try {
				// A failure to start the service is printed and ignored, so the tabs still appear.
				startService(new Intent(TabHostActivity.this, PullService.class));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The shared database helper from DataManager is closed when the tab host is
			// destroyed; any error is printed and swallowed.
			DataManager.getInstance().getDatabase().helper.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed by returning true and shows a dialog instead.
			// ExitDialogConfirmListener is attached to the negative button labelled 确定, and
			// ExitDialogCancelListener to the positive one labelled 取消.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("退出").setMessage("您是否确定要退出？")
					.setNegativeButton("确定", new ExitDialogConfirmListener(this))
					.setPositiveButton("取消", new ExitDialogCancelListener(this));
			alert.create().show();
			return true;
		}
		// Other keys, such as volume, go to the default handling.
		return super.onKeyDown(keycode, event);
	}

	@Override
	protected void onResume() {
		// The current tab is selected again by its own tag before super.onResume runs; a null or
		// empty tag skips this step.
		if (tabHost.getCurrentTabTag() != null
				&& !tabHost.getCurrentTabTag().equals("")) {
			tabHost.setCurrentTabByTag(tabHost.getCurrentTabTag());
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// onCreate reads this tag back from savedInstanceState to restore the same tab.
		outState.putString("currentTag", this.tabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

}
