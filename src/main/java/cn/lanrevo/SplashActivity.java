/*
 * Splash screen that prepares the app folders on external storage, then either warns that no
 * network is available or posts a delayed message to SplashHandler.
 */
package cn.lanrevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import cn.lanrevo.util.SystemUtils;

public class SplashActivity extends Activity {
	public String className=this.getClass().getSimpleName();
	Handler handler=new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏
		 setContentView(R.layout.activity_splash);
		 // Any exception here is printed and ignored, so storage problems do not stop the splash.
		 try {
			String path=SystemUtils.getExternalStoragePath();
			if (path==null) {
				Toast.makeText(getApplicationContext(), "找不到sd卡", Toast.LENGTH_LONG).show();
			} else {
				SystemUtils.createAppDirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!SystemUtils.isNetworkConnected(this)){
            new AlertDialog.Builder(this).setTitle("提示")
            .setMessage("没有可用网络").setNegativeButton("确定",new SplashDialogClickListener(this)
			).create().show();
		}else{
			// SplashHandler receives message 0 after 2000 ms. With no network nothing is posted
			// and only the dialog shows.
			handler.sendEmptyMessageDelayed(0,2000);
		}
		super.onCreate(savedInstanceState);
	}
}
