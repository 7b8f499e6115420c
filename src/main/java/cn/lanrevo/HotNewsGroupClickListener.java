/*
 * Group click handler for the hot news expandable list that returns true, consuming every header
 * tap so no group is expanded or collapsed by tapping it.
 */
package cn.lanrevo;

import android.view.View;
import android.widget.ExpandableListView;

class HotNewsGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final HotNewsActivity activity;

	HotNewsGroupClickListener(final HotNewsActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
