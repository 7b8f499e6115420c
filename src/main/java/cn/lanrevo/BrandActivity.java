/*
 * Shows a brand list that BrandLoadTask fills in the background, through a NewsListAdapter with
 * hidden dates and bold titles. The adapter is attached to the still-empty items list before the
 * task starts, and both the back button and the back key finish the activity.
 */
package cn.lanrevo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private ListView listView;
	NewsListAdapter adapter;
	List items = new ArrayList();
	
	private void initViews() {
		backButton = (Button)findViewById(R.id.brand_back_btn);
		listView = (ListView)findViewById(R.id.brand_listview);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.brand_back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_brand);
		this.initViews();
		
		// Built on the empty items list; BrandLoadTask is started only after the adapter is
		// attached.
		adapter = new NewsListAdapter(this, 0, items, listView);
		adapter.showDate = false;
		adapter.boldTitle = true;
		this.listView.setAdapter(adapter);
		
		backButton.setOnClickListener(this);
		new BrandLoadTask(this).execute();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		// Returns false even after finish() on the back key, and no other key is handled.
		return false;
	}
}
