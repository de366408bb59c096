/*
 * Feedback screen where the user types text, a counter shows its length, and the toolbar item
 * right_first submits it. Views are bound in onCreate before the watcher is attached, and the
 * field initializer has already created that watcher before onCreate runs. verifyText rejects text
 * shorter than six characters with a banner. Otherwise requestFeedBack sends the text through
 * HiPartyApi.commitFeedBack, and on success shows a toast and finishes the activity.
 */
package com.zalrerix.hiparty.module.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity {

    @InjectView(R.id.feedBackEdit)
    EditText feedBackEdit;

    @InjectView(R.id.textNum)
    TextView textNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.inject(this);
        setTitle(getString(R.string.feed_back_title), true, true);
        setRightText(R.string.complete);
        // The counter updates on every edit, but it stays at its layout text until the first
        // change.
        feedBackEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // right_first validates and possibly submits; the superclass handler is still called
            // afterwards for every item.
            case R.id.right_first:
                verifyText();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //发送文字数量变化
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the character count followed by the localized suffix string, for example 5
            // plus that suffix.
            textNum.setText(s.length()+getString(R.string.feed_back_textsize));
        }
    };

    /**
     * 判断输入内容是否合法
     */
    public void verifyText(){
        // Length counts raw characters including spaces; five characters show the error, six or
        // more are sent.
        if (feedBackEdit.getText().length() < 6){
            BannerTips.show(this,getString(R.string.feed_back_error),3);
        }else {
            requestFeedBack();
        }
    }

    public void requestFeedBack(){
        // The untrimmed text is sent with null as the second argument; only the success path is
        // handled here.
        HiPartyApi.commitFeedBack(new ApiCallback<BaseResult>(this) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                Toast.makeText(FeedBackActivity.this,FeedBackActivity.this.getString(R.string.feed_back_complete),Toast.LENGTH_SHORT).show();
                FeedBackActivity.this.finish();
            }
        },feedBackEdit.getText().toString(),null);
    }
}
