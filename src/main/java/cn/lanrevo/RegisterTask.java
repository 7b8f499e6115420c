/*
 * Submits a member registration in the background for the registration activity. onPreExecute
 * shows the progress dialog. doInBackground copies the seven form strings and calls register,
 * which sends them through ServiceApi.submitMemberInfo. handleRegisterResult closes the progress
 * dialog, treats null or "false" as failure and treats "true" as success. On success it stores
 * MemberType "0" and replaces the form with the success web view.
 */
package cn.lanrevo;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cn.lanrevo.util.ServiceApi;
import cn.lanrevo.util.SystemUtils;

import java.util.Arrays;

class RegisterTask extends AsyncTask {
	final RegActivity activity;

	RegisterTask(final RegActivity activity) {
		super();

		this.activity = activity;
	}

	/**
	 * Expects seven strings in this order: name, news organisation, ID number, email, phone, sex,
	 * address. Any exception, including fewer arguments, yields null.
	 */
	protected String register(String... args) {
		String result = null;
		try {
			String name = args[0];
			String newsOrg = args[1];
			String idNumber = args[2];
			String email = args[3];
			String phone = args[4];
			String sex = args[5];
			String address = args[6];
			ServiceApi api = new ServiceApi();
			result = api.submitMemberInfo(this.activity.getApplicationContext(), name, newsOrg, idNumber, email, phone, sex, address);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void handleRegisterResult(String result) {
		// The dialog is cancelled only if it exists and is still showing, so a dialog that is
		// already closed is left alone.
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.cancel();
		}

		if (result == null || result.equals("false")) {
			this.activity.showToast("注册失败");
		} else if (result.equals("true")) {
			this.activity.showToast("注册成功");
			Context context = this.activity.getApplicationContext();
			// The member type preference is written only on success.
			SystemUtils.savePreference(context, "MemberType", "0");

			this.activity.regScrollView.setVisibility(View.GONE);
			this.activity.regFormLayout.setVisibility(View.GONE);

			this.activity.successWebView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(result);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPreExecute() {
		this.activity.showProgress();

		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf keeps the caller's order, which register reads by index.
		String[] args = Arrays.copyOf(params, params.length, String[].class);
		return this.register(args);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		this.updateProgress((Integer[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleRegisterResult((String) result);
	}
}
