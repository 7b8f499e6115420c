/*
 * Fetches member info in the background and saves the "sIsEnable" value of its "object" entry in
 * preferences under MemberType. It saves "-1" when parsing fails and saves nothing when the fetch
 * returns null. The task's result is always null.
 */
package cn.lanrevo.util;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

public class MemberTypeTask extends AsyncTask<String, Integer, String>{

	public Context context;
	
	public MemberTypeTask(Context ctx) {
		context = ctx;
	}

	@Override
	protected String doInBackground(String... params) {
		String res = "";
		String json = ServiceApi.fetchMemberInfo();
		if(json != null){
			try {
				JSONObject parser = new JSONObject(json);
				// getJSONObject throws instead of returning null when "object" is missing, so that
				// case reaches the catch, which also saves "-1".
				JSONObject data = parser.getJSONObject("object");
				if(data == null){
					SystemUtils.savePreference(context, "MemberType", "-1");
				}else{
					parser = new JSONObject(json);
					data = parser.getJSONObject("object");
					res = data.getString("sIsEnable");
					SystemUtils.savePreference(context, "MemberType", res);
				}
			} catch (Exception e) {
				SystemUtils.savePreference(context, "MemberType", "-1");
				e.printStackTrace();
			}
		}
		return null;
	}

}
