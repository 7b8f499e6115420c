/*
 * Renders a flat list of Article items in four forms chosen per item: a logo strip when link is
 * logo, an embedded WebView for any other link, a text heading for type tag, and otherwise a
 * tappable article row. Article rows show a default icon, then a bundled asset or an image from
 * the adapter's single ImageCache, which calls ImageLoadCallback to set the icon later by its URL
 * tag. Taps go to NewsItemClickListener, LogoClickListener or NewsWebClient, and isEnabled keeps
 * logo, web and heading rows disabled.
 */
package cn.lanrevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import cn.lanrevo.data.Article;
import cn.lanrevo.util.ApiConfig;
import cn.lanrevo.util.BitmapUtils;
import cn.lanrevo.util.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 列表适配器
 */
public class NewsListAdapter extends ArrayAdapter {
    private Context context;
    private Bitmap defaultBitmap;
    /**
     * One cache for the whole adapter, created in the constructor and shared by every row.
     */
    private ImageCache imageLoader = null;
    /**
     * When false, dates are removed with GONE, so the title takes their space.
     */
    public Boolean showDate = true;
    /**
     * Bolds titles and also makes NewsItemClickListener add the source extra.
     */
    public Boolean boldTitle = false;
    /**
     * Searched by ImageLoadCallback for the icon tagged with a finished URL.
     */
    ListView listView;


    public NewsListAdapter(Context context, int textViewResourceId, List objects, ListView listView) {
        super(context, textViewResourceId, objects);
        this.context = context;
        imageLoader = new ImageCache();
        this.listView = listView;

        // Shown on each article row until its own image is ready; unlike the expandable list, it
        // is not rounded.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nestle);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Article item = (Article) this.getItem(position);

        // A non-null link picks a logo or web row before type is read, so link rows need no type.
        if (item.link != null) {
            // logo is a marker value here, not an address.
            if (item.link.equals("logo")) {
                convertView = LayoutInflater.from(this.getContext()).inflate(
                        R.layout.logo, null);
                ImageView imgView1 = (ImageView) convertView.findViewById(R.id.logo1_iv);
                ImageView imgView2 = (ImageView) convertView.findViewById(R.id.logo2_iv);
                ImageView imgView3 = (ImageView) convertView.findViewById(R.id.logo3_iv);
                ImageView imgView4 = (ImageView) convertView.findViewById(R.id.logo4_iv);
                // One listener serves all four images, and each opens the same page.
                LogoClickListener logoClickListener = new LogoClickListener(this);
                imgView1.setOnClickListener(logoClickListener);
                imgView2.setOnClickListener(logoClickListener);
                imgView3.setOnClickListener(logoClickListener);
                imgView4.setOnClickListener(logoClickListener);
            } else {
                // A new WebView on each call, so the page loads again whenever the row is rebuilt.
                final WebView webView = new WebView(this.getContext());
                WebSettings webSettings = webView.getSettings();
                webSettings.setDefaultTextEncodingName("UTF-8");
                webSettings.setUseWideViewPort(true);
                webSettings.setDefaultFontSize(18);
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 5, 5, 5);
                webView.setLayoutParams(params);

                webView.loadUrl(item.link);
                // Navigation away from this page is sent to WebViewActivity instead of being shown
                // in the row.
                webView.setWebViewClient(new NewsWebClient(this));


                LinearLayout layout = new LinearLayout(this.getContext());
                convertView = layout;
                layout.setPadding(5, 5, 5, 5);
                layout.addView(webView);
            }
        } else {
            // With no link, type must be non-null; tag items become plain headings.
            if (item.type.equals("tag")) {
                convertView = LayoutInflater.from(this.getContext()).inflate(
                        R.layout.list_item_tag, null);
                TextView textView = (TextView) convertView.findViewById(R.id.item_tag_tv);
                textView.setText(item.title);
            } else {
                // 每个列表项view
                convertView = LayoutInflater.from(this.getContext()).inflate(
                        R.layout.list_item, null);
                // 添加点击事件
                TableRow rowView = (TableRow) convertView.findViewById(R.id.list_tr1);
                // One specific code gets a white row background; every other row keeps the
                // layout's default.
                if (item.code.equals("quechaozaizhongguo")) {
                    rowView.setBackgroundResource(R.drawable.listitem_whitebg);
                }
                // A new listener bound to this item is attached on every call.
                rowView.setOnClickListener(new NewsItemClickListener(this, item));

                TextView titleView = (TextView) convertView.findViewById(R.id.item_title_tv);
                TextView dateView = (TextView) convertView.findViewById(R.id.item_date_tv);
                ImageView iconView = (ImageView) convertView.findViewById(R.id.item_icon_iv);
                // Default icon first, so a row whose image is empty, missing or still downloading
                // still has one.
                iconView.setImageBitmap(defaultBitmap);

                // These three names are bundled assets; substring(1) turns /aboutus.jpg into
                // aboutus.jpg.
                if (item.image.equals("/history.jpg") || item.image.equals("/aboutus.jpg") || item.image.equals("/product.png")) {
                    try {
                        InputStream asset = this.context.getResources().getAssets().open(item.image.substring(1));
                        Bitmap bitmap = BitmapFactory.decodeStream(asset);
                        asset.close();
                        iconView.setImageBitmap(BitmapUtils.roundCorners(bitmap, 10));
                    } catch (IOException e) {
                        // A missing asset is logged and the default icon stays.
                        e.printStackTrace();
                    }
                } else {
                    // An empty image name keeps the default icon and makes no request.
                    if (!item.image.equals("")) {
                        // The tag is how ImageLoadCallback later finds this exact icon.
                        iconView.setTag(ApiConfig.baseUrl + item.image);
                        Bitmap bitmap = imageLoader.loadBitmap(ApiConfig.baseUrl + item.image, new ImageLoadCallback(this));
                        // If null, the default stays; a bitmap that arrives later is set through
                        // ImageLoadCallback.
                        if (bitmap != null) {
                            iconView.setImageBitmap(BitmapUtils.roundCorners(bitmap, 10));
                        }
                    }
                }

                // Each row is newly inflated, so these one-way settings cannot carry over to other
                // items.
                if (boldTitle) {
                    titleView.setTypeface(null, Typeface.BOLD);
                }
                if (!showDate) {
                    dateView.setVisibility(View.GONE);
                }
                titleView.setText(item.title);
                dateView.setText(item.date);
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Logo, web and heading rows report disabled so the list gives them no selection or item
        // click; article rows fall back to ArrayAdapter's default.
        Article item = (Article) this.getItem(position);
        if (item.link != null) {
            return false;
        }
        if (item.type.equals("tag")) {
            return false;
        }
        return super.isEnabled(position);
    }


}
