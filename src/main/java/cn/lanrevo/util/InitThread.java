/*
 * Runs ServiceApi.uploadPosition(context) on its own thread once started, printing and dropping
 * any exception.
 */
package cn.lanrevo.util;

import android.content.Context;

public class InitThread extends Thread {

	private Context context;

	public InitThread(Context ctx) {
		this.context = ctx;
	}

	@Override
	public void run() {
		try {
			ServiceApi.uploadPosition(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.run();
	}
}
