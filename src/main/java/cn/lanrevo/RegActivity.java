/*
 * Collects a media registration form and submits it through RegisterTask once every check passes.
 * bindViews wires all the fields, buttons and the two local HTML pages, and this activity handles
 * every click by view id. submitForm checks the fields in a fixed order and shows a toast only for
 * the first failure. The last check is a case-insensitive match of the typed captcha against
 * CaptchaHelper's current text. The captcha image is reloaded on each resume and whenever it is
 * tapped.
 */
package cn.lanrevo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.lanrevo.util.CaptchaHelper;
import cn.lanrevo.util.LoadingDialogHelper;

public class RegActivity extends Activity implements View.OnClickListener {
	
	private Button backButton;
	private Button isMediaButton;
	private Button noMediaButton;
	private Button regButton;
	private WebView explainWebView;
	
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private EditText nameEdit;
	private EditText newsOrgEdit;
	private EditText idNumberEdit;
	private EditText emailEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText captchaEdit;
	private ImageView captchaImage;
	ScrollView regScrollView;
	LinearLayout regFormLayout;
	WebView successWebView;
	
	Dialog progressDialog = null;
	
	/**
	 * Dismisses any dialog still held before creating a new one, so at most one loading dialog is
	 * referenced at a time.
	 */
	final void showProgress() {
		if (this.progressDialog != null) { 
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		this.progressDialog = LoadingDialogHelper.createLoadingDialog(
						this, "正在获取数据...");
		this.progressDialog.show();
	}
	
	public void bindViews() {
		nameEdit = (EditText)findViewById(R.id.username_edit);
		newsOrgEdit = (EditText)findViewById(R.id.newsgov_edit);
		idNumberEdit = (EditText)findViewById(R.id.snumber_edit);
		emailEdit = (EditText)findViewById(R.id.email_edit);
		phoneEdit = (EditText)findViewById(R.id.phone_edit);
		addressEdit = (EditText)findViewById(R.id.address_edit);
		captchaEdit = (EditText)findViewById(R.id.validate_edit);
		captchaImage = (ImageView)findViewById(R.id.validate_iv);
		
		maleRadio = (RadioButton)this.findViewById(R.id.rbMale);
		femaleRadio = (RadioButton)this.findViewById(R.id.rbFemale);
		
		backButton=(Button) this.findViewById(R.id.reg_back_btn);
		isMediaButton=(Button) this.findViewById(R.id.reg_ismedia);
		noMediaButton=(Button) this.findViewById(R.id.reg_nomedia);
		regButton=(Button) this.findViewById(R.id.reg_btn);
		explainWebView=(WebView) this.findViewById(R.id.reg_propmt);
		
		// The local explanation page is read as UTF-8.
		explainWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		explainWebView.loadUrl("file:///android_asset/reg_explain.html");
		
		backButton.setOnClickListener(this);
		isMediaButton.setOnClickListener(this);
		noMediaButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		captchaImage.setOnClickListener(this); //点击刷新验证码
		
		regScrollView=(ScrollView) this.findViewById(R.id.reg_scrollView);
		regFormLayout=(LinearLayout) this.findViewById(R.id.reg_layout);
		successWebView=(WebView) this.findViewById(R.id.reg_success);
		successWebView.loadUrl("file:///android_asset/reg_success.html");
	}
	
	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	//验证各项输入
	public void submitForm() {
		String name = nameEdit.getText().toString().trim();
		String newsOrg = newsOrgEdit.getText().toString().trim();
		String idNumber = idNumberEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String captcha = captchaEdit.getText().toString().trim();
		// Defaults to "0" and becomes "1" only when the female option is checked.
		String sex = "0";
		
		// Checks run in this order: name, news organisation, email present, email format, phone
		// present, phone format, captcha. The ID number and address may be blank.
		if (name.equals("")) {
			showToast("姓名不能为空");
		} else if (newsOrg.equals("")) {
			showToast("新闻机构不能为空");
		}  else if (email.equals("")) {
			showToast("请输入邮箱地址");
		} else {
			Boolean emFormat=email.matches("^[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+$");
			// Needs exactly 11 digits, a 1 followed by 3, 5 or 8: "13812345678" passes, while
			// "17012345678" and any 10-digit number fail. matches() tests the whole string, so no
			// end anchor is needed.
			Boolean phoneFormat=phone.matches("^1[358][0-9]{9}");
			if (!emFormat) { 
				showToast("邮箱格式错误");
			} else if (phone.equals("")) {
				showToast("请输入手机号");
			} else if (!phoneFormat) {
				showToast("手机号格式错误");
			}  else if (!captcha.toLowerCase().equals(CaptchaHelper.getInstance().getCaptchaText().toLowerCase())) {
				showToast("验证码错误");
			} else {
				if (this.femaleRadio.isChecked()) {
					sex = "1";
				} else {
					sex = "0";
				}
				
				//提交数据
				RegisterTask task = new RegisterTask(this);
				// The arguments are positional, so RegisterTask receives name, organisation, ID
				// number, email, phone, sex and address in this order.
				task.execute(name, newsOrg, idNumber, email, phone, sex, address);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.reg_back_btn: //关闭本页
			this.finish();
			break;
		case R.id.validate_iv:
			// Tapping the image sets a new bitmap from CaptchaHelper. submitForm compares against
			// whatever getCaptchaText returns at submit time.
			this.captchaImage.setImageBitmap(CaptchaHelper.getInstance().getCaptchaBitmap());//替换验证码
			break;
		case R.id.reg_btn: 
			submitForm(); //validate form
			break;
		case R.id.reg_nomedia: //普通用户，关闭本页
			this.finish();
			break;
		case R.id.reg_ismedia: //媒体用户，跳到写表单页面
			this.regScrollView.setVisibility(View.VISIBLE);
			this.regFormLayout.setVisibility(View.GONE);
			this.successWebView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		// Must run before onResume, which uses captchaImage; the lifecycle calls onCreate first.
		bindViews();
	}
	
	@Override
	protected void onResume() {
		//取得验证码
		this.captchaImage.setImageBitmap(CaptchaHelper.getInstance().getCaptchaBitmap());
		super.onResume();
	}
}
