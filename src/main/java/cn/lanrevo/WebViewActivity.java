/*
 * In-app browser screen. onCreate loads the address from DataManager into a WebView with
 * JavaScript and zoom enabled. A bar of buttons steps back or forward, stops or reloads, opens the
 * page in an external browser, or closes the screen. Page events go to WebViewChromeClient and
 * WebViewPageClient, which both receive this activity. Downloads handed off by the WebView run
 * through FileDownloadTask only when external storage is mounted. The progress dialog is created
 * on demand and its field is cleared when it is dismissed.
 */
package cn.lanrevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity implements OnClickListener,
		DownloadListener {
	private WebView webView;
	ProgressDialog progressDialog;
	TextView titleText;
	private ImageButton backButton, forwardButton, goAndroidButton;
	ImageButton pauseButton;
	/**
	 * False until a page starts. Set in onPageStarted and cleared in onPageFinished. The
	 * stop/reload button reads it to choose its action.
	 */
	public Boolean isLoading = false;
	private Button closeButton;

	private String getMimeType(File f) {
		String type = "";
		String fileName = f.getName();
		String end = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();
		if (end.equals("pdf")) {
			type = "application/pdf";
		} else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio/*";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image/*";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*/*";
		}
		return type;
	}


	/**
	 * A dialog is built and shown only when none exists, so repeated calls while one is up do
	 * nothing. Back can cancel it, but a touch outside cannot.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在下载 ，请等待...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnDismissListener(new WebViewDismissListener(this));
			progressDialog.show();
		}
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field lets the next showProgress call build a fresh dialog.
			progressDialog = null;
		}
	}

	public Intent createOpenIntent(File file) {
		Uri data = Uri.fromFile(file);
		String type = getMimeType(file);
		Intent openIntent = new Intent(Intent.ACTION_VIEW);
		openIntent.addCategory(Intent.CATEGORY_DEFAULT);
		openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		openIntent.setDataAndType(data, type);
		return openIntent;
	}

	public void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		backButton = (ImageButton) findViewById(R.id.webview_backBtn);
		forwardButton = (ImageButton) findViewById(R.id.webview_forwardBtn);
		pauseButton = (ImageButton) findViewById(R.id.webview_pauseBtn);
		goAndroidButton = (ImageButton) findViewById(R.id.webview_goAndroid);
		titleText = (TextView) findViewById(R.id.webview_title_tv);
		closeButton = (Button) findViewById(R.id.webview_back_btn);
		closeButton.setOnClickListener(this);
		// 设置javascript
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);// 可用JS
		websettings.setSupportZoom(true); // 支持缩放
		websettings.setBuiltInZoomControls(true);
		// The page starts at 100% scale; with wide viewport enabled, the page's viewport meta tag
		// can set the layout width.
		webView.setInitialScale(100);
		websettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		websettings.setUseWideViewPort(true);

		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.setWebViewClient(new WebViewPageClient(this));

		// 设置下载方法
		webView.setDownloadListener(this);

		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		goAndroidButton.setOnClickListener(this);
	}

	/**
	 * 下载触发事件
	 * 
	 * @param url
	 * @param userAgent
	 * @param contentDisposition
	 * @param mimetype
	 * @param contentLength
	 */
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// 获得SD卡
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage, a centred long toast is shown and no download
			// starts.
			Toast toast = Toast.makeText(getApplicationContext(), "需要SD卡。",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// Only the URL is passed to the task; the user agent, content disposition, MIME type and
		// length are not forwarded.
		FileDownloadTask download = new FileDownloadTask(this);
		String parms[] = { url };
		download.execute(parms);

	}

	/**
	 * 保存下载的文件
	 * 
	 * @param fileName
	 *            文件名
	 * @param response
	 *            文件流
	 */
	public void saveStream(String fileName, InputStream response) {
		// 获得SD卡路径
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The file is written to the root of external storage under fileName, replacing any
			// existing file of that name. If storage is not mounted, nothing is written and no
			// error is raised.
			File path = Environment.getExternalStorageDirectory();
			File cacheFile = new File(path, fileName);
			// 创建文件
			OutputStream os = null;
			try {
				os = new FileOutputStream(cacheFile);
				byte[] buf = new byte[2048];
				int len;
				// The stream is copied in 2048-byte chunks until read returns -1. The input stream
				// is not closed here, so the caller still owns it.
				while ((len = response.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
				os.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The output is closed on every path, including after a caught error.
				StreamUtils.closeQuietly(os);
			}
		}
	}

	/**
	 * 更新导航按钮的状态
	 */
	public void updateNavButtons() {
		// The buttons reflect the history only as of this call, so they stay unchanged until it is
		// called again.
		if (webView.canGoBack())
			backButton.setEnabled(true);
		else
			backButton.setEnabled(false);
		if (webView.canGoForward())
			forwardButton.setEnabled(true);
		else
			forwardButton.setEnabled(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_back_btn:
			finish();
			break;
		case R.id.webview_backBtn:
			if (webView.canGoBack())
				webView.goBack();
			break;
		case R.id.webview_forwardBtn:
			if (webView.canGoForward())
				webView.goForward();
			break;
		case R.id.webview_pauseBtn:
			// isLoading chooses the action: while a page loads the button stops it, otherwise it
			// reloads the current page.
			if (isLoading)
				webView.stopLoading();
			else
				webView.reload();
			break;
		case R.id.webview_goAndroid:
			// 打开外部浏览器; before the first page is committed there is no URL to open.
			if (webView.getUrl() != null) {
				// The current URL is handed to whichever app handles ACTION_VIEW for it, leaving
				// this screen open underneath.
				Uri uri = Uri.parse(webView.getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, as Android requires. The views
		// must be set up before loadUrl, because initViews assigns webView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		initViews();
		// The page address is whatever DataManager's getUrl returns.
		webView.loadUrl(DataManager.getInstance().getUrl());
		// super.onCreate runs last, after the page load has begun.
		super.onCreate(savedInstanceState);

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Back finishes the screen rather than stepping back through WebView history. Every key,
		// Back included, returns false and super.onKeyDown is never called.
		if (keycode == KeyEvent.KEYCODE_BACK)
			finish();
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
