package cn.lanrevo;

import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import cn.lanrevo.data.CacheStore;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.HttpUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the document list for a function code. It uses cached content from the store when
 * present and otherwise posts to the server. The result is parsed on the UI thread.
 */
class PdfLoadTask extends AsyncTask {
final PdfListActivity pdfListActivity;

PdfLoadTask(final PdfListActivity pdfListActivity) {
this.pdfListActivity = pdfListActivity;
}

String funcCode;

/**
 * params must hold three entries: the function code, the publish code and the update type. A
 * null publish code becomes "" and a null type becomes "0". The type must parse as an integer.
 */
protected String fetchPdfList(String... params) {
	if (params.length > 0) {
		CacheStore store = DataManager.getInstance().getDatabase();
		funcCode = params[0];
		String publishCode = params[1];
		if (publishCode == null) {
			publishCode = "";
		}
		String updateType = params[2];
		if (updateType == null) {
			updateType = "0";
		}
		// listLoaded stays false until a list has been parsed successfully.
		pdfListActivity.listLoaded = false;
		String text = store.getModuleContent(funcCode);
		if (text == null) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("sPublishCode", publishCode);
				jsonObj.put("sUpdateType", Integer.parseInt(updateType));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The request body is the JSON, e.g. {"sPublishCode":"","sUpdateType":0},
			// Base64-encoded and appended as the data query parameter.
			String base64 = Base64.encodeToString(jsonObj.toString()
					.getBytes(), Base64.DEFAULT);
			return HttpUtils.postUrl(ApiConfig.buildDocumentListUrl(funcCode)
					+ "&data=" + base64);
		}
		return text;
	}
	return null;
}

protected void parsePdfList(String result) {
	try {
		if (result != null) {

			// Both server replies and cached text are Base64-encoded JSON holding an "object"
			// array.
			String content = new String(Base64.decode(result, Base64.DEFAULT));
			JSONObject jsonObject = new JSONObject(content);
			String array = jsonObject.getString("object");
			JSONArray items = new JSONArray(array);
			for(int i = 0; i < items.length(); i++) {
				JSONObject json = items.getJSONObject(i);
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("title", json.getString("sTitle"));
				row.put("titlepic",
						json.getString("sTitlePicAddress"));
				row.put("fileCode", json.getString("sFileCode"));
				row.put("fileAddr", json.getString("sFileAddress"));
				pdfListActivity.pdfItems.add(row);
			}
			pdfListActivity.adapter.notifyDataSetChanged();
			pdfListActivity.progressLayout.setVisibility(View.GONE);
			// Only a reply that parsed fully is cached under its code, so a failed parse is fetched
			// again next time.
			pdfListActivity.listLoaded = true;DataManager.getInstance().getDatabase().updateModuleContent(funcCode, result);
			super.onPostExecute(result);
			return;
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}catch (Exception ex){
		ex.printStackTrace();
	}
}

@Override
protected Object doInBackground(Object[] params) {
	return fetchPdfList(Arrays.copyOf(params, params.length, String[].class));
}

@Override
protected void onPostExecute(Object result) {
	parsePdfList((String) result);
}
}
