/*
 * Shows one user's profile tab: a four-value graph, like count, age, sex icon, city, tags, and up
 * to four received and four given gifts. The host must call setUserInfo before the view is
 * created. onCreateView binds the views and calls reload, which requests the user's details; when
 * they arrive it fills the header, hands the result to SpaceActivity, and then requests gift data.
 * The image size computed in onCreate feeds the layout params built in onCreateView, and
 * updateGiftView applies those params to each filled slot.
 */
package com.zalrerix.hiparty.module.space;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.BaseFragment;
import com.zalrerix.hiparty.common.Birthday;
import com.zalrerix.hiparty.common.view.LabelView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.UserDetailInfoResult;
import com.zalrerix.hiparty.entity.result.UserGiftInfoResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Description： 个人空间-档案
 */
public class SpaceInfoFragment extends BaseFragment {

    @InjectView(R.id.custom_info_graph)
    InfoGraphView mInfoGraphView;
    @InjectView(R.id.tv_like_count)
    TextView mTvLikeCount;
    @InjectView(R.id.tv_age)
    TextView mTvAge;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    @InjectView(R.id.custom_label_container)
    AutoWrapViewGroup mCustomLabelContainer;


    @InjectView(R.id.iv_g00)
    ImageView ivG00;
    @InjectView(R.id.iv_g01)
    ImageView ivG01;
    @InjectView(R.id.iv_g02)
    ImageView ivG02;
    @InjectView(R.id.iv_g03)
    ImageView ivG03;
    @InjectView(R.id.iv_g10)
    ImageView ivG10;
    @InjectView(R.id.iv_g11)
    ImageView ivG11;
    @InjectView(R.id.iv_g12)
    ImageView ivG12;
    @InjectView(R.id.iv_g13)
    ImageView ivG13;
    /**
     * Square params of mIvWidth per side, built once in onCreateView and shared by every filled
     * gift image.
     */
    private LinearLayout.LayoutParams mParams;

    @InjectView(R.id.tv_g00)
    TextView tvG00;
    @InjectView(R.id.tv_g01)
    TextView tvG01;
    @InjectView(R.id.tv_g02)
    TextView tvG02;
    @InjectView(R.id.tv_g03)
    TextView tvG03;
    @InjectView(R.id.tv_g10)
    TextView tvG10;
    @InjectView(R.id.tv_g11)
    TextView tvG11;
    @InjectView(R.id.tv_g12)
    TextView tvG12;
    @InjectView(R.id.tv_g13)
    TextView tvG13;

    @InjectView(R.id.iv_sex)
    ImageView ivSex;

    @InjectView(R.id.tv_hi_num)
    TextView tvHiNum;
    @InjectView(R.id.tv_gitf_count)
    TextView tvGiftCount;

    @InjectView(R.id.tv_no_received_gift)
    TextView tvNoReceivedGift;

    @InjectView(R.id.tv_no_gived_gift)
    TextView tvNoGivedGift;




    /**
     * Side length in pixels of each gift image, set in onCreate.
     */
    private int mIvWidth;




    /**
     * These are set through setUserInfo. reload sends userId and isSelf with both requests, and
     * the update methods compare userId with the logged-in id.
     */
    private long userId;
    private boolean isSelf;
    private int sex;//0女1男


    /**
     * Call this before onCreateView, because onCreateView calls reload and reload reads these
     * fields. Otherwise the requests go out with userId 0 and isSelf false.
     */
    public void setUserInfo(long uid, boolean isSelf, int sex) {
        userId = uid;
        this.isSelf = isSelf;
        this.sex = sex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen width minus 236 fixed pixels (60 + 96 + 80), split four ways with truncation. For
        // a screen 1080 pixels wide: (1080 - 236) / 4 = 211.
        mIvWidth = (CommonMethod.getWidthPixels(getActivity()) - 30 * 2 - 24 * 4 - 20 * 2 * 2) / 4;

        userPrefs = UserPrefs.get(getActivity());
    }

    public void playInfoGraphViewAni() {
        // The field is null until ButterKnife injects the views, and null again after reset. A
        // call made before onCreateView, or after the view is gone, does nothing.
        if (mInfoGraphView != null) {
            mInfoGraphView.showAni();
        }
    }

    private UserPrefs userPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_space_info, container, false);
        // Binding must come before reload because the callbacks write straight into the injected
        // fields.
        ButterKnife.inject(this, rootView);

        reload();

        mParams = new LinearLayout.LayoutParams(mIvWidth,mIvWidth);

        return rootView;
    }

    /**
     * Starts the detail request. reloadGifts is called only from its success callback, so gift
     * data is requested only after a successful detail response.
     */
    public void reload() {

        HiPartyApi.getUserDetailInfo(
                new ApiCallback<UserDetailInfoResult>((BaseActivity) getActivity()) {
                    @Override
                    public void onSuccess(UserDetailInfoResult userDetailInfoResult) {
                        updateInfoView(userDetailInfoResult);
                        reloadGifts();
                    }
                }, userId, isSelf);

    }

    private void reloadGifts() {
        HiPartyApi.getUserGiftInfo(new ApiCallback<UserGiftInfoResult>((BaseActivity) getActivity()) {
            @Override
            public void onSuccess(UserGiftInfoResult userGiftInfoResult) {
                updateGiftView(userGiftInfoResult);
            }
        }, userId, isSelf);
    }

    /**
     * Resets all eight slots before filling any, so gifts from an earlier load do not linger.
     * Pending Picasso loads are cancelled first; otherwise a late image could land in a slot after
     * it was cleared.
     */
    private void updateGiftView(UserGiftInfoResult userGiftInfoResult) {
        tvGiftCount.setText(String.format(getString(R.string.text_space_gift_num), userGiftInfoResult.result.receivedTotalCount));
        tvHiNum.setText(String.format(getString(R.string.text_space_hi_num), userGiftInfoResult.result.receivedTotalPrice));

        ArrayList<ImageView> ivs = new ArrayList<>();
        ivs.add(ivG00);
        ivs.add(ivG01);
        ivs.add(ivG02);
        ivs.add(ivG03);
        ivs.add(ivG10);
        ivs.add(ivG11);
        ivs.add(ivG12);
        ivs.add(ivG13);
        ArrayList<TextView> tvs = new ArrayList<>();
        tvs.add(tvG00);
        tvs.add(tvG01);
        tvs.add(tvG02);
        tvs.add(tvG03);
        tvs.add(tvG10);
        tvs.add(tvG11);
        tvs.add(tvG12);
        tvs.add(tvG13);
        for (int i = 0; i < ivs.size(); i++) {
            Picasso.with(getContext()).cancelRequest(ivs.get(i));
            ivs.get(i).setImageDrawable(null);
            tvs.get(i).setText("");
        }

        //显示收到的礼物

        ArrayList<UserGiftInfoResult.Gift> receivedGifts = userGiftInfoResult.result.receivedGift;
        // With no received gifts, the empty message is shown. Its text is replaced with a fixed
        // first-person message only when the viewed user is the logged-in user; otherwise the
        // layout's text stays.
        if(receivedGifts.size()==0) {
            tvNoReceivedGift.setVisibility(View.VISIBLE);

            if(userId == userPrefs.getUserId()) {
                tvNoReceivedGift.setText("我还没收到礼物");
            }


        } else {
            tvNoReceivedGift.setVisibility(View.GONE);

            // Fills slots 0 to 3 in list order. A list of six gifts shows the first four, and a
            // list of two leaves slots 2 and 3 cleared.
            for( int i=0;i<receivedGifts.size() && i<4;i++) {
                UserGiftInfoResult.Gift gift = receivedGifts.get(i);

                ivs.get(i).setLayoutParams(mParams);
                // Each image is decoded as RGB_565 and center-cropped to an mIvWidth square. The
                // same placeholder is used while loading and on error. The App tag lets Picasso
                // pause or cancel these requests as a group.
                Picasso.with(getContext()).load(gift.imageUrl)
                        .placeholder(R.mipmap.morentupian)
                        .error(R.mipmap.morentupian)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .resize(mIvWidth, mIvWidth)
                        .tag(App.getInstance())
                        .into(ivs.get(i));
                tvs.get(i).setText(gift.name);
            }
        }

        //显示送出的礼物
        ArrayList<UserGiftInfoResult.Gift> givedGifts = userGiftInfoResult.result.givedGift;

        if(givedGifts.size()==0){
            tvNoGivedGift.setVisibility(View.VISIBLE);
            if(userId == userPrefs.getUserId()) {
                tvNoGivedGift.setText("我还没送过礼物");
            }


        } else {
            tvNoGivedGift.setVisibility(View.GONE);
            // Given gifts use the second group, so index i maps to slot i + 4. The third given
            // gift goes to ivs index 6, which is ivG12.
            for (int i = 0; i < givedGifts.size() && i < 4; i++) {
                UserGiftInfoResult.Gift gift = givedGifts.get(i);
                ivs.get(i + 4).setLayoutParams(mParams);
                Picasso.with(getContext()).load(gift.imageUrl)
                        .placeholder(R.mipmap.morentupian)
                        .error(R.mipmap.morentupian)
                        .config(Bitmap.Config.RGB_565)
                        .centerCrop()
                        .resize(mIvWidth, mIvWidth)
                        .into(ivs.get(i + 4));

                tvs.get(i + 4).setText(gift.name);
            }
        }
    }

    /**
     * Casts the host to SpaceActivity, so this fails with a ClassCastException in any other
     * activity. It then fills the graph, like text, age, sex icon, city and tags from the result.
     */
    private void updateInfoView(UserDetailInfoResult userDetailInfoResult) {
        ((SpaceActivity) getActivity()).setUserDetailInfoResult(userDetailInfoResult);


        // Each graph value is passed twice: as a float for drawing, and as a label made by
        // fixNumber after truncation to int. For example, 12345.8 becomes 12345 and then "1.2万".
        float charm = userDetailInfoResult.result.charmValue;
        float Wealth = userDetailInfoResult.result.wealthValue;
        float Activity = userDetailInfoResult.result.activityDegree;
        float Confidence = userDetailInfoResult.result.creditDegree;
        mInfoGraphView.setValues(charm, Wealth, Activity, Confidence,
                fixNumber((int) charm), fixNumber((int) Wealth), fixNumber((int) Activity),
                fixNumber((int) Confidence));
        mInfoGraphView.showAni();

        // The like text uses first-person wording when the viewed user is the logged-in user, and
        // third-person wording otherwise.
        if (userId == UserPrefs.get(getContext()).getUserId()) {
            mTvLikeCount.setText(String.format("%d人喜欢我", userDetailInfoResult.result.likeCount));
        } else {
            mTvLikeCount.setText(String.format("%d人喜欢TA", userDetailInfoResult.result.likeCount));
        }
        Birthday birthday = new Birthday(userDetailInfoResult.result.birthday);
        int age = birthday.getAge();
        mTvAge.setText(String.valueOf(age));
        // Sex values other than 0 and 1 leave the icon as the layout set it.
        if(sex==0){
            ivSex.setImageResource(R.mipmap.nv);
        } else if(sex==1) {
            ivSex.setImageResource(R.mipmap.nan);
        }
        mTvAddress.setText(userDetailInfoResult.result.cityName);
        int tagSize = userDetailInfoResult.result.tags.size();
        // Removing the old labels first keeps a second load from duplicating tags. One LabelView
        // is then added per tag, in list order.
        mCustomLabelContainer.removeAllViews();
        for (int i = 0; i < tagSize; i++) {
            Tag tag = userDetailInfoResult.result.tags.get(i);
            LabelView labelView = new LabelView(getActivity());
            labelView.setText(tag.tag);
            mCustomLabelContainer.addView(labelView);
        }
    }

    /**
     * Values up to and including 10000 come back as plain digits. Larger values are shown in units
     * of 10000 with one decimal: 12345 / 1000 = 12.345, which rounds to 12, and 12 / 10 gives
     * "1.2万". Likewise 15950 rounds to 16 and gives "1.6万".
     */
    private String fixNumber(int param) {
        String value = String.valueOf(param);
        if (param > 10000) {
            value = Math.round((float) param / 1000) / 10f + "万";
        }
        return value;
    }

}
