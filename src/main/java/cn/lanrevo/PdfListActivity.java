/*
 * Lists the PDF documents for the Article that the previous screen placed in DataManager, and
 * shows a floating progress popup while a PDF downloads. onCreate titles the page from the article
 * and starts a PdfLoadTask with its code; with no article the activity closes at once. showLoading
 * is called repeatedly with progress text and controls the popup's life by creating, updating or
 * dismissing it. The back key uses whether the popup is showing to choose between cancelling a
 * download and leaving the page.
 */
package cn.lanrevo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.PdfDownloader;

import java.util.ArrayList;
import java.util.List;

public class PdfListActivity extends Activity {

	private ListView pdfListView;
	private Button backButton;
	private TextView titleText;
	List pdfItems; //pdf列表
	PdfAdapter adapter;
	PdfDownloader downloader;
	LinearLayout progressLayout; //进度条区域
	public Boolean listLoaded=false;
	PopupWindow loadingPopup; //覆盖对话框

	Handler handler = new PdfHandler(this);
		
	/**
	 * The first call creates a 230 by 160 pixel popup. Later calls update its text, or dismiss it
	 * if the downloader has been cancelled. Once the popup exists, downloader must be set, because
	 * later calls read its cancelled flag.
	 */
	public void showLoading(String text) {
		//进入加载.pdf过程中，显示一个悬浮的提示框
		if (this.loadingPopup == null) {
			LayoutInflater inflater=LayoutInflater.from(PdfListActivity.this);
			View dialogView=inflater.inflate(R.layout.dialog_layout, null);
			this.loadingPopup=new PopupWindow(dialogView, 230, 160);//宽，高
			TextView tv=(TextView) dialogView.findViewById(R.id.tvLoad);
			tv.setText(text);
			this.loadingPopup.update(); //更新资源
			
			this.loadingPopup.showAtLocation(this.pdfListView,Gravity.CENTER, 0, 0);
			this.loadingPopup.isShowing();
		} else if (this.downloader.cancelled) { 
			this.loadingPopup.dismiss();
			this.loadingPopup = null;
		} else { 
			TextView tv=(TextView) this.loadingPopup.getContentView().findViewById(R.id.tvLoad);
			tv.setText(text);
			this.loadingPopup.update();
		}
		
		// "100%" closes the popup, even on the call that just created it, so the next call starts
		// a fresh one.
		if (text.equals("100%")) {
			this.loadingPopup.dismiss();
			this.loadingPopup = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acrivity_pdf);
		
		pdfListView=(ListView) this.findViewById(R.id.pdflist_Lv);
		backButton=(Button) this.findViewById(R.id.pdf_back_btn);
		this.progressLayout=(LinearLayout) this.findViewById(R.id.pdf_progress_layout);
		this.titleText=(TextView) this.findViewById(R.id.pdf_title_tv);
		
		backButton.setOnClickListener(new PdfBackClickListener(this));
		
		pdfItems=new ArrayList();
		adapter=new PdfAdapter(this, pdfItems);
		pdfListView.setAdapter(adapter);
		
		progressLayout.setVisibility(View.VISIBLE);
		// The article is read once here; a later change in DataManager does not affect this page.
		Article article = DataManager.getInstance().getArticle();
		if (article != null) {
			titleText.setText(article.title);
			new PdfLoadTask(this).execute(article.code, "", "0");
		} else {
			this.finish();
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK==keyCode) {
			// Back during a download only cancels it and keeps the page. Otherwise the page
			// closes, and a download that has not shown its popup yet is cancelled.
			if (this.loadingPopup != null && this.loadingPopup.isShowing()) {
				this.downloader.cancel();
			} else {
				if (this.downloader != null) {
					this.downloader.cancel();
				}
				PdfDownloader.yield();
				this.downloader = null;
				this.finish();  //end this activity when press return key
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
