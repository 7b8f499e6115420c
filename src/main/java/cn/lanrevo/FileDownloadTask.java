/*
 * Downloads a file by URL into the external storage root and then opens it. onPreExecute shows the
 * activity's progress, and doInBackground passes the URL to downloadFile. downloadFile names the
 * file after the last URL path segment, refuses names that resolve outside the root, and returns
 * at once if the file exists. Otherwise it fetches the URL with HTTP GET and hands the stream to
 * the activity's saveStream. onPostExecute hides the progress, then shows either an error toast or
 * a saved toast followed by an intent that opens the file.
 */
package cn.lanrevo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FileDownloadTask extends AsyncTask {
	final WebViewActivity activity;

	public FileDownloadTask(final WebViewActivity activity) {
		super();

		this.activity = activity;
	}

	protected String downloadFile(String... params) {
		String result = null;
		String urlString = params[0];
		String fileName = urlString.substring(urlString.lastIndexOf("/") + 1);
		fileName = URLDecoder.decode(fileName);
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, fileName);
		// A name such as "..%2Fx" decodes to "../x". The canonical check rejects any path escaping
		// the root and returns null, which is reported as a connection error.
		if (!isInsideDirectory(sdcard, file)) {
			return null;
		}
		// An existing file counts as success without any download and is reused as it is.
		if (file.exists()) {
			return fileName;
		}

		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlString);
			HttpResponse response = client.execute(request);
			// Only status 200 saves the file; any other status leaves result null.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				this.activity.saveStream(fileName, stream);
				stream.close();
				result = fileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Canonical paths resolve ".." and links. Appending the separator to the base keeps a sibling
	 * such as "/sdcard2/x" from matching "/sdcard". A path that cannot be resolved counts as
	 * outside.
	 */
	private static boolean isInsideDirectory(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	protected void showDownloadResult(String result) {
		super.onPostExecute(result);
		this.activity.dismissProgress();
		// Null covers a rejected name, a non-200 status and any exception, and all of them show
		// the same connection-error toast.
		if (result == null) {
			Toast toast = Toast.makeText(this.activity, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			Toast toast = Toast.makeText(this.activity.getApplicationContext(), "已保存到SD卡。", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard, result);
			// The file is rebuilt from the returned name, so an already existing file is opened as
			// well.
			Intent intent = this.activity.createOpenIntent(file);
			this.activity.startActivity(intent);
		}
	}

	protected void updateProgress(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		this.activity.showProgress();
	}

	@Override
	protected Object doInBackground(Object... params) {
		String[] args = (String[]) params;
		// Only the first argument, the URL, is read.
		return this.downloadFile(args);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		this.updateProgress((Void[]) values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showDownloadResult((String) result);
	}
}
