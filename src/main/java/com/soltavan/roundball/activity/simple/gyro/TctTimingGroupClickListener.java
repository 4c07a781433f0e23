package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 编辑模式，则点击无效，普通模式，点击后展开、收缩
 */
class TctTimingGroupClickListener implements ExpandableListView.OnGroupClickListener {
    TctTimingGroupClickListener(TctTimingActivity activity) {
        this.activity = activity;
    }

    final TctTimingActivity activity;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The group position is the day, 0 (Monday) to 6. Returning true in edit mode consumes
        // the click, so the list does not expand the group itself.
        if (groupPosition < 7) {
            activity.toggleGroup(groupPosition);
        }
        return activity.editMode;
    }
}
