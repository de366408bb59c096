/*
 * Screen for adding a friend by searching for a numeric id. onCreate binds the views with
 * ButterKnife and asks the server for the user's own invite code to display. The query button is
 * enabled only once six or more characters are typed, and a query sends the typed text to the
 * server. UserInfoByCode then shows either a not-found message or the found user, and stores that
 * user's id in userId. Sending the request uses the stored userId and the note text; InviteCode
 * then switches the screen to an applied state and sets RESULT_OK for the caller.
 */
package com.zalrerix.hiparty.module.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.InviteResult;
import com.zalrerix.hiparty.entity.result.UserInfoByCodeRequest;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddFriendActivity extends BaseActivity {


    @InjectView(R.id.search_ceditText)
    CEditText searchCeditText;
    @InjectView(R.id.c_add_note)
    CEditText cAddNote;
    @InjectView(R.id.tv_my_hiparty_id)
    TextView tvMyHipartyId;
    @InjectView(R.id.sousuo_front)
    LinearLayout sousuoFront;
    @InjectView(R.id.rl_input_add_note)
    RelativeLayout rlInputAddNote;
    @InjectView(R.id.query_user_info)
    LinearLayout queryUserInfo;
    @InjectView(R.id.tv_already_friend)
    TextView tvAlreadyFriend;
    @InjectView(R.id.tv_user_name)
    TextView tvUserName;
    @InjectView(R.id.civ_user_image)
    CircleImageView civUserImage;
    @InjectView(R.id.btn_query)
    Button btnQuery;
    @InjectView(R.id.apply_add_friend)
    Button applyAddFriend;
    @InjectView(R.id.not_friend_exit)
    TextView notFriendExit;

    /**
     * Starts as null and is replaced with the found user's id on each query that returns a user.
     */
    private Long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Must run after setContentView because it looks views up in the layout just set, and
        // every view field used below depends on it.
        ButterKnife.inject(this);
        setTitle(getString(R.string.add_friends), true);
        searchCeditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchCeditText.clearbtn.setVisibility(View.GONE);
        searchCeditText.setEditTextLength(15);
        // Asynchronous: tvMyHipartyId is made visible only later, in MyInViteInfo, and only when
        // the reply carries a result.
        HiPartyApi.getMyInviteInfo(new MyInViteInfo(this));
        searchCeditText.setHit(getString(R.string.input_hiparty_id));
        // Stays disabled until the watcher below sees at least six characters.
        btnQuery.setEnabled(false);
        cAddNote.setLineEditText(false);
        searchCeditText.addWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with "12345" typed the button stays disabled and gray; the sixth digit
                // enables it and turns it blue, and deleting back below six disables it again.
                if (s.length() >= 6) {
                    btnQuery.setEnabled(true);
                    btnQuery.setBackgroundResource(R.drawable.btn_blue_pressed);
                } else {
                    btnQuery.setEnabled(false);
                    btnQuery.setBackgroundResource(R.drawable.btn_gray_pressed);
                }
            }
        });
    }
    @OnClick(R.id.delete_image_note)
    public void deleteAddFriendNote() {
         cAddNote.setText("");
    }

    @OnClick(R.id.btn_query)
    public void btnQueryHiPartyId() {
        // No length check is needed here because a disabled button receives no clicks, and the
        // watcher enables it only at six or more characters.
        HiPartyApi.getUserInfoByCode(new UserInfoByCode(this), searchCeditText.getText());
    }

    @OnClick(R.id.apply_add_friend)
    public void applyAddFriednClick() {
        // Sends the note as it currently reads, which is the prefilled me_yes text plus the user's
        // nickname unless the user edited or cleared it.
        String msg = cAddNote.getText();
        HiPartyApi.inviteCode(new InviteCode(this),userId,msg);
    }


    /**
     * Declared as an inner class so onSuccess can reach this activity's views and getString.
     */
    public class MyInViteInfo extends ApiCallback<InviteResult> {
        public MyInViteInfo(AddFriendActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(InviteResult result) {
            // A null reply or a null inner result leaves the id text unchanged.
            if (result != null) {
                InviteResult.Result result1 = result.result;
                if (result1 != null ) {
                    tvMyHipartyId.setVisibility(View.VISIBLE);
                    tvMyHipartyId.setText(getString(R.string.my_hi_party_id) + result1.myInviteCode);
                }
            }
        }
    }


    public class UserInfoByCode extends ApiCallback<UserInfoByCodeRequest> {
        public UserInfoByCode(AddFriendActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(UserInfoByCodeRequest userInfo) {
            if (userInfo != null) {
                UserInfoByCodeRequest.Result res = userInfo.result;
                if (res != null) {
                    // For an unknown id this shows the not-found text and hides sousuoFront, while
                    // queryUserInfo keeps whatever visibility it already had.
                    if (!res.exist) {
                        notFriendExit.setVisibility(View.VISIBLE);
                        sousuoFront.setVisibility(View.GONE);
                    } else {
                        notFriendExit.setVisibility(View.GONE);
                        queryUserInfo.setVisibility(View.VISIBLE);
                        sousuoFront.setVisibility(View.VISIBLE);
                        UserInfoByCodeRequest.User cUser = res.user;
                        UserInfoByCodeRequest.Result result = userInfo.result;
                        if(result != null) {
                            // Stored here for applyAddFriednClick, which sends it with the note.
                            userId = result.user.userId;
                            tvUserName.setText(cUser.nickName);
                            // The same placeholder image is used while loading and on failure;
                            // tagging the load with the App instance lets Picasso pause or cancel
                            // it by that tag.
                            Picasso.with(App.getInstance()).load(cUser.avatar + "@80h_80w").placeholder(R.mipmap.morentouxiang).error(R.mipmap.morentouxiang).tag(App.getInstance()).into(civUserImage);
                            // A likeState of 2 is treated as already friends, which hides the note
                            // box and the apply button; any other value shows both.
                            if (cUser.likeState == 2) {
                                tvAlreadyFriend.setText(getString(R.string.already_friend));
                                tvAlreadyFriend.setVisibility(View.VISIBLE);
                                rlInputAddNote.setVisibility(View.GONE);
                                applyAddFriend.setVisibility(View.GONE);
                            } else {
                                tvAlreadyFriend.setVisibility(View.GONE);
                                // Prefills the note with me_yes followed by the locally stored
                                // nickname, replacing any note typed for an earlier result.
                                cAddNote.setText(getString(R.string.me_yes) + UserPrefs.get(AddFriendActivity.this).getNickname());
                                rlInputAddNote.setVisibility(View.VISIBLE);
                                applyAddFriend.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    public class InviteCode extends ApiCallback<BaseResult> {


        public InviteCode(AddFriendActivity activity) {
            super(activity);
        }

        /**
         * The reply content is not inspected: on any success the already_apply text is shown and
         * the note box and apply button are hidden until another query shows them again.
         */
        @Override
        public void onSuccess(BaseResult baseResult) {
            tvAlreadyFriend.setVisibility(View.VISIBLE);
            tvAlreadyFriend.setText(getString(R.string.already_apply));
            // RESULT_OK with no data lets the caller learn, once this activity finishes, that a
            // request was sent.
            setResult(Activity.RESULT_OK,null);
            rlInputAddNote.setVisibility(View.GONE);
            applyAddFriend.setVisibility(View.GONE);
        }
    }
}
