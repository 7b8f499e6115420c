/*
 * Shows the Article held by DataManager in a WebView. loadContent runs from onResume, not
 * onCreate, so the page is chosen and loaded again each time the activity comes back to the front.
 * The source is picked in order: the article's url, then a bundled asset page matched by id or by
 * title, and otherwise the progress layout is shown and HtmlLoadTask is started with the article
 * id. The share button is hidden at start, but onClick still handles it and its popup.
 */
package cn.lanrevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;

public class BrowserActivity extends Activity implements
		View.OnClickListener {

	private Button backButton;
	private Button shareButton;
	private TextView titleView;
	WebView webView;
	LinearLayout progressLayout;
	LinearLayout webViewLayout;
	String shareText;
	/**
	 * The handler is built with this activity.
	 */
	private Handler handler = new BrowserHandler(this);
	private SharePopupWindow sharePopup;

	private void initState() {
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.browser_webview);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		shareButton = (Button) findViewById(R.id.btn_share);
		shareButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.browser_title_tv);
		backButton = (Button) findViewById(R.id.browser_back_btn);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		webViewLayout = (LinearLayout) findViewById(R.id.webview_layout);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}


	protected void loadContent() {
		try {
			// The padding is reset to 15 on each call, so "brand" as the "source" extra removes it
			// only for that call.
			webViewLayout.setPadding(15, 15, 15, 0);
			Intent intent =  this.getIntent();
			String source = intent.getStringExtra("source");
			if ("brand".equals(source)) {
				webViewLayout.setPadding(0, 0, 0, 0);
			}
			// The caller must have stored an article first, as MediaResActivity does before
			// startActivity; a null article throws here and the catch below ends loading.
			Article article = DataManager.getInstance().getArticle();

			shareText = article.summary != null ? article.summary : "";
			// With title "A" and a null summary, shareText becomes "A  ".
			shareText = article.title + "  " + shareText;
			
			titleView.setText(article.title);
			article.title.length();
			backButton.setText("返回");

			// A url takes precedence over the id and title checks below; a null id reaches
			// id.equals and ends in the catch.
			if (article.url != null) {
				progressLayout.setVisibility(View.GONE);
				webViewLayout.setVisibility(View.VISIBLE);
				webView.loadUrl(article.url);
			} else if(article.id.equals("quechaolishi")) {
				progressLayout.setVisibility(View.GONE);
				webViewLayout.setVisibility(View.VISIBLE);
				webView.loadUrl("file:///android_asset/history.html");
			} else if (article.id.equals("quechaozaizhongguo")) {
				progressLayout.setVisibility(View.GONE);
				webViewLayout.setVisibility(View.VISIBLE);
				webView.loadUrl("file:///android_asset/inchina.html");
			} else if (article.title.equals("惠氏营养品")){
				progressLayout.setVisibility(View.GONE);
				webViewLayout.setVisibility(View.VISIBLE);
				webView.loadUrl("file:///android_asset/huishi.html");
			} else {
				// The progress layout stays visible and the web view stays hidden while
				// HtmlLoadTask works on the article id.
				progressLayout.setVisibility(View.VISIBLE);
				webViewLayout.setVisibility(View.GONE);
				
				new HtmlLoadTask(this).execute(article.id);
		
			} 
		} catch (Exception e) {
			// Any failure is only printed; the views keep whatever visibility they had reached.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.browser_back_btn:
			this.finish();
			break;
		case R.id.btn_share:
			// A new popup is made on each share click, with this activity as its listener, so the
			// three share buttons below come back to this onClick.
			sharePopup = new SharePopupWindow(BrowserActivity.this, this);
			// 显示窗口
			sharePopup.showAtLocation((View) findViewById(R.id.browser_webview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_share_sina:
			// The share buttons only dismiss the popup; sharePopup is set only by the share click
			// above.
			sharePopup.dismiss();
			break;
		case R.id.btn_share_renren:
			sharePopup.dismiss();
			break;
		case R.id.btn_share_tqq:
			sharePopup.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_browser);

		initState();
		initViews();

		super.onCreate(savedInstanceState);
	}

	Dialog dialog = null;
	@Override
	protected void onResume() {

		this.loadContent();
		super.onResume();
	}

}
