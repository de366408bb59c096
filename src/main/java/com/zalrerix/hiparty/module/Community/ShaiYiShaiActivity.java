/*
 * Pages topic lists of one topic type, read from the intent extra, through HiPartyApi.getTopicList
 * into a MyRecyclerView. pageNumber is shared by the request calls, the two listeners and
 * setAdapter. Refresh resets it to 0 and load-more increments it, and CommunityTopicList.onSuccess
 * hands each page to setAdapter. setAdapter replaces the list on page 0 and appends on later
 * pages, and it creates the adapter and layout manager once. It enables load-more only when a full
 * page came back. Tapping a topic opens CommunityTopicalActivity with that topic's details.
 */
package com.zalrerix.hiparty.module.Community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CommunityTopicListResult;
import com.zalrerix.hiparty.module.Community.adpater.ShaiYiShaiAdapter;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

//晒一晒列表
public class ShaiYiShaiActivity extends BaseActivity {

    @InjectView(R.id.rlv_shai_yi_shai)
    MyRecyclerView rlvShai;
    /**
     * Accumulated topics across pages, shared with the adapter and read by the click listener.
     */
    List<CommunityTopicListResult.Topic> mTopice = new ArrayList<>();
    private ShaiYiShaiAdapter shaiYiShaiAdapter;
    public static final String TOPIC_TYPE = "topicType";
    public String topicType;
    private CommunityTopicList communityTopic;
    /**
     * Zero-based page index; page 0 means a fresh load or a refresh.
     */
    private int pageNumber = 0;
    /**
     * Page size sent to the server, and also the threshold for deciding whether more pages may
     * exist.
     */
    private int pageTotalCount = 10;
    private RlvLoadingMore rlvLoadingMore;
    private RefreshedListener refreshedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bask_in);
        ButterKnife.inject(this);
        // The extra must be present, because a null topicType makes the equals calls below throw
        // NullPointerException.
        topicType = getIntent().getStringExtra(TOPIC_TYPE);

        // Types other than these two leave the title unset.
        if (topicType.equals("SHAIYISHAI")) {
            setTitle("晒一晒", true);
        } else if (topicType.equals("GUANGCHANG_TOPIC")) {
            setTitle("主题", true);
        }
        communityTopic = new CommunityTopicList(this);
        HiPartyApi.getTopicList(communityTopic,topicType,pageNumber,pageTotalCount);
    }

    public void setAdapter(List<CommunityTopicListResult.Topic> topics) {
        // Page 0 replaces the accumulated topics; any later page is appended to them.
        if(pageNumber == 0) {
            mTopice.clear();
        }
        mTopice.addAll(topics);
        // Adapter and layout manager are created only for the first result. If the type matches
        // neither branch, no layout manager is set.
        if (shaiYiShaiAdapter == null) {
            shaiYiShaiAdapter = new ShaiYiShaiAdapter(this, mTopice, topicType);
            rlvShai.setRecyclerViewAdapter(shaiYiShaiAdapter);
            if (topicType.equals("SHAIYISHAI")) {
                rlvShai.setLayoutManager(new LinearLayoutManager(this));
            } else if (topicType.equals("GUANGCHANG_TOPIC")) {
                rlvShai.setLayoutManager(new GridLayoutManager(this,2));
            }
        } else {
            shaiYiShaiAdapter.setmTopicList(mTopice);
        }
        // A full page may be followed by more, so 10 topics enable load-more and 7 disable it. The
        // listeners are attached only after the first full page, so a short first page leaves
        // refresh without a listener too.
        if (topics.size() >= pageTotalCount) {
            if (rlvLoadingMore == null) {
                rlvLoadingMore = new RlvLoadingMore();
                refreshedListener = new RefreshedListener();
                rlvShai.setOnMoreListener(rlvLoadingMore);
                rlvShai.setOnRefreshedListener(refreshedListener);
                rlvShai.setOnMoreEnable(true);
                rlvShai.setOnRefreshEnable(true);
            } else {
                // re-enable loading more after it was turned off by a short last page
                rlvShai.setOnMoreEnable(true);
            }
        } else {
            rlvShai.setOnMoreEnable(false);
        }
        // Completes whichever indicator started this request: load-more for later pages, refresh
        // for page 0.
        if (pageNumber != 0) {
            rlvShai.setMoreLoadingComplete();
        } else {
            rlvShai.setRefreshComplete();
        }
        // The listener is set again on every page. It reads mTopice at click time, so positions
        // match the current list.
        shaiYiShaiAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CommunityTopicListResult.Topic mTopic = mTopice.get(position);
                Intent intent = new Intent(ShaiYiShaiActivity.this,CommunityTopicalActivity.class);
                long topicId = mTopic.topicId;
                intent.putExtra("topicId",topicId);
                intent.putExtra("topicType",topicType);
                intent.putExtra("end_time", mTopic.endDate);
                intent.putExtra("TOPICNAME",mTopic.name);
                intent.putExtra("content", mTopic.content);
                startActivity(intent);
            }
        });

    }


    public class CommunityTopicList extends ApiCallback<CommunityTopicListResult> {

        public CommunityTopicList(ShaiYiShaiActivity baskInActivity) {
            super(baskInActivity);
        }

        @Override
        public void onSuccess(CommunityTopicListResult communityTopicListResult) {
            // A null body or null result skips setAdapter, so neither loading indicator is
            // completed.
            if(communityTopicListResult != null) {
                CommunityTopicListResult.Result result = communityTopicListResult.result;
                if(result != null){
                    final List<CommunityTopicListResult.Topic> topics = communityTopicListResult.result.topicList;
                    setAdapter(topics);
                }
            }
        }
    }

    public class RlvLoadingMore implements MyRecyclerView.MoreListener {
        @Override
        public void onLoadingMore() {
            // The index moves forward before the request, so setAdapter sees the new page number
            // when the result arrives.
            pageNumber++;
            HiPartyApi.getTopicList(communityTopic,topicType,pageNumber,pageTotalCount);
        }
    }

    public class RefreshedListener implements MyRecyclerView.RefreshListener {
        @Override
        public void onRefreshed() {
            // Resetting to 0 makes setAdapter clear the list and complete the refresh indicator.
            pageNumber = 0;
            HiPartyApi.getTopicList(communityTopic,topicType,pageNumber,pageTotalCount);
        }
    }
}
