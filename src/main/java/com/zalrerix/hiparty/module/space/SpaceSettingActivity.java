/*
 * Lets the logged-in user block or unblock the user named in the intent, and open a report form
 * about that user. The target id comes from the EXTRA_USER_ID extra. The switch's starting state
 * is loaded with getBlockFlag, and each later change is sent back with setBlockFlag.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.SwitchView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.GetBlockFlagResult;
import com.zalrerix.hiparty.module.chat.ReportActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

/**
 * 个人空间更多界面
 */
public class SpaceSettingActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "com.zalrerix.hiparty.module.space.SpaceSettingActivity.EXTRA_USER_ID";
    @InjectView(R.id.btn_report)
    View mBtnReport;
    @InjectView(R.id.ckb_block)
    SwitchView mCkbBlock;

    long selfUserId;
    long targetUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_setting);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        setTitle(R.string.setting, true);
        selfUserId = UserPrefs.get(this).getUserId();
        // A missing extra yields 0, which is then sent as the target in every request.
        targetUserId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        // The listener is registered before the current flag is fetched. Each state change calls
        // setBlockFlag with a default callback and the new checked state.
        mCkbBlock.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isCheck) {
                HiPartyApi.setBlockFlag(ApiCallback.createDefault(SpaceSettingActivity.this), selfUserId, targetUserId, isCheck);
            }
        });

        HiPartyApi.getBlockFlag(new ApiCallback<GetBlockFlagResult>(this) {
            @Override
            public void onSuccess(GetBlockFlagResult getBlockFlagResult) {
                mCkbBlock.initState(getBlockFlagResult.result.flag);
            }
        }, selfUserId, targetUserId);

    }

    @OnClick(R.id.btn_report)
    protected void openReportAcivity() {
        Intent intent = new Intent(this, ReportActivity.class);
        // The key here is the literal "EXTRA_USER_ID", not this class's EXTRA_USER_ID constant.
        // ReportActivity must read that exact string, and it receives "user/complaintUser" as
        // reportType.
        intent.putExtra("EXTRA_USER_ID", targetUserId);
        intent.putExtra("reportType", "user/complaintUser");
        startActivity(intent);
    }

    
}
