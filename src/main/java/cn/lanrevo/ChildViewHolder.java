/*
 * Holds one child row's views so a recycled row skips repeated lookups.
 */
package cn.lanrevo;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

class ChildViewHolder {
    TableRow rowView;
    ImageView iconView;
    TextView dateView;
    TextView titleView;
}
