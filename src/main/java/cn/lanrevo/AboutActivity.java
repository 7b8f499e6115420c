/*
 * Shows a fixed "about" list in a NewsListAdapter with dates hidden. onCreate binds the views,
 * fills items through loadItems and only then builds the adapter on that list, so every entry is
 * in place before the list is first drawn. The entries mix "tag" headings, each followed by its
 * "item" entries, with a header that only has a link and a logo entry whose link is "logo". The
 * home button gets an AboutHomeClickListener.
 */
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

	/**
	 * Filled only by loadItems and handed to the adapter in onCreate.
	 */
	private List items = new ArrayList();
	private NewsListAdapter adapter;
	private ListView listView;
	private Button mainButton;
	
	
	/**
	 * Appends to items without clearing it, so a second call would add every entry again. The add
	 * order below is the display order.
	 */
	public void loadItems() {
		Article historyItem = new Article();
		historyItem.id = "quechaolishi";
		historyItem.code = "quechaolishi";
		historyItem.title = "我们的公司着眼于长远发展。在过去的140多年中，星禾一...";
		// Every item reads the same test_date resource, but nothing shows it because onCreate sets
		// showDate to false.
		historyItem.date = this.getResources().getString(R.string.test_date);
		historyItem.image = "/history.jpg";
		historyItem.type = "item";
		
		Article inChinaItem = new Article();
		inChinaItem.id = "quechaozaizhongguo";
		inChinaItem.code = "quechaozaizhongguo";
		inChinaItem.title = "星禾（中国）有限公司隶属于总部位于瑞士的全球最大的食品...";
		inChinaItem.date = this.getResources().getString(R.string.test_date);
		inChinaItem.image = "/aboutus.jpg";
		inChinaItem.type = "item";
		
		Article brandItem = new Article();
		brandItem.id = "brand";
		brandItem.code = "brand";
		brandItem.title = "丰富多样的产品，为人生各个阶段带来健康选择。尽享“优质食品，美好生活”的真谛";
		brandItem.date = this.getResources().getString(R.string.test_date);
		brandItem.image = "/product.png";
		brandItem.type = "item";
		
		//add header
		Article headerItem = new Article();
		// The header item has only a link, pointing at a page bundled in the app's assets, with no
		// title or type.
		headerItem.link = "file:///android_asset/Nestle.html";
		items.add(headerItem);
		
		//add logo view
		Article logoItem = new Article();
		// Not added here: it is added after inChinaItem, so it sits between the in-China section
		// and the brand heading.
		logoItem.link = "logo";
		
		
		Article tagItem1 = new Article();
		tagItem1.title = "星禾历史 ";
		tagItem1.type = "tag";
		items.add(tagItem1);
		
		items.add(historyItem);
		
		Article tagItem2 = new Article();
		tagItem2.title = "星禾在中国 ";
		tagItem2.type = "tag";
		items.add(tagItem2);
		items.add(inChinaItem);
		items.add(logoItem);
		
		Article tagItem3 = new Article();
		tagItem3.title = "品牌与产品";
		tagItem3.type = "tag";
		items.add(tagItem3);
			
		items.add(brandItem);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_about);
		mainButton = (Button)findViewById(R.id.about_main_btn);
		listView = (ListView)findViewById(R.id.about_lv);
		
		this.loadItems();

		adapter = new NewsListAdapter(this, 0, items, listView);
		// Set after construction and before setAdapter, so the first drawing already omits dates.
		adapter.showDate = false;
		listView.setAdapter(adapter);
		
		mainButton.setOnClickListener(new AboutHomeClickListener(this));
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Claims no key and skips Activity's own onKeyDown, so the back key gets none of that
		// default handling.
		return false;
	}
	
}
