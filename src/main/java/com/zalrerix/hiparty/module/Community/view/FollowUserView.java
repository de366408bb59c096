/*
 * Shows a panel of nine recommended users in three rows of three, each slot with an avatar, a name
 * and a selection marker. setFollowList takes the whole recommendation pool, builds the rows and
 * fills them. getNineRecommendInfo then draws batches of nine from that pool, wrapping around,
 * with RECOMMEND_INFO_INDEX carried between calls. Tapping an avatar toggles its marker, and the
 * follow button hands the ids of marked users to the ChangeFollow listener; the change button only
 * asks that listener for a new set. The parallel view lists are indexed by slot, so slot i is row
 * i/3, column i%3.
 */
package com.zalrerix.hiparty.module.Community.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.community.RecommendInfo;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.FriendCallShow;
import com.zalrerix.hiparty.util.CommonMethod;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注用户的视图，每次展示九个推荐用户。
 */
public class FollowUserView extends RelativeLayout {
    /**
     * Kept because init casts it to Activity to read the screen width.
     */
    private Context context;
    private LayoutInflater inflater;
    LinearLayout llFollow;

    public FollowUserView(Context context) {
        this(context, null);
    }

    public FollowUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowUserView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化视图
     */

    public void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.follow_view, null);
        RelativeLayout rlUser = (RelativeLayout) view.findViewById(R.id.rl_user);
        // The user row is forced to the full screen width; the context given to the constructor
        // must be an Activity or this cast throws ClassCastException.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonMethod.getWidthPixels((Activity) context), LinearLayout.LayoutParams.MATCH_PARENT);
        rlUser.setLayoutParams(params);
        view.findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the inflated panel from this layout, which hides the whole
                // recommendation view; nothing in this class adds it back.
                removeAllViews();
            }
        });
        view.findViewById(R.id.change_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored until setChangeFollow has supplied a listener.
                if (changeFollow != null) {
                    changeFollow.changeFollow();
                }
            }
        });
        view.findViewById(R.id.follow_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (changeFollow != null) {
                    // Once the nine slots are filled, this sends the ids of the shown users still
                    // selected. Before that, it fills them from the wrapped list instead.
                    // recommendInfos must already be set by setFollowList.
                    if (nineRecommendInfoList.size() > 8) {
                        List<Long> userIdList = new ArrayList<>();
                        // Slot i's marker in selectImage belongs to entry i of
                        // nineRecommendInfoList, so any avatar the user toggled off (marker GONE)
                        // is left out of the ids.
                        for (int i = 0; i < nineRecommendInfoList.size(); i++) {
                            if (selectImage.get(i).getVisibility() == VISIBLE) {
                                userIdList.add(nineRecommendInfoList.get(i).userId);
                            }
                        }
                        // HEAD_IMAGE_FLAG only decides whether setViewValue attaches avatar
                        // listeners; false means the next call will attach them.
                        HEAD_IMAGE_FLAG = false;
                        changeFollow.followUser(userIdList);
                    } else {

                        getNineRecommendInfo();
                        // Set before setViewValue so avatars that already carry ClickImage
                        // listeners are not given new ones.
                        HEAD_IMAGE_FLAG = true;
                        setViewValue();
                    }

                }
            }
        });
        // Rows built by setFollowList are appended into this container.
        llFollow = (LinearLayout) view.findViewById(R.id.ll_follow);
        addView(view);
        ButterKnife.inject(this);
    }

    /**
     * Receives the change and follow requests; while it is null both buttons do nothing.
     */
    private ChangeFollow changeFollow;

    public void setChangeFollow(ChangeFollow changeFollow) {
        this.changeFollow = changeFollow;
    }

    /**
     * 下一个要取的推荐信息在集合中的位置
     */
    private int RECOMMEND_INFO_INDEX = 0;
    /**
     * Whole recommendation pool read by index in getNineRecommendInfo; it must be non-empty, since
     * get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public List<RecommendInfo> recommendInfos;
    /**
     * The batch currently shown in the nine slots, refilled in place by getNineRecommendInfo.
     */
    private List<RecommendInfo> nineRecommendInfoList = new ArrayList<>();

    /**
     * 标记位
     */
    private boolean HEAD_IMAGE_FLAG = false;


    public void setFollowList(List<RecommendInfo> recommendInfoList) {
        this.recommendInfos = recommendInfoList;
        // Resetting the index makes the first batch start at the pool's first entry.
        RECOMMEND_INFO_INDEX = 0;
        getNineRecommendInfo();
        for (int i = 0; i < nineRecommendInfoList.size(); i++) {
            // Only i = 0, 3 and 6 inflate a row, and setView appends that row's three avatars, so
            // the nine slots line up with the nine batch entries.
            if (i % 3 == 0) {
                View view = inflater.inflate(R.layout.follow_item_user, null);
                view.getWidth();
                llFollow.addView(view);
                setView(view);
            }
        }
        // HEAD_IMAGE_FLAG starts false, so on first use the avatars get their ClickImage listeners
        // here.
        setViewValue();

    }

    /**
     * 获取九个推荐信息
     */
    public void getNineRecommendInfo() {
        // Cleared first so the batch always holds exactly the nine entries added below.
        nineRecommendInfoList.clear();
        // Always nine picks, and the index wraps to 0 past the end, so a short pool repeats
        // entries. With five entries and the index at 0, the batch is entries 0 to 4 then 0 to 3,
        // and the index ends at 4. The next batch is 4, 0 to 4, then 0 to 2.
        for (int i = 0; i <= 8; i++) {

            /**
             * 当索引发现大于等于集合大小的时候 回到0
             */
            if (RECOMMEND_INFO_INDEX >= recommendInfos.size()) {
                RECOMMEND_INFO_INDEX = 0;
            }
            nineRecommendInfoList.add(recommendInfos.get(RECOMMEND_INFO_INDEX));
            RECOMMEND_INFO_INDEX++;
        }


    }

    /**
     * Parallel lists filled by setView, three per row, so index i in each refers to the same slot.
     */
    private List<CircleImageView> headImage = new ArrayList<>();
    private List<ImageView> selectImage = new ArrayList<>();
    private List<TextView> userNameView = new ArrayList<>();

    /**
     * 给数据添加值
     */
    public void setViewValue() {
        for (int i = 0; i < nineRecommendInfoList.size(); i++) {
            RecommendInfo recommendInfo = nineRecommendInfoList.get(i);
            /**
             * 当时第一次添加值的时候，给点击事件
             */
            if (!HEAD_IMAGE_FLAG) {
                // ClickImage holds the slot index rather than the user, so the listener stays
                // correct when later batches refill the slot.
                headImage.get(i).setOnClickListener(new ClickImage(i));
            }
            FriendCallShow.showImage(recommendInfo.headImg, headImage.get(i), R.mipmap.morentouxiang);
            if (!TextUtils.isEmpty(recommendInfo.nickname)) {
                userNameView.get(i).setText(recommendInfo.nickname);
                userNameView.get(i).setVisibility(VISIBLE);
            } else {
                // GONE rather than empty text, so a missing nickname takes no space.
                userNameView.get(i).setVisibility(GONE);
            }
            // Every shown user starts selected, so the follow button sends all nine ids unless
            // some avatars are tapped off.
            selectImage.get(i).setVisibility(VISIBLE);
        }

    }

    /**
     * Toggles the selection marker of one slot; the follow button later reads these markers to
     * choose which user ids to send.
     */
    public class ClickImage implements OnClickListener {

        private int position;

        private ClickImage(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (selectImage.get(this.position).getVisibility() == VISIBLE) {
                selectImage.get(this.position).setVisibility(GONE);
            } else {
                selectImage.get(this.position).setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Appends in column order, so rows set up in order give slots 0 to 8 left to right, top to
     * bottom.
     */
    private void setView(View view) {
        CircleImageView headImage1 = (CircleImageView) view.findViewById(R.id.iv_head_icon1);
        CircleImageView headImage2 = (CircleImageView) view.findViewById(R.id.iv_head_icon2);
        CircleImageView headImage3 = (CircleImageView) view.findViewById(R.id.iv_head_icon3);
        ImageView headSelected1 = (ImageView) view.findViewById(R.id.iv_head_selected1);
        ImageView headSelected2 = (ImageView) view.findViewById(R.id.iv_head_selected2);
        ImageView headSelected3 = (ImageView) view.findViewById(R.id.iv_head_selected3);
        TextView tvUserName1 = (TextView) view.findViewById(R.id.tv_user_name1);
        TextView tvUserName2 = (TextView) view.findViewById(R.id.tv_user_name2);
        TextView tvUserName3 = (TextView) view.findViewById(R.id.tv_user_name3);
        userNameView.add(tvUserName1);
        userNameView.add(tvUserName2);
        userNameView.add(tvUserName3);
        headImage.add(headImage1);
        headImage.add(headImage2);
        headImage.add(headImage3);
        selectImage.add(headSelected1);
        selectImage.add(headSelected2);
        selectImage.add(headSelected3);
    }

    /**
     * 更换推荐的接口
     */
    public interface ChangeFollow {
        /**
         * 更换关注用户
         */
        void changeFollow();

        /**
         * 关注用户
         *
         * @param userIdList 要关注的用户 id
         */
        void followUser(List<Long> userIdList);
    }
}
