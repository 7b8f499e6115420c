/*
 * Builds the "more" menu screen and routes each row tap to another screen. onResume reads the
 * stored MemberType preference and sets the media row's label, icon and visibility, and onClick
 * later branches on that same label, so the two must agree. The principles and publications rows
 * put an Article with a title and code into the DataManager singleton and open PdfListActivity,
 * which reads it back in its own onCreate. The contact row stores an Article holding a local asset
 * URL before opening BrowserActivity.
 */
package cn.lanrevo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.DataManager;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.MemberTypeTask;
import cn.lanrevo.util.SystemUtils;

public class MoreActivity extends Activity implements View.OnClickListener{

	private Button mainButton;
	private RelativeLayout standardLayout;
	private RelativeLayout contactLayout;
	private RelativeLayout publishLayout;
	private RelativeLayout mediaRegLayout;  //媒体注册
	private View mediaLineView;
	private TextView mediaRegText;
	private ImageView mediaImage;
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch(v.getId()){
		case R.id.more_main_btn:
			// Switches the shared tab host to the tab tagged hotnews instead of starting a new
			// activity.
			TabHostActivity.instance.tabHost.setCurrentTabByTag("hotnews");
			break;
		case R.id.standard_layout://原则与规范
			Article standardArticle=new Article();
			standardArticle.title="原则与规范";
			// The Article must be in DataManager before startActivity, because PdfListActivity
			// finishes at once when getArticle returns null.
			standardArticle.code=ApiConfig.standardCode;
			DataManager.getInstance().setArticle(standardArticle);
			//系列原则与规范，直接进pdflist
			intent=new Intent(MoreActivity.this,PdfListActivity.class);
			startActivity(intent);
			break;
		case R.id.publish_layout://出版物
			Article publicationArticle=new Article();
			publicationArticle.title="出版物";
			publicationArticle.code=ApiConfig.publicationCode;
			DataManager.getInstance().setArticle(publicationArticle);
			intent=new Intent(MoreActivity.this,PdfListActivity.class);
			startActivity(intent);
			break;
		case R.id.contact_layout://联系我们
			Article contactArticle=new Article();
			contactArticle.title="联系我们";
			contactArticle.url="file:///android_asset/contactUs.html";
			DataManager.getInstance().setArticle(contactArticle);
			intent=new Intent(MoreActivity.this,BrowserActivity.class);
			startActivity(intent);
			break;
		case R.id.mediareg_layout://注册
			// Routes by the label that onResume last set. Only the exact registration text goes to
			// RegActivity; any other label, such as the media_data string, opens MediaResActivity.
			if(mediaRegText.getText().toString().equals("媒体注册区")){ //未注册,则去注册区
				intent=new Intent(MoreActivity.this,RegActivity.class);
				startActivity(intent);
			}else{ //媒体会员，跳到媒体资源区
				intent=new Intent(MoreActivity.this,MediaResActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activit_more);
		mainButton=(Button) this.findViewById(R.id.more_main_btn);
		standardLayout=(RelativeLayout) this.findViewById(R.id.standard_layout);
		contactLayout=(RelativeLayout) this.findViewById(R.id.contact_layout);
		publishLayout=(RelativeLayout) this.findViewById(R.id.publish_layout);
		mediaRegLayout=(RelativeLayout) this.findViewById(R.id.mediareg_layout);
		mediaRegText=(TextView) this.findViewById(R.id.more_media_tv);
		mediaLineView=this.findViewById(R.id.media_line_view);
		mediaImage=(ImageView) this.findViewById(R.id.more_media_iv);
		
		// Every row shares this activity as its listener, and onClick tells them apart by view id.
		mainButton.setOnClickListener(this);
		standardLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		publishLayout.setOnClickListener(this);
		mediaRegLayout.setOnClickListener(this);
		
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	protected void onResume() {
		// The preference is read before MemberTypeTask starts, so the row below shows the value
		// stored at that moment.
		String memberType = SystemUtils.getPreference(this.getApplicationContext(), "MemberType");
		
		MemberTypeTask task = new MemberTypeTask(this.getApplicationContext());
		task.execute();
		
		// "1" shows the row as the media data entry, "0" hides the row and its divider, and null
		// or "-1" shows the registration entry. Any other value leaves the row as it was.
		if (memberType != null && !memberType.equals("-1")) {
			if (memberType.equals("1")) {
				mediaImage.setImageResource(R.drawable.media_publish);
				mediaRegText.setText(this.getResources().getString(R.string.media_data));
				mediaRegLayout.setVisibility(View.VISIBLE);
				mediaLineView.setVisibility(View.VISIBLE);
				
			} else if (memberType.equals("0")) {
				mediaRegLayout.setVisibility(View.GONE);
				mediaLineView.setVisibility(View.GONE);
			}
		} else {
			mediaRegText.setText(this.getResources().getString(R.string.media_reg));
			mediaImage.setImageResource(R.drawable.media_reg);
			mediaRegLayout.setVisibility(View.VISIBLE);
			mediaLineView.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}

}
