/*
 * A list row for one community trend: it fills the author avatar, name, date, topic, text, bar
 * name and praise and comment counts from a TrendExInfo, and turns taps into screen launches or
 * presenter calls. initView injects the annotated views and wires the click listeners. bind then
 * stores the current item's ids and data in fields that those listeners read at click time, so one
 * set of listeners serves every item a recycled holder shows. The more button opens a one-entry
 * popup whose entry depends on whether the viewer's id equals the author id.
 */
package com.zalrerix.hiparty.module.Community.adpater.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.CommunityDetailsActivity;
import com.zalrerix.hiparty.module.Community.CommunityTopicalActivity;
import com.zalrerix.hiparty.module.Community.CommunityUtils;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityActionPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityActionView;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.module.chat.ReportActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.util.TimeUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityBaseViewHolder extends MyRecyclerView.MyViewHolder {

    @InjectView(R.id.ll_more)
    public View mMoreView;

    @InjectView(R.id.cl_head)
    CircleImageView mHeadView;
    @InjectView(R.id.tv_name)
    TextView mNameTextView;
    @InjectView(R.id.tv_time)
    TextView mTimeTextView;
    @InjectView(R.id.iv_more)
    public ImageView mMoreImageView;
    @InjectView(R.id.tv_topic)
    TextView mTopicTextView;
    @InjectView(R.id.tv_content)
    public TextView mContentTextView;
    @InjectView(R.id.tv_bar_name)
    TextView mBarNameTextView;
    @InjectView(R.id.ll_zan)
    LinearLayout mZanView;
    @InjectView(R.id.iv_zan)
    ImageView mZanImageView;
    @InjectView(R.id.tv_zan_count)
    TextView mZanCountTextView;
    @InjectView(R.id.tv_pinglun_count)
    TextView mPingLunTextView;
    @InjectView(R.id.iv_guanzhu)
    public ImageView mGuangzhuIv;
    @InjectView(R.id.ll_topic)
    View mllTopic;

    private Context mContext;
    private Long mId;
    private Long mUserId;
    private Long mTrendId;
    private boolean hasPraised;
    private CommunityActionPresenter communityActionPresenter;
    private TrendExInfo mTrendExInfo;
    private int mPosition;
    /**
     * Null when the holder is built with the two-argument constructor. Then rows get no item
     * click, and the self branch of the popup has no view to call.
     */
    private CommunityListView mView;
    /**
     * The viewer's own id, compared with the author id to pick the popup entry. It stays 0 unless
     * the five-argument constructor sets it.
     */
    private int myId;

    private View mItemView;

    /**
     * Minimal constructor with no list view, presenter or viewer id, so praise taps send nothing
     * and row taps are not handled.
     */
    public CommunityBaseViewHolder(View itemView, Context context) {
        super(itemView);
        mItemView = itemView;
        mContext = context;
    }

    public CommunityBaseViewHolder(View itemView, Context context, CommunityListView view, CommunityActionView communityActionView) {
        super(itemView);
        mItemView = itemView;
        mContext = context;
        mView = view;
        communityActionPresenter = new CommunityActionPresenterImpl(mContext, communityActionView);

    }

    public CommunityBaseViewHolder(View itemView, Context context, CommunityListView view, int myId, final CommunityActionView communityActionView) {
        super(itemView);
        mItemView = itemView;
        mView = view;
        mContext = context;
        this.myId = myId;
        communityActionPresenter = new CommunityActionPresenterImpl(mContext, communityActionView);


    }

    /**
     * Must run before bind, since the annotated fields stay null until ButterKnife.inject fills
     * them from mItemView. The listeners read mId, mUserId, mTrendId and mTrendExInfo when tapped,
     * so they assume bind has run at least once.
     */
    public void initView() {
        ButterKnife.inject(this, mItemView);
        if (mView != null) {
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommunityDetailsActivity.class);
                    intent.putExtra("EXTRA_TREND_ID", mId);
                    mContext.startActivity(intent);
                }
            });
        }

        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SpaceActivity.class);
                intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", mUserId);
                mContext.startActivity(intent);
            }
        });

        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // int myId and Long mUserId are compared by value after unboxing. For example, 42
                // and 42L give true and open the self entry.
                showPopuList(myId == mUserId);
            }
        });

        mZanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the flag from the last bind, so a trend that was already liked sends no
                // request. Holders built without a list view (the detail header) have no presenter.
                if (!hasPraised && communityActionPresenter != null) {
                    communityActionPresenter.dianzan(mTrendId);
                }
            }
        });

        mllTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommunityTopicalActivity.class);
                intent.putExtra("topicId", mTrendExInfo.topicId);
                intent.putExtra("topicType", mTrendExInfo.topicType);
                intent.putExtra("end_time", mTrendExInfo.endDate);
                intent.putExtra("TOPICNAME", mTrendExInfo.topicName);
                mContext.startActivity(intent);

            }
        });

        mBarNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen as the topic row, but passes the bar_community flag and
                // barId instead of topic fields, with the bar name as the title.
                Intent intent = new Intent(mContext, CommunityTopicalActivity.class);
                intent.putExtra("bar_community", true);
                intent.putExtra("barId", mTrendExInfo.barId);
                intent.putExtra("TOPICNAME", mTrendExInfo.barName);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Called once for each item shown. It copies the ids and praise flag into fields first so that
     * the listeners set in initView act on this item. Both mId and mTrendId take trendId.
     */
    public void bind(TrendExInfo trendExInfo, int position) {
        mTrendExInfo = trendExInfo;
        mPosition = position;
        hasPraised = trendExInfo.hasPraised;
        mId = trendExInfo.trendId;
        mUserId = trendExInfo.authorId;
        mTrendId = trendExInfo.trendId;

        // The avatar is scaled to 140x140 pixels, with the default head drawable shown both while
        // loading and on error. The App instance tag groups this request with the other App-tagged
        // loads for Picasso's tag-based pause and cancel.
        Picasso.with(mContext).load(trendExInfo.avatar).placeholder(R.drawable.ic_morentouxiang).error(R.drawable.ic_morentouxiang).resize(140, 140).tag(App.getInstance()).into(mHeadView);
        mNameTextView.setText(trendExInfo.nickname);
        mTimeTextView.setText(TimeUtil.formatDateTimeWithNoTime(trendExInfo.createTime));
        // Each optional part sets visibility in both branches because holders are reused. A view
        // hidden for an item without a topic must be shown again for an item that has one.
        if (!TextUtils.isEmpty(trendExInfo.topicName)) {
            mllTopic.setVisibility(View.VISIBLE);
            mTopicTextView.setText(trendExInfo.topicName);
        } else {
            mllTopic.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(trendExInfo.text)) {
            mContentTextView.setText(trendExInfo.text);
            mContentTextView.setVisibility(View.VISIBLE);
            // Keeps the text to one line with an ellipsis at the end, so a long post shows only
            // its start followed by "…".
            mContentTextView.setSingleLine();
            mContentTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        } else {
            mContentTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(trendExInfo.barName)) {
            mBarNameTextView.setVisibility(View.VISIBLE);
            mBarNameTextView.setText(trendExInfo.barName);
        } else {
            mBarNameTextView.setVisibility(View.GONE);
        }

        // The icon reflects the bound item's flag, and a tap on the praise view does not change it
        // here.
        if (trendExInfo.hasPraised) {
            mZanImageView.setImageResource(R.mipmap.ic_yizan);
        } else {
            mZanImageView.setImageResource(R.drawable.ic_zan_enable);
        }

        // A count of 0 or below hides the number entirely instead of showing 0.
        if (trendExInfo.praiseCount > 0) {
            mZanCountTextView.setText(CommunityUtils.fixNumber(trendExInfo.praiseCount));
            mZanCountTextView.setVisibility(View.VISIBLE);
        } else {
            mZanCountTextView.setVisibility(View.GONE);
        }

        if (trendExInfo.commentCount > 0) {
            mPingLunTextView.setText(CommunityUtils.fixNumber(trendExInfo.commentCount));
            mPingLunTextView.setVisibility(View.VISIBLE);
        } else {
            mPingLunTextView.setVisibility(View.GONE);
        }
        mMoreImageView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a new modal popup under the more icon on every tap, 250 pixels wide, holding the
     * single entry from getData.
     */
    public void showPopuList(final boolean isSelf) {
        ListPopupWindow mListPop = new ListPopupWindow(mContext);
        mListPop.setAdapter(new SimpleAdapter(mContext, getData(isSelf), R.layout.item_community_popu, new String[]{"img", "title"}, new int[]{R.id.iv_pop, R.id.tv_pop}));
        mListPop.setWidth(250);
        mListPop.setHeight(ListPopupWindow.WRAP_CONTENT);

        mListPop.setAnchorView(mMoreImageView);
        mListPop.setModal(true);

        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With only one entry the position is ignored. Any tap opens ReportActivity when
                // the viewer is not the author, and otherwise hands the trend id to the list
                // view's showDeleteView.
                if (!isSelf) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("reportType", "communityApp/complaint/complaintTrend");
                    intent.putExtra("EXTRA_USER_ID", mUserId);
                    intent.putExtra("trendId", mTrendId);
                    mContext.startActivity(intent);
                } else {
                    mView.showDeleteView(mTrendId);
                }

                mListPop.dismiss();
            }
        });
        mListPop.show();
    }

    /**
     * Returns one map whose img and title keys match the from-array given to SimpleAdapter in
     * showPopuList, so img, a drawable id, goes to iv_pop and title goes to tv_pop. isSelf picks
     * the entry that leads to showDeleteView; otherwise it picks the one that leads to
     * ReportActivity.
     */
    private List<Map<String, Object>> getData(boolean isSelf) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        if (isSelf) {
            map.put("img", R.drawable.ic_shanchu_shequ);
            map.put("title", "删除");
            list.add(map);

        } else {
            map.put("img", R.drawable.ic_jubao_shequ);
            map.put("title", "举报");
            list.add(map);
        }

        return list;
    }

}
