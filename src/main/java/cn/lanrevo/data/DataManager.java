package cn.lanrevo.data;

import android.content.Context;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the cache database and what one activity hands on to the next: the chosen article and the
 * address that WebViewActivity opens.
 */
public class DataManager {
	private static DataManager instance = new DataManager();

	private Context context;
	private CacheStore database;
	private Article article;
	private String url;

	public static DataManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		this.database = new CacheStore(context);
	}

	public Context getContext() {
		return context;
	}

	public CacheStore getDatabase() {
		return database;
	}

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The reply is the Base64 of {"object":[...]}. A reply of "null" (bnVsbA==) or any other text
	 * without that array throws JSONException.
	 */
	public List parseArticles(String code, String reply) throws JSONException {
		String json = new String(Base64.decode(reply, Base64.DEFAULT));
		JSONArray array = new JSONObject(json).getJSONArray("object");
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			Article article = new Article();
			article.id = item.getString("sPublishCode");
			article.code = code;
			article.title = item.optString("sTitle");
			article.date = item.optString("sPublishDate");
			article.image = item.optString("sTitlePicAddress");
			article.type = "item";
			list.add(article);
		}
		return list;
	}
}
