/*
 * Loads the brand article list in the background and fills the brand activity's list on the UI
 * thread. doInBackground copies its arguments into a String array and calls fetchBrandData, which
 * returns the cached module content for brandFuncCode or, when the cache has none, the server
 * reply. onPostExecute passes that string to saveBrandList, which parses it into articles, appends
 * them to the activity's items, redraws the adapter and writes the same string back to the cache.
 */
package cn.lanrevo;

import android.os.AsyncTask;
import android.util.Base64;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.CacheStore;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.HttpUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class BrandLoadTask extends AsyncTask {
	/**
	 * Activity whose items list and adapter receive the parsed articles.
	 */
	final BrandActivity activity;

	BrandLoadTask(final BrandActivity activity) {
		super();

		this.activity = activity;
	}

	/**
	 * The arguments are unused. Cached content for brandFuncCode is returned when present;
	 * otherwise the list is requested from the server.
	 */
	protected String fetchBrandData(String... args) {
		String code = ApiConfig.brandFuncCode;
		String typeId = "";
		String updateType = "0";
		String result = null;
		try {
			DataManager manager = DataManager.getInstance();
			CacheStore database = manager.getDatabase();

			result = database.getModuleContent(code);
			if (result == null) {
				JSONObject object = new JSONObject();
				object.put("sPublishCode", typeId);
				object.put("sUpdateType", Integer.parseInt(updateType));
				// The JSON body, holding an empty sPublishCode and the integer 0 as sUpdateType,
				// is Base64-encoded and appended as the data query parameter.
				String json = Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT);

				String url = ApiConfig.buildNewsListUrl(code);
				url = url + "&data=" + json;
				result = HttpUtils.postUrl(url);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return result;
	}

	protected void saveBrandList(String result) {
		try {
			DataManager manager = DataManager.getInstance();
			// If parsing throws, the exception is logged below, nothing is added to items and the
			// cache is not written.
			List<Article> articles = (List<Article>) manager.parseArticles(ApiConfig.brandFuncCode, result);
			for (Article article : articles) {
				this.activity.items.add(article);
			}
			this.activity.adapter.notifyDataSetChanged();

			CacheStore database = manager.getDatabase();
			// The cache is written only after the list update succeeds, so a server reply is
			// stored only once it has parsed; a cached result is written back unchanged.
			database.updateModuleContent(ApiConfig.brandFuncCode, result);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// With no arguments this yields an empty array, which fetchBrandData ignores.
		String[] args = Arrays.copyOf(params, params.length, String[].class);
		return this.fetchBrandData(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.saveBrandList((String) result);
	}
}
