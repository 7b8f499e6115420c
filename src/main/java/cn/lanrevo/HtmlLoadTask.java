/*
 * Loads an article's HTML body by code and shows it in the browser activity's WebView. loadContent
 * first reads the cached, Base64-encoded content for the code. When the cache has none, it posts
 * to the detail URL, Base64-decodes the reply, takes object.sDataContent from its JSON and caches
 * that text encoded again. showHtml loads the text into the WebView and swaps the progress layout
 * for the WebView layout.
 */
package cn.lanrevo;

import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import cn.lanrevo.data.CacheStore;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.HttpUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlLoadTask extends AsyncTask {
	final BrowserActivity activity;

	public HtmlLoadTask(final BrowserActivity activity) {
		super();

		this.activity = activity;
	}

	protected String loadContent(String... params) {
		String result = null;
		if (params.length > 0) {
			try {
				String code = params[0];
				CacheStore database = DataManager.getInstance().getDatabase();
				result = database.getArticleContent(code);
				// An empty cached string counts as missing, so an empty body is fetched again
				// every time.
				if (result == null || result.equals("")) {
					String url = ApiConfig.buildDetailUrl(code);
					result = HttpUtils.postUrl(url);
					if (result != null && !result.equals("")) {
						// The reply is Base64 of JSON shaped like
						// {"object":{"sDataContent":"..."}}. A missing key throws JSONException,
						// which yields null. The bytes are turned into text with the platform
						// default charset.
						byte[] b = Base64.decode(result, Base64.DEFAULT);
						result = new String(b);

						JSONObject object = new JSONObject(result);
						JSONObject detailObject = object.getJSONObject("object");
						result = detailObject.getString("sDataContent");

						// The cache keeps content Base64-encoded, which matches the decode in the
						// cached branch below.
						database.saveArticle(code, Base64.encodeToString(result.getBytes(), Base64.DEFAULT));
					}
				} else {
					byte[] contentBytes = Base64.decode(result, Base64.DEFAULT);
					result = new String(contentBytes);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			} catch (IllegalArgumentException e) {
				// a reply that is not Base64, such as an error page
				e.printStackTrace();
				result = null;
			}
		}
		// Null when there are no params, no reply, a reply that is not Base64, or a JSON error.
		return result;
	}

	protected void showHtml(String result) {
		try {
			// remove the default body margin
			result = result.replace("<body>", "<body style='margin:0px;'>");
			// On a null result, replace above throws and the exception is logged, so the progress
			// layout stays visible.
			this.activity.webView.loadDataWithBaseURL(null, result, "text/html", "utf-8",
					null);
			this.activity.progressLayout.setVisibility(View.GONE);
			this.activity.webViewLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		String[] args = Arrays.copyOf(params, params.length, String[].class);
		return loadContent(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showHtml((String) result);
	}
}
