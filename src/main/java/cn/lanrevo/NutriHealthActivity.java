/*
 * Shows nutrition and health articles in an expandable list of seven groups, an intro followed by
 * six topic sections, all expanded on creation. onCreate creates the Category objects, orders them
 * into groups with buildSections, binds them to a NewsExpandableAdapter, then fetches each topic's
 * articles through ServiceApi. Each fetch fills its section at once and passes this activity as
 * the ListCallback, so a later onListLoaded with the same code refills that section. A refresh
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package cn.lanrevo;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.Category;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.ListCallback;
import cn.lanrevo.util.ServiceApi;

public class NutriHealthActivity extends Activity implements ListCallback {
	
	private List placeholderList=new ArrayList();
	public List groups; //有几个section
	public Category introSection;
	public Category babyHealthSection;
	public Category growDevelopSection;
	public Category weightSection;
	public Category oldSection;
	public Category sportSection;
	public Category specialPeopleSection;
	public ExpandableListView expandableList;
	public NewsExpandableAdapter groupAdapter;
	public NutriHealthReceiver receiver;
	
	private ListView nutritionList;
	private Button mainButton;
	
	/**
	 * Clears the section first, so a null or empty result leaves it empty rather than keeping
	 * stale articles; every fill method below follows the same pattern. Items are cast to Article,
	 * so the list must hold only Articles.
	 */
	private void fillBabyHealth(List result) {
		babyHealthSection.clearArticles();
		if (result != null && result.size() > 0) {
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				babyHealthSection.addArticle((Article)iterator.next());
			}
		}
		// Runs even when nothing was added, so the adapter also redraws a section that was just
		// cleared.
		groupAdapter.notifyDataSetChanged();
	}
	
	private void fillGrowDevelop(List result) {
		growDevelopSection.clearArticles();
		if (result != null && result.size() > 0) {
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				growDevelopSection.addArticle((Article)iterator.next());
			}
		}
		groupAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Every fill method calls groupAdapter, so this must run only after the adapter is created in
	 * onCreate.
	 */
	private void loadSections() {
		// The returned list is shown immediately, and the same code may come back later through
		// onListLoaded and replace it.
		List babyHealthList = ServiceApi.loadArticles(this, ApiConfig.babyHealthCode, this); //baby health
		fillBabyHealth(babyHealthList);
		
		List growDevelopList = ServiceApi.loadArticles(this, ApiConfig.growDevelopCode, this); //grow develop
		fillGrowDevelop(growDevelopList);
		
		List weightList = ServiceApi.loadArticles(this, ApiConfig.weightCode, this); //weight
		fillWeight(weightList);
		
		List oldList = ServiceApi.loadArticles(this, ApiConfig.oldCode, this); //old
		fillOld(oldList);
		
		List sportList = ServiceApi.loadArticles(this, ApiConfig.sportCode, this); //sport
		fillSport(sportList);
		
		List specialPeopleList = ServiceApi.loadArticles(this, ApiConfig.specialPeopleCode, this); //special people
		fillSpecialPeople(specialPeopleList);
	}
	
	private void fillWeight(List result) {
		weightSection.clearArticles();
		if (result != null && result.size() > 0) {
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				weightSection.addArticle((Article)iterator.next());
			}
		}
		groupAdapter.notifyDataSetChanged();
	}
	
	private void fillOld(List result) {
		oldSection.clearArticles();
		if (result != null && result.size() > 0) {
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				oldSection.addArticle((Article)iterator.next());
			}
		}
		groupAdapter.notifyDataSetChanged();
	}
	
	private void fillSport(List result) {
		sportSection.clearArticles();
		if (result != null && result.size() > 0) {
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				sportSection.addArticle((Article)iterator.next());
			}
		}
		groupAdapter.notifyDataSetChanged();
	}
	
	private void fillSpecialPeople(List result) {
		specialPeopleSection.clearArticles();
		if (result != null && result.size() > 0) {
			Iterator iterator = result.iterator();
			while (iterator.hasNext()) {
				specialPeopleSection.addArticle((Article)iterator.next());
			}
		}
		groupAdapter.notifyDataSetChanged();
	}
	
	public void buildSections() {
		// The intro group gets an asset page URL as its code and no name. The topic groups get
		// names from string resources and no code here.
		introSection.setCode("file:///android_asset/baby_health.html");
		babyHealthSection.setName(this.getResources().getString(R.string.baby_health));
		growDevelopSection.setName(this.getResources().getString(R.string.grow_develop));
		weightSection.setName(this.getResources().getString(R.string.weight));
		oldSection.setName(this.getResources().getString(R.string.old));
		sportSection.setName(this.getResources().getString(R.string.sport));
		specialPeopleSection.setName(this.getResources().getString(R.string.special_people));
		
		// Insertion order fixes each group's position in the list, intro first. This method only
		// appends, so calling it twice without clearing groups would duplicate every section;
		// refresh clears first.
		groups.add(introSection); //介绍
		groups.add(babyHealthSection);
		groups.add(growDevelopSection);
		groups.add(weightSection);
		groups.add(oldSection);
		groups.add(sportSection);
		groups.add(specialPeopleSection);
	}
	
	@Override
	public void onListLoaded(String code, List result){
		// code must not be null. Codes that match no section are ignored.
		if (code.equals(ApiConfig.babyHealthCode)) { //baby health
			fillBabyHealth(result);
		} else if (code.equals(ApiConfig.growDevelopCode)) { //grow develop
			fillGrowDevelop(result);
		} else if (code.equals(ApiConfig.weightCode)) { //weight
			fillWeight(result);
		} else if (code.equals(ApiConfig.oldCode)) { //old
			fillOld(result);
		} else if (code.equals(ApiConfig.sportCode)) { //sport
			fillSport(result);
		} else if (code.equals(ApiConfig.specialPeopleCode)) { //special people
			fillSpecialPeople(result);
		}
	}

	public void refresh(){
		// The section objects and their articles are kept; only the group list is rebuilt.
		groups.clear();
		buildSections();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_health);
		nutritionList=(ListView) this.findViewById(R.id.nutrition_lv);
		mainButton=(Button) this.findViewById(R.id.nutrition_main_btn);
		
		expandableList=(ExpandableListView) findViewById(R.id.nutri_expandLv);
		// No group indicator or divider, and the list itself is not clickable; group taps go to
		// NutriHealthGroupClickListener.
		expandableList.setGroupIndicator(null);
		expandableList.setDivider(null);
		expandableList.setClickable(false);
		expandableList.setOnGroupClickListener(new NutriHealthGroupClickListener(this));
		
		groups=new ArrayList();
		introSection=new Category();
		babyHealthSection=new Category();
		growDevelopSection=new Category();
		weightSection=new Category();
		oldSection=new Category();
		sportSection=new Category();
		specialPeopleSection=new Category();
		buildSections();
		
		groupAdapter=new NewsExpandableAdapter(this, groups, expandableList);
		groupAdapter.showDate = false;	// don't show date here
		expandableList.setAdapter(groupAdapter);
		// Expands every group once, after the adapter is attached.
		for (int i=0; i<groups.size();++i) {
			expandableList.expandGroup(i);
		}
		
		mainButton.setOnClickListener(new NutriHealthHomeClickListener(this));
		
		loadSections();
		
		receiver = new NutriHealthReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ApiConfig.refreshAction);
		// The permission argument means only senders holding android.permission.ALLOW_BROADCAST
		// can deliver refreshAction to this receiver.
		registerReceiver(receiver, filter, "android.permission.ALLOW_BROADCAST", null);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
