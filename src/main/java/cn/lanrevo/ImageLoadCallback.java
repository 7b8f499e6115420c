/*
 * Same tag lookup as the group callback but for the flat news list: the rounded bitmap goes only
 * to the icon whose tag still equals the loaded URL.
 */
package cn.lanrevo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.lanrevo.util.BitmapCallback;
import cn.lanrevo.util.BitmapUtils;

class ImageLoadCallback implements BitmapCallback {
    final NewsListAdapter adapter;

    ImageLoadCallback(NewsListAdapter adapter) {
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
