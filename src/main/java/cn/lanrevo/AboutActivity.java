package cn.lanrevo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import cn.lanrevo.data.Article;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity {

	private List items2 = new ArrayList();
	private NewsListAdapter items;
	private ListView listView;
	private Button mainButton;
	
	
	/**
	 * Appends to items2 without clearing it, so a second call would add every entry again. The add
	 * order below is the display order.
	 */
	public void loadItems() {
		Article titleFirst = new Article();
		titleFirst.id = "quechaolishi";
		titleFirst.code = "quechaolishi";
		titleFirst.title = "我们的公司着眼于长远发展。在过去的140多年中，星禾一...";
		titleFirst.date = this.getResources().getString(R.string.test_date);
		titleFirst.image = "/history.jpg";
		titleFirst.type = "item";
		
		Article titlePlain = new Article();
		titlePlain.id = "quechaozaizhongguo";
		titlePlain.code = "quechaozaizhongguo";
		titlePlain.title = "星禾（中国）有限公司隶属于总部位于瑞士的全球最大的食品...";
		titlePlain.date = this.getResources().getString(R.string.test_date);
		titlePlain.image = "/aboutus.jpg";
		titlePlain.type = "item";
		
		Article titleFirst2 = new Article();
		titleFirst2.id = "brand";
		titleFirst2.code = "brand";
		titleFirst2.title = "丰富多样的产品，为人生各个阶段带来健康选择。尽享“优质食品，美好生活”的真谛";
		titleFirst2.date = this.getResources().getString(R.string.test_date);
		titleFirst2.image = "/product.png";
		titleFirst2.type = "item";
		
		//add header
		Article tvheader = new Article();
		// The header item has only a link, pointing at a page bundled in the app's assets, with no
		// title or type.
		tvheader.link = "file:///android_asset/Nestle.html";
		items2.add(tvheader);
		
		//add logo view
		Article logoItem = new Article();
		logoItem.link = "logo";
		
		
		Article tagItem1 = new Article();
		tagItem1.title = "星禾历史 ";
		tagItem1.type = "tag";
		items2.add(tagItem1);
		
		items2.add(titleFirst);
		
		Article tagItem2 = new Article();
		tagItem2.title = "星禾在中国 ";
		tagItem2.type = "tag";
		items2.add(tagItem2);
		items2.add(titlePlain);
		// logoItem is added here, between the second entry and the third tag, although it is built
		// earlier.
		items2.add(logoItem);
		
		Article tagItem3 = new Article();
		tagItem3.title = "品牌与产品";
		tagItem3.type = "tag";
		items2.add(tagItem3);
			
		items2.add(titleFirst2);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_about);
		mainButton = (Button)findViewById(R.id.about_main_btn);
		listView = (ListView)findViewById(R.id.about_lv);
		
		this.loadItems();

		// Built after loadItems so the adapter starts over the filled list.
		items = new NewsListAdapter(this, 0, items2, listView);
		items.showDate = false;
		listView.setAdapter(items);
		
		mainButton.setOnClickListener(new AboutHomeClickListener(this));
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called, and every key is reported as not handled.
		return false;
	}
	
}
