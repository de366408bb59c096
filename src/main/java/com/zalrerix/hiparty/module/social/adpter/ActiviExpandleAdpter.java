/*
 * Adapts two parallel lists to an ExpandableListView: groups[i] is the label of group i and
 * children[i] holds its day numbers. Both lists must therefore have the same length and order.
 * Every row is a plain TextView built or recycled by row(); group rows get the group background
 * colour and child rows keep the default.
 */
package com.zalrerix.hiparty.module.social.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.List;

/**
 * The month timeline: one row per month label, then one row per day number of that month.
 */
public class ActiviExpandleAdpter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * children.get(i) must exist for every group index i, or getChildrenCount throws.
     */
    private List<List<Integer>> children;
    private List<String> groups;

    public ActiviExpandleAdpter(Context context, List<List<Integer>> children, List<String> groups) {
        this.context = context;
        this.children = children;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; with hasStableIds false they are not expected to follow an item
        // when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView);
        // Set on every bind, because a recycled view keeps whatever was set on it before.
        view.setBackgroundColor(context.getResources().getColor(R.color.space_group_bg));
        view.setText(groups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = row(convertView);
        // The Integer day number is shown as text.
        view.setText(String.valueOf(children.get(groupPosition).get(childPosition)));
        return view;
    }

    private TextView row(View convertView) {
        // Any recycled TextView is reused as is; other views are never passed back to it here.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        // 12 dp converted to pixels, applied to all four sides.
        int padding = CommonMethod.dip2px(12);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(context.getResources().getColor(R.color.black_1));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for child click listeners to fire.
        return true;
    }
}
