/*
 * Runs one pull on a worker thread: it posts the device id to the push-record query, parses the
 * reply's "object" field as a JSON array and hands each entry's publish code and content to
 * PullService.showNotification.
 */
package cn.lanrevo.service;

import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.HttpUtils;
import cn.lanrevo.util.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取通知线程
 * 
 */
class PullThread extends Thread {

	final PullService service;

	PullThread(PullService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			String sDeviceToken = SystemUtils.getDeviceId(service);
			String reply = HttpUtils.postUrl(ApiConfig.apiUrl + "obj=PushRecordLogActionManager&Action=QueryPushRecordAction&sDeviceToken=" + sDeviceToken);

			if (reply == null || reply.equals("null")) {
				return;
			}

			JSONObject json = new JSONObject(reply);
			JSONArray jsonArray = new JSONArray(json.getString("object"));

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				String publishCode = obj.getString("sPublishCode");
				String title = "示例应用";
				String text = obj.getString("sPushContent");
				String type = obj.getString("sContentType");

				// The array index is the notification id, so entries of a later pull replace
				// earlier notifications at the same positions.
				service.showNotification(i, title, text, publishCode);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
