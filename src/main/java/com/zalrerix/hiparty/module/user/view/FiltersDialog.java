/*
 * A dialog that picks a sex filter and a local-or-all filter for the user list, prefilled from the
 * UsersNewListActivity that opened it. On apply it writes both choices to UserPrefs and to the
 * activity's sex and localFlag fields. It then runs a repeat counter kept in UserPrefs, calls the
 * activity's postFilter and dismisses. The counter offers to save a condition through CustomDialog
 * once the same filter is applied for the third time in a row.
 */
package com.zalrerix.hiparty.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.entity.UserSearchCondition;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

public class FiltersDialog extends Dialog {

    @InjectView(R.id.filter_apply_button)
    public Button filterAppyButton;
    @InjectView(R.id.btn_female)
    public RadioButton mFemaleRBtn;
    @InjectView(R.id.btn_male)
    public RadioButton mMaleRBtn;
    @InjectView(R.id.btn_sex_all)
    public RadioButton mAllRBtn;
    @InjectView(R.id.btn_local)
    public RadioButton mBtnLocal;
    @InjectView(R.id.btn_all)
    public RadioButton mBtnAll;
    @InjectView(R.id.rg_sex)
    public RadioGroup mRgSex;
    @InjectView(R.id.rg_local)
    public RadioGroup mRgLocal;
    private UsersNewListActivity context;


    private UserPrefs userPrefs;


    public FiltersDialog(Context context) {
        super(context);

        // The cast means only a UsersNewListActivity may open this dialog; any other Context
        // throws ClassCastException here.
        this.context = (UsersNewListActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_dialog);
        // Must follow setContentView, since the injector finds the views in the inflated layout.
        ButterKnife.inject(this);

        // userPrefs is only assigned here, so the click handler and compareSearchCondition depend
        // on onCreate having run.
        userPrefs = UserPrefs.get(context);

        filterAppyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPrefs.setUserListFilterSex(getSexChecked());
                userPrefs.setUserListFilterLocalFlag(getLocalChecked());
                context.localFlag = getLocalChecked();
                context.sex = getSexChecked();
                UserSearchCondition userSearchCondition = new UserSearchCondition();
                userSearchCondition.localFlag = context.localFlag;
                userSearchCondition.sex = context.sex;
                // On this click path the only explicit save() is the one at the end of
                // compareSearchCondition, which also writes the two filter values set above.
                compareSearchCondition(userSearchCondition);
                context.postFilter();
                dismiss();
            }
        });

        //init current filter data
        setSexChecked(context.sex);
        // Values outside 0–2 for sex or 0–1 for localFlag leave the radio groups as the layout set
        // them.
        setLocalChecked(context.localFlag);
    }

    /**
     * 比较查询条件是否满足显示保存搜索条件对话框
     */
    private void compareSearchCondition(UserSearchCondition userSearchCondition) {

        // searchCount keeps the value read before the first block, so the later searchCount < 2
        // branch still sees it even after the first block has changed the stored count.
        int searchCount = userPrefs.getUserSearchCount();
        // First-ever search: the condition is stored only if no search time exists yet, and the
        // count starts at 1. When the stored condition stays null, the comparison block below is
        // skipped entirely.
        if (searchCount == 0 && userPrefs.getUserSerchCondition() == null) {
            if (userPrefs.getUserSearchTime() == 0) {
                userPrefs.setUserSerchCondition(userSearchCondition);

            }


            userPrefs.setUserSearchCount(searchCount + 1);
            userPrefs.setUserSearchTime(System.currentTimeMillis());

        }



        if (userPrefs.getUserSerchCondition() != null) {
            // A match is either the same as the previous apply (temp) or the same as the stored
            // condition within 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours. Applying A
            // three times gives counts 1, 2 and then the save dialog, because the third call reads
            // a count of 2.
            if ((userPrefs.getTempUserSerchCondition() != null && userPrefs.getTempUserSerchCondition().equals(userSearchCondition))
                    || (userPrefs.getUserSerchCondition().equals(userSearchCondition) && System.currentTimeMillis() - userPrefs.getUserSearchTime() < 2 * 60 * 60 * 1000)) {
                if (userPrefs.getUserSearchCount() == 2) {
                    showSaveDialog(userSearchCondition);
                } else if (searchCount < 2) {
                    userPrefs.setUserSearchCount(searchCount + 1);
                    userPrefs.setUserSearchTime(System.currentTimeMillis());
                }

            } else {
                // A different condition restarts the run at count 1 with a fresh time; the stored
                // condition itself is kept.
                clearSearchCondition();
            }
        }
        // temp always records this apply, so the next call can compare against it.
        userPrefs.setTempUserSerchCondition(userSearchCondition);
        userPrefs.save();


    }

    /**
     * 清除前面两次的查询条件
     */
    private void clearSearchCondition() {

        userPrefs.setUserSearchCount(1);

        userPrefs.setUserSearchTime(System.currentTimeMillis());

    }

    /**
     * 弹出保存搜索条件对话框
     */
    public void showSaveDialog(final UserSearchCondition userSearchCondition) {
        // The right button stores the condition and resets count and time to 0. The left button
        // sets the flag and resets the count to 0. Both set IsSaveUserCondition to true.
        CustomDialog.show(context, "是否保存搜索条件", new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                userPrefs.setIsSaveUserCondition(true);
                userPrefs.setUserSearchCount(0);
                userPrefs.setUserSearchTime(0);
                userPrefs.setUserSerchCondition(userSearchCondition);
                // Button clicks arrive after compareSearchCondition has already saved, so each
                // button saves again.
                userPrefs.save();

            }
        }, new CustomDialog.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                userPrefs.setIsSaveUserCondition(true);
                userPrefs.setUserSearchCount(0);
                userPrefs.save();
            }
        });
    }

    /**
     * Maps female to 0, male to 1 and all to 2; with nothing checked, getCheckedRadioButtonId
     * returns -1 and the result stays 0.
     */
    private int getSexChecked() {
        int sex = 0;
        switch (mRgSex.getCheckedRadioButtonId()) {
            case R.id.btn_female:
                sex = 0;
                break;
            case R.id.btn_male:
                sex = 1;
                break;
            case R.id.btn_sex_all:
                sex = 2;
                break;
        }
        return sex;
    }

    /**
     * Inverse of getSexChecked; any other value checks no button.
     */
    private void setSexChecked(int sex) {
        switch (sex) {
            case 0:
                mFemaleRBtn.setChecked(true);
                break;
            case 1:
                mMaleRBtn.setChecked(true);
                break;
            case 2:
                mAllRBtn.setChecked(true);
                break;
        }
    }

    /**
     * Maps local to 1 and all to 0; with nothing checked the result defaults to 0, the same as
     * all.
     */
    private int getLocalChecked() {
        int localFlag = 0;
        switch (mRgLocal.getCheckedRadioButtonId()) {
            case R.id.btn_local:
                localFlag = 1;
                break;
            case R.id.btn_all:
                localFlag = 0;
                break;
        }

        return localFlag;
    }

    /**
     * Inverse of getLocalChecked: 0 checks the all button, 1 checks local, and other values change
     * nothing.
     */
    private void setLocalChecked(int localFlag) {
        switch (localFlag) {
            case 0:
                mBtnAll.setChecked(true);
                break;
            case 1:
                mBtnLocal.setChecked(true);
                break;
        }

    }
}
