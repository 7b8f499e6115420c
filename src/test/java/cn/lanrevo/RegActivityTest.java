/*
 * Tests RegActivity's media registration. An explanation page comes first, and choosing media
 * reveals the form. The fields are checked in a fixed order, with a toast for the first one that
 * fails, and the captcha can be refreshed. A successful request stores MemberType "0" and shows a
 * success page, a failed one gives a toast and keeps the form, and choosing not media closes the
 * page.
 */
package cn.lanrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.CaptchaHelper;
import cn.lanrevo.util.SystemUtils;

public class RegActivityTest extends AppTestBase {

	/**
	 * Opens the activity and chooses media, so the form's scroll view is shown.
	 */
	private RegActivity form() {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		reg.findViewById(R.id.reg_ismedia).performClick();
		return reg;
	}

	/**
	 * Sets name, organisation, email, phone and captcha in that order; each call overwrites all
	 * five fields.
	 */
	private static void fill(RegActivity reg, String name, String org, String email, String phone, String captcha) {
		int[] ids = { R.id.username_edit, R.id.newsgov_edit, R.id.email_edit, R.id.phone_edit, R.id.validate_edit };
		String[] values = { name, org, email, phone, captcha };
		for (int i = 0; i < ids.length; i++) {
			((EditText) reg.findViewById(ids[i])).setText(values[i]);
		}
	}

	/**
	 * Clicks register and returns the latest toast, which the failing check showed during the
	 * click.
	 */
	private static String submit(RegActivity reg) {
		reg.findViewById(R.id.reg_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void explanationThenFormRegistersTheDevice() throws Exception {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		assertEquals("file:///android_asset/reg_explain.html",
				shadowOf((WebView) reg.findViewById(R.id.reg_propmt)).getLastLoadedUrl());
		assertEquals(View.GONE, reg.regScrollView.getVisibility());
		reg.findViewById(R.id.reg_ismedia).performClick();
		assertEquals(View.VISIBLE, reg.regScrollView.getVisibility());
		assertEquals(View.GONE, reg.regFormLayout.getVisibility());

		// The captcha is given upper-cased, so the check must ignore case; the other tests pass it
		// as drawn.
		fill(reg, "张三", "星禾日报", "zhang@example.com", "13812345678", CaptchaHelper.getInstance().getCaptchaText().toUpperCase());
		reg.findViewById(R.id.rbFemale).performClick();
		reg.findViewById(R.id.reg_btn).performClick();
		waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, reg.successWebView.getVisibility());
		assertEquals(View.GONE, reg.regScrollView.getVisibility());
		assertEquals("0", SystemUtils.getPreference(app, "MemberType"));
		// Choosing rbFemale gives sSex "1" in the record the server stored for this device.
		assertEquals("1", server.members.get(DEVICE).getString("sSex"));
		assertEquals("星禾日报", server.members.get(DEVICE).getString("sNewsOrg"));
	}

	@Test
	public void aDeviceWithAnEmptyIdRegistersToo() throws Exception {
		// The device id is set empty; the registration must still succeed.
		device("");
		RegActivity reg = form();
		fill(reg, "张三", "星禾日报", "zhang@example.com", "13812345678", CaptchaHelper.getInstance().getCaptchaText());
		reg.findViewById(R.id.reg_btn).performClick();
		waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void formChecksOneFieldAtATime() {
		RegActivity reg = form();
		String captcha = CaptchaHelper.getInstance().getCaptchaText();
		fill(reg, "", "", "", "", "");
		assertEquals("姓名不能为空", submit(reg));
		fill(reg, "张三", "", "", "", "");
		assertEquals("新闻机构不能为空", submit(reg));
		fill(reg, "张三", "星禾日报", "", "", "");
		assertEquals("请输入邮箱地址", submit(reg));
		// An address without a dot after the @ is refused.
		fill(reg, "张三", "星禾日报", "zhang@example", "", "");
		assertEquals("邮箱格式错误", submit(reg));
		fill(reg, "张三", "星禾日报", "zhang@example.com", "", "");
		assertEquals("请输入手机号", submit(reg));
		// "12812345678" has 11 digits but begins with 12, so it is refused, while "13812345678"
		// passes.
		fill(reg, "张三", "星禾日报", "zhang@example.com", "12812345678", "");
		assertEquals("手机号格式错误", submit(reg));
		// The captcha with one extra character is refused.
		fill(reg, "张三", "星禾日报", "zhang@example.com", "13812345678", captcha + "x");
		assertEquals("验证码错误", submit(reg));

		// Tapping the captcha image draws a new text.
		reg.findViewById(R.id.validate_iv).performClick();
		assertNotEquals(captcha, CaptchaHelper.getInstance().getCaptchaText());
	}

	@Test
	public void aFailedRequestSaysRegistrationFailed() throws Exception {
		// Nothing listens on port 1 of localhost, so the request fails.
		ApiConfig.apiUrl = "http://127.0.0.1:1/api?";
		RegActivity reg = form();
		fill(reg, "张三", "星禾日报", "zhang@example.com", "13812345678", CaptchaHelper.getInstance().getCaptchaText());
		reg.findViewById(R.id.reg_btn).performClick();
		waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, reg.regScrollView.getVisibility());
	}

	@Test
	public void notMediaCloses() {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		reg.findViewById(R.id.reg_nomedia).performClick();
		assertTrue(reg.isFinishing());
	}
}
