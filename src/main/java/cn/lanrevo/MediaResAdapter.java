/*
 * Lists the titles of the media activity's items, read straight from its items list, so the count
 * and rows follow that list on each refresh.
 */
package cn.lanrevo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lanrevo.data.Article;

class MediaResAdapter extends BaseAdapter {
    final MediaResActivity activity;

    MediaResAdapter(MediaResActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    /**
     * No item or id is exposed: getItem gives null and every id is 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on each call and the passed-in view is not reused.
        view = LayoutInflater.from(activity).inflate(
                R.layout.media_res_item, null);
        TextView titleView = (TextView) view.findViewById(R.id.media_item_tv1);
        TextView flagView = (TextView) view.findViewById(R.id.media_item_flag);

        // Hidden first and then shown only for position 0, so only the first row carries the flag.
        flagView.setVisibility(View.INVISIBLE);
        if (position == 0) {
            flagView.setVisibility(View.VISIBLE);
        }
        titleView.setText(((Article) activity.items.get(position)).title);
        return view;
    }
}
