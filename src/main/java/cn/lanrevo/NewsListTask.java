/*
 * Loads one page of the news list in the background and appends it to MainActivity.
 * requestNewsList takes a function code, publish code and update type, answers from the cache when
 * it holds activity.page, and otherwise posts a Base64 JSON request. showNewsList then parses the
 * reply on the UI thread, appends the articles, manages the loading footer and flag, and caches
 * the raw reply under the same page.
 */
package cn.lanrevo;

import android.os.AsyncTask;
import android.util.Base64;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.CacheStore;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class NewsListTask extends AsyncTask {
    final MainActivity activity;

    NewsListTask(MainActivity activity) {
        this.activity = activity;
    }

    protected String requestNewsList(String... strings) {
        String result = null;

        if (strings.length > 0) {
            CacheStore cacheStore = DataManager.getInstance().getDatabase();

            String funcCode = strings[0];
            // strings[1] and strings[2] are read whenever strings[0] exists, so callers pass all
            // three, null allowed.
            String publishCode = strings[1];
            if (publishCode == null) {
                publishCode = "";
            }
            String updateType = strings[2];
            if (updateType == null) {
                updateType = "0";
            }

            // Cleared before the fetch; showNewsList sets it true again only after a full page.
            activity.loading = false;
            //数据库是否缓存了所有新闻列表
            String cached = cacheStore.getNewsContent(activity.page);
            if (cached != null) {
                result = cached;
            } else {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("sPublishCode", publishCode);
                    // Sent as a number, so updateType must be integer text; parseInt throws
                    // NumberFormatException otherwise.
                    jsonObject.put("sUpdateType", Integer.parseInt(updateType));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The JSON is Base64-encoded and sent as form field data; with both defaults it
                // carries an empty sPublishCode and an sUpdateType of 0.
                String dataContent = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
                BasicNameValuePair dataPair = new BasicNameValuePair("data", dataContent);

                List parmList = new ArrayList();
                parmList.add(dataPair);

                result = HttpUtils.postForm(parmList, ApiConfig.buildFuncListUrl(funcCode, 6));
            }

        }

        return result;
    }

    protected void showNewsList(String result) {
        try {
            // A null result or this marker value adds nothing and is not cached. The marker, the
            // server's empty page, also ends the list as a short page does.
            if (result == null || result.equals("bnVsbA==")) {
                if (result != null) {
                    activity.listView.removeFooterView(activity.footerView);
                }
                activity.loading = false;
                return;
            }

            List articles = DataManager.getInstance().parseArticles(ApiConfig.newsFuncCode, result);
            //将解析的字段逐个放入adapter
            for (Object ob : articles) {
                activity.items.add((Article) ob);
            }
            //通知UI组件数据发生更改
            activity.adapter.notifyDataSetChanged();

            //添加列表底部加载条视图
            if (activity.listView.getFooterViewsCount() == 0) {
                // The footer is added on the first page that parses, and only once.
                activity.listView.addFooterView(activity.footerView);
            }
            //去掉列表底部加载条视图
            if (articles.size() < 20) {
                // Fewer than 20 articles marks the last page: 7 remove the footer and stop
                // loading, while exactly 20 keep it and allow the next page.
                activity.listView.removeFooterView(activity.footerView);
                activity.loading = false;
            } else {
                activity.loading = true;
            }

            // Saved only after parsing succeeds, so a reply that throws is never cached; a cached
            // reply is saved again unchanged.
            DataManager.getInstance().getDatabase().saveNews(activity.page, result);
        } catch (JSONException e) {
            // A reply that fails to parse appends nothing and leaves loading false.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // a reply that is not Base64, such as an error page
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf retypes the Object params as String[]; a non-String argument throws
        // ArrayStoreException.
        return requestNewsList(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, where the list and adapter may be changed.
        showNewsList((String) result);
    }
}
