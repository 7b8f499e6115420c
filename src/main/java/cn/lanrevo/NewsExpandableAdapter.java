/*
 * Backs an expandable list whose groups are Category objects and whose children are each
 * category's articles. A category without a code becomes a plain text heading; one with a code
 * becomes a WebView that renders the category title as HTML or loads the code as a URL. Child rows
 * reuse views through ChildViewHolder, show a default icon, then a bundled asset or a downloaded
 * image, and open the article on tap. Downloads finish through GroupImageLoadCallback, which finds
 * the icon again by its URL tag in listView.
 */
package cn.lanrevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.lanrevo.data.Article;
import cn.lanrevo.data.Category;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.BitmapUtils;
import cn.lanrevo.util.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器
 *
 */

public class NewsExpandableAdapter extends BaseExpandableListAdapter {
	public Context context;
	private Handler handler = new Handler();
	public Bitmap defaultBitmap;
	public List groups = new ArrayList();
	/**
	 * When false, child dates are hidden with INVISIBLE, so the date keeps its space in the row.
	 */
	public Boolean showDate = true;
	/**
	 * Searched by tag when an image download completes.
	 */
	ExpandableListView listView;
	
	public NewsExpandableAdapter(Context context, List groups, ExpandableListView listView) {
		this.context = context;
		this.groups = groups;

		// Decoded once so every child row can show it, rounded, until its own image is set.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nestle);
		this.listView = listView;

	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are caught by each row's own click listener instead.
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
		final Category category = (Category) groups.get(groupPosition);
		
		// A null code marks a section heading rather than a web header.
		if (category.getCode() == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_tag, null);
			TextView textView = (TextView) convertView.findViewById(R.id.item_tag_tv);
			textView.setText(category.getName());
			
			convertView.setClickable(false);
		} else {
            // Built fresh on each call, so the header page loads again whenever the list rebuilds
            // that group.
            WebView webView = new WebView(this.context);
            webView.setClickable(false);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setDefaultFontSize(18);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            webView.setLayoutParams(params);
            
            webView.setWebViewClient(new GroupWebClient(this));
            
			// Inline HTML in the title wins; only when the title is null is the code used as the
			// page address.
			if (category.getTitle() != null) {
                webView.loadDataWithBaseURL(null, category.getTitle(), "text/html", "utf-8", null);
			} else {
                webView.loadUrl(category.getCode());
			}

            LinearLayout layout = new LinearLayout(this.context);
            convertView = layout;
            layout.setPadding(5, 5, 5, 5);
            layout.addView(webView);
		}

		convertView.setClickable(false);
		return convertView;
		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Article child = (Article)this.getChild(groupPosition, childPosition);
		
		ChildViewHolder holder;
		
		// Only a brand-new row is inflated and given a holder; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.list_item, null);
			
			holder = new ChildViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon_iv);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date_tv);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title_tv);
			holder.rowView = (TableRow) convertView.findViewById(R.id.list_tr1);
			
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		//处理点击事件，跳转到浏览器
		holder.rowView.setOnClickListener(new GroupItemClickListener(this, child));
		// Reset to the default first, since a recycled row may still show the previous child's
		// icon.
		holder.iconView.setImageBitmap(BitmapUtils.roundCorners(defaultBitmap, 10));


        // image must be non-null here; an empty string leaves the default icon.
        if (!child.image.equals("")) {
            // These three names are bundled assets; the leading slash is stripped, so /history.jpg
            // opens history.jpg.
            if (child.image.equals("/history.jpg") || child.image.equals("/aboutus.jpg") || child.image.equals("/product.png")) {
                try {
                    InputStream asset = this.context.getResources().getAssets().open(child.image.substring(1));
                    Bitmap bitmap = BitmapFactory.decodeStream(asset);
                    asset.close();
                    holder.iconView.setImageBitmap(BitmapUtils.roundCorners(bitmap, 10));
                } catch (IOException e) {
                    // A missing asset is logged and the default icon stays.
                    e.printStackTrace();
                }
            } else {
                // The full URL tag lets GroupImageLoadCallback find this icon later, and a
                // recycled row's new tag keeps a late download from landing on it.
                holder.iconView.setTag(ApiConfig.baseUrl + child.image);
                ImageCache imageLoader = new ImageCache();
                Bitmap bitmap = imageLoader.loadBitmap(ApiConfig.baseUrl + child.image, new GroupImageLoadCallback(this));

                // Whatever loadBitmap returns now is shown at once; a bitmap downloaded later
                // arrives through the callback.
                holder.iconView.setImageBitmap(BitmapUtils.roundCorners(bitmap, 10));
            }
        }

		//判断是否显示时间
		if (!showDate) {
			// Only ever hidden here, never set back to visible.
			holder.dateView.setVisibility(View.INVISIBLE);
		}
		// 设置文本
		holder.titleView.setText(child.title.replace("\r\n", ""));
		// Like the title, only CRLF pairs are removed; a lone newline stays.
		holder.dateView.setText(child.date.replace("\r\n", ""));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        // The count comes straight from the category's article list, which therefore must be
        // non-null.
        return ((Category) groups.get(groupPosition)).getArticles().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
        return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0, consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
        return ((Category) groups.get(groupPosition)).getArticles().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

}
