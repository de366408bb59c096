/*
 * Reads the mode, both ids, the topic name, the end time and the description from the launching
 * Intent. It then builds a ViewPager of one or two fragments with tab titles. BAR_COMMUNITY,
 * topicId and barId are assigned before the pager adapter exists. canRelease is computed once and
 * decides both the post button's initial visibility and whether later EventBus show or hide
 * actions have any effect.
 */
package com.zalrerix.hiparty.module.Community;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.module.main.CommunityFragment;

import de.greenrobot.event.EventBus;

/**
 * The feed of one topic (newest and most praised, in two tabs) or of one bar (newest only). The
 * hosted fragments read BAR_COMMUNITY, topicId and barId from here. A topic that has not ended has
 * a post button, which the fragments show and hide while scrolling.
 */
public class CommunityTopicalActivity extends BaseActivity {

    public boolean BAR_COMMUNITY;
    public Long topicId;
    public Long barId;

    private String topicName;
    private View mFabuView;
    private boolean canRelease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topical);
        BAR_COMMUNITY = getIntent().getBooleanExtra(CommunityBarActivity.BAR_COMMUNITY, false);
        // A missing id extra reads as 0, so neither Long field is null after onCreate.
        barId = getIntent().getLongExtra("barId", 0);
        topicId = getIntent().getLongExtra("topicId", 0);
        topicName = getIntent().getStringExtra("TOPICNAME");
        long endTime = getIntent().getLongExtra("end_time", 0);
        String content = getIntent().getStringExtra("content");
        // A null topic name gives an empty title.
        setTitle(topicName == null ? "" : topicName, true);

        TextView contentView = (TextView) findViewById(R.id.tv_topic_content);
        // An empty or missing description hides the text view entirely instead of leaving a blank
        // gap.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        // The fragments are created once and held in this array, so getItem returns the same
        // instance every time the pager asks for a position.
        final Fragment[] fragments;
        final String[] titles;
        if (BAR_COMMUNITY) {
            fragments = new Fragment[]{new TopicalNewFragment()};
            titles = new String[]{"最新"};
        } else {
            fragments = new Fragment[]{new TopicalNewFragment(), new TopicalHotFragment()};
            titles = new String[]{"最新", "最热"};
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_topical);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_topical);
        tabLayout.setupWithViewPager(viewPager);
        // Bar mode has a single page, so the tab strip is hidden, though it stays attached to the
        // pager.
        if (BAR_COMMUNITY) {
            tabLayout.setVisibility(View.GONE);
        }

        // A topic can be joined until its end time; 0 means it has none.
        canRelease = !BAR_COMMUNITY && (endTime == 0 || endTime > System.currentTimeMillis());
        // The click handler opens the release menu for this topic. It can only be reached while
        // canRelease has left the button visible.
        mFabuView = findViewById(R.id.iv_fabu);
        mFabuView.setVisibility(canRelease ? View.VISIBLE : View.GONE);
        mFabuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityFragment.showReleaseMenu(CommunityTopicalActivity.this, topicId, topicName);
            }
        });
        // Registered after mFabuView is assigned, so an event arriving at once finds the view. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void onEvent(String action) {
        // Without this check, a SHOW_FA_BU sent while scrolling would reveal the button on a bar
        // feed or an ended topic.
        if (!canRelease) {
            return;
        }
        if (EventAction.SHOW_FA_BU.equals(action)) {
            mFabuView.setVisibility(View.VISIBLE);
        } else if (EventAction.HIDE_FA_BU.equals(action)) {
            mFabuView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
