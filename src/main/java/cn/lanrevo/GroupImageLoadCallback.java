/*
 * Delivers a downloaded bitmap, with rounded corners, to the expandable-list icon still tagged
 * with its URL; if that row now shows another URL, nothing matches and the bitmap is dropped.
 */
package cn.lanrevo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.lanrevo.util.BitmapCallback;
import cn.lanrevo.util.BitmapUtils;

class GroupImageLoadCallback implements BitmapCallback {
    final NewsExpandableAdapter adapter;

    GroupImageLoadCallback(NewsExpandableAdapter adapter) {
        super();
        this.adapter = adapter;

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        ImageView view = (ImageView) adapter.listView.findViewWithTag(url);
        if (view != null) {
            view.setImageBitmap(BitmapUtils.roundCorners(bitmap, 10));
        }
    }
}
