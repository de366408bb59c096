/*
 * Shows a month-grouped ExpandableListView with every group expanded, plus a floating header that
 * follows scrolling. onCreate builds nine group labels and one child list per label, passes both
 * to ActiviExpandleAdpter and expands each group. It then installs a scroll listener that finds
 * the row at the list's top-left corner and shows or hides show_date_view and its month text from
 * that row.
 */
package com.zalrerix.hiparty.module.social;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.module.social.adpter.ActiviExpandleAdpter;

import java.util.ArrayList;
import java.util.List;

public class ActiviTimeActivity extends BaseActivity {
	private ExpandableListView expandable_list_view;
	private List<String> groupS = new ArrayList<>();
	private List<List<Integer>> childS = new ArrayList<>();
	private ActiviExpandleAdpter activiExpandleAdpter;
	private int indicatorGroupHeight;
	private int indicatorGroupId;
	private LinearLayout show_date_view;
	private TextView month_show_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activi_time);
		setTitle("ACTIVITY", true);

		show_date_view = (LinearLayout) findViewById(R.id.show_date_view);
		expandable_list_view = (ExpandableListView) findViewById(R.id.expandable_list_view);
		month_show_view = (TextView) findViewById(R.id.month_show_view);
		//数据配置
		for (int i = 1; i < 10; i++) {
			groupS.add(i + "月");
		}

		// The group at index k gets the children 1..k, so the first group is empty and the ninth
		// holds 1 to 8. Because there is one list per label, a group index from the list also
		// indexes groupS.
		for (int i = 1; i < 10; i++) {
			List<Integer> child = new ArrayList<>();
			for (int j = 1; j < i; j++) {
				child.add(j);
			}
			childS.add(child);
		}

		//ExpandableListView 设置
		activiExpandleAdpter = new ActiviExpandleAdpter(this, childS, groupS);
		expandable_list_view.setAdapter(activiExpandleAdpter);

		for (int i = 0; i < activiExpandleAdpter.getGroupCount(); i++) {
		    expandable_list_view.expandGroup(i);
		}
		expandable_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				ExpandableListView listView = (ExpandableListView) view;
				// This is the flat position of the row covering the top-left pixel.
				// INVALID_POSITION, for example over padding, leaves the header as it is.
				int npos = view.pointToPosition(0, 0);
				if (npos == AdapterView.INVALID_POSITION) return;
                long pos = listView.getExpandableListPosition(npos);
                int childPos = ExpandableListView.getPackedPositionChild(pos);
                int group = ExpandableListView.getPackedPositionGroup(pos);
				// A group header at the top records its height. Only the first group hides the
				// floating header; headers of later groups leave it unchanged.
				if (childPos == AdapterView.INVALID_POSITION) {
					//No Child, its a group
					View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
					//save the last indicator height
					indicatorGroupHeight = groupView.getHeight();
					if(group==0){
						show_date_view.setVisibility(View.GONE);
					}
				}else {
					// A child row at the top shows the header with its group's label. For example,
					// a child of group index 4 shows groupS.get(4), the fifth label.
					show_date_view.setVisibility(View.VISIBLE);
					month_show_view.setText(groupS.get(group));

				}
			}
		});
	}
}
