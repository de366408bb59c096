/*
 * Server callback shared by the add-member and remove-member flows. On success it builds a notice
 * text from the names held in the activity's selectFriendMap and posts it to the group
 * conversation through RongSendMessageRunnable on the activity's handler. It then returns
 * RESULT_OK and closes the activity. The exitWay value fixed at construction picks the wording;
 * errors are left to ApiCallback.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

/**
 * 功能：加人和踢人回调
 */

public class AddOrDeleteGroupFriend extends ApiCallback<BaseResult> {

    private SelectFriendActivity mSlectFriendActivity;
    private String mGroupId;
    /**
     * Either ADD_GROUP or EXIT_GROUP; any other value leaves the notice text empty, and that empty
     * text is still sent.
     */
    private int exitWay;
    public static final int ADD_GROUP = 0x01;
    public static final int EXIT_GROUP = 0x02;

    /**
     * 这里判断是加人还是减人 ADD_GROUP , EXIT_GROUP
     *
     * @param mSlectFriendActivity
     * @param exitWay
     * @param mGroupId
     */
    public AddOrDeleteGroupFriend(SelectFriendActivity mSlectFriendActivity, int exitWay, String mGroupId) {
        super(mSlectFriendActivity);
        this.mSlectFriendActivity = mSlectFriendActivity;
        this.mGroupId = mGroupId;
        this.exitWay = exitWay;
    }

    @Override
    public void onSuccess(BaseResult result) {
        String msg = "";
        SelectFriendActivity selectFriendActivity = mSlectFriendActivity;
        String name = "";
        // Joins the selected names with commas, e.g. map values x and y give "x,y"; the order
        // follows the map's key iteration.
        for (String key : selectFriendActivity.selectFriendMap.keySet()) {
            // The comma is added only once name is non-empty, so the text never starts with a
            // comma.
            if (!TextUtils.isEmpty(name)) {
                name = name + ",";
            }
            name = name + selectFriendActivity.selectFriendMap.get(key);
        }
        if (exitWay == ADD_GROUP) {
            // The inviter shown is the signed-in user's nickname from UserPrefs.
            msg = UserPrefs.get(mSlectFriendActivity).getNickname() + "邀请" + name + "加入群聊";
        } else if (exitWay == EXIT_GROUP) {
            msg = name + "被群主移出群聊";
        }
        InformationNotificationMessage informationMessage = InformationNotificationMessage.obtain(msg);
        // Posting on the activity's handler runs the send after this callback returns, not inline.
        mSlectFriendActivity.mHandler.post(new RongSendMessageRunnable(informationMessage, mGroupId, Conversation.ConversationType.GROUP));
        //刷新群组
        mSlectFriendActivity.setResult(Activity.RESULT_OK, null);
        mSlectFriendActivity.finish();
    }

}
