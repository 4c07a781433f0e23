/*
 * Wraps another BaseExpandableListAdapter and forwards counts, items, ids, views, selectability,
 * change notices and observer registration to it. Because observers are registered on inner, a
 * list view using this wrapper is refreshed when either this wrapper or inner is notified. Methods
 * not overridden here, such as onGroupExpanded or areAllItemsEnabled, run the
 * BaseExpandableListAdapter defaults on the wrapper and never reach inner.
 */
package app.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

/**
 * Week-schedule adapter of the thermostat timing screen: hands every call to the screen's own
 * expandable adapter (one group per day, one child per time slot).
 */
public class TimingListAdapter extends BaseExpandableListAdapter {
    private final BaseExpandableListAdapter inner;

    public TimingListAdapter(BaseExpandableListAdapter inner) {
        this.inner = inner;
    }

    @Override
    public void notifyDataSetChanged() {
        inner.notifyDataSetChanged();
    }

    /**
     * Observers go to inner, not to this object, so change notices must go through
     * notifyDataSetChanged here or straight to inner; the wrapper's own observer list stays empty.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        inner.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        inner.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return inner.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must be valid for inner; no range check is done here.
        return inner.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return inner.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return inner.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return inner.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return inner.getChildId(groupPosition, childPosition);
    }

    /**
     * Reports inner's answer, so id stability depends entirely on inner's getGroupId and
     * getChildId.
     */
    @Override
    public boolean hasStableIds() {
        return inner.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return inner.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return inner.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return inner.isChildSelectable(groupPosition, childPosition);
    }
}
