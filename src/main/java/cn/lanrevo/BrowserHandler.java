/*
 * Handles messages for the browser activity on the thread that created it. Every message first
 * closes the activity's dialog if it is showing. A message with what 0 whose body is JSON holding
 * a non-null id returns early and skips the base handler.
 */
package cn.lanrevo;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class BrowserHandler extends Handler {
	final BrowserActivity activity;

	BrowserHandler(final BrowserActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
				this.activity.dialog.dismiss();
			}

			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					// Body text that is not valid JSON throws; the exception is logged and the
					// message still reaches the base handler.
					JSONObject object = new JSONObject(msg.obj.toString());
					if (!object.isNull("id")) return;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.handleMessage(msg);
	}
}
