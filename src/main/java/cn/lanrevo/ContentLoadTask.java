package cn.lanrevo;

import android.os.AsyncTask;
import android.util.Base64;

import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.HttpUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentLoadTask extends AsyncTask {
    final BrowserActivity activity;

    public ContentLoadTask(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The response is Base64 JSON whose object.sDataContent becomes the content; it is stored
     * Base64-encoded again under the code. A null or empty response is returned as is. A response
     * that is not Base64 or lacks the content gives null.
     */
    protected String fetchContent(String... strings) {
        String content = null;

        if (strings.length > 0) {
            try {
                String code = strings[0];
                // 从后台取文章内容
                content =  HttpUtils.postUrl(ApiConfig.buildDetailUrl(code));

                // 保存数据
                if (content != null && !content.equals("")) {
                    String json = new String(Base64.decode(content, Base64.DEFAULT));
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject detailObject = jsonObject.getJSONObject("object");
                    content = detailObject.getString("sDataContent");
                    String dataParam = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

                    DataManager.getInstance().getDatabase().saveArticle(code, dataParam);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                content = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                content = null;
            }

        }

        return content;
    }

    protected void showContent(String content) {
        try {
            // Only the literal "<body>" gets the grey background; a body tag with attributes is
            // left unchanged. A null content throws and is caught, so nothing loads.
            String html = content.replace("<body>", "<body style=\"background:#999;\">");
            activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(content);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchContent(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showContent((String) result);
    }
}
