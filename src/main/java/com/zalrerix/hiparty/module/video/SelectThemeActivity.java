/*
 * Fetches a topic list from the server and shows each topic as a tappable chip in a flow layout,
 * returning the tapped topic's id and name as the activity result. onCreate binds the views, reads
 * the preselected id from the intent and starts the request. The success callback stores the list
 * and builds the chips. Each chip's tag is its index in topicList, and the shared click listener
 * reads that tag to find the topic. When a topic was preselected, an extra view tagged -1 is
 * appended; tapping it returns id -1 and an empty name.
 */
package com.zalrerix.hiparty.module.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.common.view.FlowLayout;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CommunityTopicListResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.List;

// 选择主题Activity
public class SelectThemeActivity extends AppCompatActivity {

    /**
     * Used both as the incoming extra for the preselected id and as the outgoing result key for
     * the chosen id.
     */
    public static final String SELECT_THEME_ID = "select_theme_id_selectthemeactivitiy";
    public static final String SELECT_THEME_NAME = "select_theme_NAME_selectthemeactivitiy";

    @InjectView(R.id.baseTitleView)
    BaseTitleView titleView;
    /**
     * -1 means no topic is preselected. It is matched against each topicId to choose the chip
     * style.
     */
    private long selectTopicId = -1;
    @InjectView(R.id.flowLayout)
    FlowLayout flowLayout;
    List<CommunityTopicListResult.Topic> topicList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);
        ButterKnife.inject(this);
        titleView.setTitleText("选择主题");
        titleView.setLeftImageViewVisibility(View.VISIBLE);
        titleView.setLeftImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra, the id stays at -1, so no chip is highlighted and no clear chip is
        // added.
        selectTopicId = getIntent().getLongExtra(SELECT_THEME_ID, -1);
        requestService();
    }

    private void requestService(){
        // Chips are built only inside onSuccess. Until the request succeeds, topicList stays null
        // and the layout stays empty.
        HiPartyApi.getTopicList(new ApiCallback<CommunityTopicListResult>(this) {
            @Override
            public void onSuccess(CommunityTopicListResult result) {
                topicList = result.result.topicList;
                initFlowLayout();
            }
        }, "GUANGCHANG_TOPIC",  0, 9999);
    }

    public void initFlowLayout(){
        // Sizes are given in dip and converted to pixels once, outside the loop, then reused for
        // every chip.
        int height = CommonMethod.dip2px(25);
        int paddingLeftRight = CommonMethod.dip2px(12);
        int paddingTopBottom = CommonMethod.dip2px(6);
        for(int i=0; i<topicList.size(); i++){
            TextView et = new TextView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            et.setGravity(Gravity.CENTER);
            et.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            et.setLayoutParams(params);
            // Only the chip whose topicId equals the preselected id gets the selected background
            // and text colour.
            if(selectTopicId == topicList.get(i).topicId){
                et.setBackgroundResource(R.drawable.select_theme_bg);
                et.setTextColor(getResources().getColor(R.color.text_9));
            }else {
                et.setBackgroundResource(R.drawable.unselect_theme_bg);
                et.setTextColor(getResources().getColor(R.color.fabu_8c8c8c));
            }
            et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            et.setText(topicList.get(i).name);
            // The index stored here is what the click listener reads back, so it must match the
            // position in topicList.
            et.setTag(i);
            et.setOnClickListener(clickListener);
            flowLayout.addView(et);
        }
        // The clear chip is added last, after all topics, and only when something was preselected.
        if(selectTopicId != -1){
            View view = LayoutInflater.from(this).inflate(R.layout.delete_theme_layout, null);
            view.setTag(-1);
            view.setOnClickListener(clickListener);
            flowLayout.addView(view);
        }
    }

    /**
     * 点击监听器
     * */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are boxed Integers. Topic chips carry 0 to size-1, and the clear chip carries
            // -1.
            int position = (int)v.getTag();
            if(position == -1){
                Intent intent = new Intent();
                intent.putExtra(SELECT_THEME_ID, -1);
                intent.putExtra(SELECT_THEME_NAME, "");
                setResult(RESULT_OK, intent);
            }else {
                Intent intent = new Intent();
                intent.putExtra(SELECT_THEME_ID, topicList.get(position).topicId);
                intent.putExtra(SELECT_THEME_NAME, topicList.get(position).name);
                setResult(RESULT_OK, intent);
            }
            // Both branches set RESULT_OK first, so finishing always hands a result back to the
            // caller.
            finish();
        }
    };
}
