package cn.lanrevo;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cn.lanrevo.util.ServiceApi;
import cn.lanrevo.util.SystemUtils;

import java.util.Arrays;

/**
 * Background task that submits the registration form and then updates the owning activity's dialog
 * and views.
 */
class RegisterTask extends AsyncTask {
	final RegActivity activity;

	RegisterTask(final RegActivity activity) {
		super();

		this.activity = activity;
	}

	/**
	 * Expects seven strings in this order: login name, mobile, last name, first name, email,
	 * birthday, code. Any exception, including fewer arguments, yields null.
	 */
	protected String register(String... arg0) {
		String newSyncTime = null;
		try {
			String loginName = arg0[0];
			String mobilePhone = arg0[1];
			String lastName = arg0[2];
			String firstName = arg0[3];
			String email = arg0[4];
			String birthDay = arg0[5];
			String code = arg0[6];
			ServiceApi api = new ServiceApi();
			newSyncTime = api.submitMemberInfo(this.activity.getApplicationContext(), loginName, mobilePhone, lastName, firstName, email, birthDay, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newSyncTime;
	}

	protected void handleRegisterResult(String result) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.cancel();
		}

		// Null and "false" both count as failure. Any other string except "true" shows nothing.
		if (result == null || result.equals("false")) {
			this.activity.showToast("注册失败");
		} else if (result.equals("true")) {
			this.activity.showToast("注册成功");
			Context context = this.activity.getApplicationContext();
			String type = "0";
			// Member type "0" is stored only after a successful registration.
			SystemUtils.savePreference(context, "MemberType", type);

			this.activity.regScrollView.setVisibility(View.GONE);
			this.activity.regFormLayout.setVisibility(View.GONE);

			this.activity.successWebView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(result);
	}

	protected void updateProgress(Integer... arg0) {
		super.onProgressUpdate(arg0);
	}

	@Override
	protected void onPreExecute() {
		this.activity.showProgress();

		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		String[] args = Arrays.copyOf(arg0, arg0.length, String[].class);
		return this.register(args);
	}

	@Override
	protected void onProgressUpdate(Object... arg0) {
		this.updateProgress((Integer[]) arg0);
	}

	@Override
	protected void onPostExecute(Object arg0) {
		this.handleRegisterResult((String) arg0);
	}
}
