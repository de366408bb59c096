/*
 * Runs the community tab of the home screen. onCreateView builds the three feed fragments into a
 * ViewPager and puts the pager's tabs in the host activity's title bar. It wires the floating post
 * button, the title icon and the hint label, and registers with EventBus. onEvent receives strings
 * that show or hide the floating button, and HintAction objects that show a hint. The static
 * showReleaseMenu opens the right posting screen, with an optional topic. Registration in
 * onCreateView is paired with unregistration in onDestroyView, so events only reach this fragment
 * while its views exist.
 */
package com.zalrerix.hiparty.module.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.module.Community.FollowCommunityFragment;
import com.zalrerix.hiparty.module.Community.HintAction;
import com.zalrerix.hiparty.module.Community.HotCommunityFragment;
import com.zalrerix.hiparty.module.Community.SquareCommunityFragment;
import com.zalrerix.hiparty.module.video.ReleasePictureActivity;
import com.zalrerix.hiparty.module.video.ReleaseVideoActivity;
import com.zalrerix.hiparty.module.video.SelectThemeActivity;

import de.greenrobot.event.EventBus;

/**
 * The home screen's community tab: the hot, square and follow feeds in a pager whose tabs sit in
 * the title bar, a post button (title icon and a floating one that the feeds show and hide while
 * scrolling) and the hint the feeds send about new interactions.
 */
public class CommunityFragment extends MainBaseFragment {

    /**
     * Indexed by pager position in getPageTitle, so the order must match the fragments array built
     * in onCreateView (hot, square, follow).
     */
    private static final String[] TITLES = {"热门", "广场", "关注"};

    /**
     * Views from the inflated layout; the EventBus handlers write to them, so these handlers must
     * only run between onCreateView and onDestroyView.
     */
    private ViewPager mViewPager;
    private View mFabuView;
    private TextView mHintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_community);
        mFabuView = view.findViewById(R.id.iv_fabu);
        mHintView = (TextView) view.findViewById(R.id.tv_hint);
        // New instances for each view creation. FragmentPagerAdapter only calls getItem for a
        // position whose page the child fragment manager does not already hold.
        final Fragment[] fragments = {new HotCommunityFragment(), new SquareCommunityFragment(), new FollowCommunityFragment()};
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return TITLES[position];
            }
        });
        // With 3 pages the limit is 3 - 1 = 2, so from any page the other two stay alive and
        // switching tabs does not destroy or reload a feed.
        mViewPager.setOffscreenPageLimit(fragments.length - 1);
        // The tab strip lives in MainFrameActivity's title bar, not in this fragment's layout;
        // setupWithViewPager fills it from getPageTitle and keeps it in step with the pager.
        titleTabLayout().setupWithViewPager(mViewPager);
        mFabuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No topic is preset from this tab.
                showReleaseMenu(getActivity(), null, null);
            }
        });
        mHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint stays hidden until the next HintAction event shows it again.
                mHintView.setVisibility(View.GONE);
            }
        });
        // Sets the title bar's right icon to the post icon; onHiddenChanged sets it again each
        // time this tab is shown.
        setRightFirstImageViewResource(R.drawable.ic_fabu);
        // Must stay paired with the unregister in onDestroyView; registering again without
        // unregistering would make EventBus throw.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The tab strip in the title bar's community slot: the slot itself when it is a TabLayout,
     * else a TabLayout put into it.
     */
    private TabLayout titleTabLayout() {
        // Assumes the host is MainFrameActivity; any other activity fails the cast.
        View slot = ((MainFrameActivity) getActivity()).getTitleView().communityTabLayout;
        if (slot instanceof TabLayout) {
            return (TabLayout) slot;
        }
        // A slot that is not itself a TabLayout is treated as a ViewGroup and emptied first. A
        // second call therefore replaces the earlier strip rather than stacking a new one beside
        // it.
        ViewGroup group = (ViewGroup) slot;
        group.removeAllViews();
        TabLayout tabLayout = new TabLayout(getActivity());
        // ARGB colours: light grey for unselected tabs, opaque white for the selected one.
        tabLayout.setTabTextColors(0xFFBBBBBB, 0xFFFFFFFF);
        group.addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return tabLayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; hiding leaves the icon to whichever tab is shown next.
        if (!hidden) {
            setRightFirstImageViewResource(R.drawable.ic_fabu);
        }
    }

    /**
     * Asks what to post: pictures, a recorded video or a video from the device; a topic, when
     * given, is preset on the posting screen.
     */
    public static void showReleaseMenu(final Activity activity, final Long topicId, final String topicName) {
        // Static and given an Activity, so other screens can open the same menu with a topic.
        // Dialog item index 0 is pictures, 1 is shooting a video and 2 is picking a local video.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"发布图片", "拍摄视频", "本地视频"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // Index 0 opens the picture screen; 1 and 2 both open
                        // ReleaseVideoActivity, and the VIDEO_TYPE extra tells them apart.
                        if (which == 0) {
                            intent = new Intent(activity, ReleasePictureActivity.class);
                            // The topic name is only sent together with an id; with a null id no
                            // topic extras are added at all.
                            if (topicId != null) {
                                intent.putExtra(ReleasePictureActivity.TOPIC_ID, topicId.longValue());
                                intent.putExtra(ReleasePictureActivity.TOPIC_NAME, topicName);
                            }
                        } else {
                            intent = new Intent(activity, ReleaseVideoActivity.class);
                            // which 1 gives "shoot_video" and which 2 gives "select_video".
                            intent.putExtra(ReleaseVideoActivity.VIDEO_TYPE, which == 1 ? "shoot_video" : "select_video");
                            if (topicId != null) {
                                // On the video path the topic travels under SelectThemeActivity's
                                // keys, not ReleasePictureActivity's, so the receiver must read
                                // those keys.
                                intent.putExtra(SelectThemeActivity.SELECT_THEME_ID, topicId.longValue());
                                intent.putExtra(SelectThemeActivity.SELECT_THEME_NAME, topicName);
                            }
                        }
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * The feeds post SHOW_FA_BU / HIDE_FA_BU while scrolling.
     */
    public void onEvent(String action) {
        // Comparing constant-first keeps a null action from throwing; any other string is ignored.
        if (EventAction.SHOW_FA_BU.equals(action)) {
            mFabuView.setVisibility(View.VISIBLE);
        } else if (EventAction.HIDE_FA_BU.equals(action)) {
            mFabuView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the hint even if the user dismissed an earlier one.
     */
    public void onEvent(HintAction action) {
        mHintView.setText(action.hintText);
        mHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on no events reach this fragment, so the handlers never touch the destroyed
        // views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    void rightFirstImageOnClick() {
        // Same menu as the floating button, with no topic.
        showReleaseMenu(getActivity(), null, null);
    }

    /**
     * The second icon and the text button do nothing on this tab.
     */
    @Override
    void rightSecondImageOnClick() {
    }

    @Override
    void rightTextOnClick() {
    }
}
