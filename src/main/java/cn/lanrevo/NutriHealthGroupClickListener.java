/*
 * Group-click handler that returns true for every group, which tells the expandable list the click
 * was handled, so tapping a group header never expands or collapses it.
 */
package cn.lanrevo;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

class NutriHealthGroupClickListener implements OnGroupClickListener {
final NutriHealthActivity nutriHealthActivity;

NutriHealthGroupClickListener(final NutriHealthActivity nutriHealthActivity) {
    this.nutriHealthActivity = nutriHealthActivity;
}

@Override
public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
}

}
