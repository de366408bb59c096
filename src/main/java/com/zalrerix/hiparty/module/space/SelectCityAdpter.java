/*
 * Adapts parallel lists to an ExpandableListView: groupList[i] is a letter and childList[i] holds
 * that letter's cities, so both lists must have the same length and order. Note that the
 * constructor takes the children first and the context last. Rows are plain TextViews from row();
 * group rows get the group background colour and child rows show cityName.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.ListCityResult;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.List;

/**
 * Cities grouped by the first letter of their spelling: a letter row, then one row per city.
 */
public class SelectCityAdpter extends BaseExpandableListAdapter {

    /**
     * childList.get(i) must exist for every group index i.
     */
    private List<List<ListCityResult.City>> childList;
    private List<String> groupList;
    private Context context;

    public SelectCityAdpter(List<List<ListCityResult.City>> childList, List<String> groupList, Context context) {
        this.childList = childList;
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, not city ids; hasStableIds is false.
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
        // Set on every bind, because a recycled view keeps earlier settings.
        view.setBackgroundColor(context.getResources().getColor(R.color.space_group_bg));
        view.setText(groupList.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = row(convertView);
        // Shows the City's cityName; the City object itself is what getChild returns.
        view.setText(childList.get(groupPosition).get(childPosition).cityName);
        return view;
    }

    private TextView row(View convertView) {
        // Any recycled TextView is reused; otherwise a new padded row is built.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        // 12 dp converted to pixels on all four sides.
        int padding = CommonMethod.dip2px(12);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(context.getResources().getColor(R.color.black_1));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for a city tap to be delivered.
        return true;
    }
}
