/*
 * Loads an article's content by code and sets the resulting text as the title of the share
 * activity's default group. loadShareContent reads the Base64 cache, and when the entry is missing
 * or empty it posts to the detail URL. It then decodes the Base64 JSON reply, takes
 * object.sDataContent and caches it encoded again. refreshShareList sets the title and redraws the
 * list on the UI thread.
 */
package cn.lanrevo;

import android.os.AsyncTask;
import android.util.Base64;

import cn.lanrevo.data.CacheStore;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.HttpUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLoadTask extends AsyncTask {
	final CreateShareActivity activity;

	public ShareLoadTask(final CreateShareActivity activity) {
		super();

		this.activity = activity;
	}

	protected String loadShareContent(String... params) {
		String result = null;
		if (params.length > 0) {
			try {
				String code = params[0];
				CacheStore database = DataManager.getInstance().getDatabase();
				result = database.getArticleContent(code);
				// An empty cached string counts as missing and triggers a fetch.
				if (result == null || result.equals("")) {
					String url = ApiConfig.buildDetailUrl(code);
					result = HttpUtils.postUrl(url);
					if (result != null && !result.equals("")) {
						// A reply lacking the object or sDataContent keys throws JSONException,
						// which yields null.
						byte[] b = Base64.decode(result, Base64.DEFAULT);
						result = new String(b);

						JSONObject object = new JSONObject(result);
						JSONObject detailObject = object.getJSONObject("object");
						result = detailObject.getString("sDataContent");

						// Stored encoded so that the cached branch below can decode it the same
						// way.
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

	protected void refreshShareList(String result) {
		try {
			// A null result from a failed load is passed to setTitle unchanged.
			this.activity.defaultGroup.setTitle(result);
			this.activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		String[] args = Arrays.copyOf(params, params.length, String[].class);
		return loadShareContent(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		refreshShareList((String) result);
	}
}
