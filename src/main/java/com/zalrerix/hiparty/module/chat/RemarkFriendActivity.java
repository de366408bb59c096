/*
 * Edits one of three names, chosen by the TYPE extra: "1" for the group name, "2" for the user's
 * nickname in the group, and anything else for a friend remark. onCreate sets the hint, title and
 * id extra for that mode. The right menu item checks the length, then calls the matching
 * HiPartyApi method. Every success goes through remarkNameSuccess, which shows a toast, saves the
 * report flag in UserPrefs, returns the entered text as "nickName" and finishes the activity.
 */
package com.zalrerix.hiparty.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.SingletonToast;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.RemarkFriend;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.VerifyLib;

/**
 * 备注好友或群名
 */
public class RemarkFriendActivity extends BaseActivity {
    public String groupId;
	public static String remarkName;
	@InjectView(R.id.remark_editext)
	CEditText remarkEditext;
	private UserPrefs userPrefs;
	public static String TYPE="TYPE";
	public String type="";
	@Override
	protected void onDestroy() {
		userPrefs = null;
		super.onDestroy();
	}
	private String friendId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remark_friend);
		// If the extra is missing, type is null and the activity falls through to friend mode.
		type=getIntent().getStringExtra(TYPE);
		// 代码注入
		ButterKnife.inject(this);
		// Comparing with the literal first means a null type never throws.
		if("1".equals(type)|| "2".equals(type)){//修改群名或群昵称
			if("1".equals(type)) {
				remarkEditext.setHit("设置群昵称");
			}
			else {
				remarkEditext.setHit("设置我在本群的昵称");
			}
			setTitle(R.string.group_name, true, true); // 标题和返回按钮
			groupId=getIntent().getStringExtra("groupId");
		}else {//修改好友
			setTitle(R.string.remark_title, true, true); // 标题和返回按钮
			friendId = getIntent().getStringExtra("friendId");
		}
		setRightText(R.string.commit);
		userPrefs = UserPrefs.get(this);
	}
	/**
	 * Counts code points, not chars, so a surrogate pair counts as one. Returns true above 16, so
	 * 17 code points gives true.
	 */
	public boolean isFlagEmpty(String string) {
		return string.codePointCount(0, string.length()) > 16 ? true : false;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.right_first:
                // A true result from the check means the text is rejected, and only the banner is
                // shown.
                if (VerifyLib.validateNicknameLength(remarkEditext.getText().toString())) {
                    BannerTips.show(this, "备注限制8个汉字 16字符", 3);
                } else {
                    if ("1".equals(type)) {
                        HiPartyApi.setGroupName(new ApiCallback<BaseResult>(this) {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                remarkNameSuccess();
                            }
                        }, groupId, remarkEditext.getText().toString());

                    } else if ("2".equals(type)) {
                        HiPartyApi.setGroupNickName(new ApiCallback<BaseResult>(this) {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                remarkNameSuccess();
                            }
                        }, groupId, remarkEditext.getText().toString());
                    } else {
                        HiPartyApi.remarkFriend(new ApiCallback<RemarkFriend>(this) {

                            @Override
                            public void onSuccess(RemarkFriend result) {
                                remarkNameSuccess();
                            }

                        }, friendId, remarkEditext.getText().trim());
                    }
                }
                break;
		}
		// The item is also passed on to the base class after it is handled here.
		return super.onOptionsItemSelected(item);
	}
	public void remarkNameSuccess(){
		SingletonToast.getInstance().makeText(RemarkFriendActivity.this, RemarkFriendActivity.this.getString(R.string.revise_success),
				Toast.LENGTH_LONG).show();
		// Sets the report-success flag and persists it through save.
		userPrefs.setReportSuccess(true);
		userPrefs.save();
		Intent intent=new Intent();
		// The result carries the untrimmed text, even in friend mode where the trimmed value was
		// sent.
		intent.putExtra("nickName",remarkEditext.getText().toString());
		setResult(RESULT_OK,intent);
		closeSoftInput();
		this.finish();
	}
}
