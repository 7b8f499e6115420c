/*
 * Group click handler for the share screen's expandable list; returning true consumes every header
 * tap, so tapping a group never expands or collapses it.
 */
package cn.lanrevo;

import android.view.View;
import android.widget.ExpandableListView;

class ShareGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final CreateShareActivity activity;

	ShareGroupClickListener(final CreateShareActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
