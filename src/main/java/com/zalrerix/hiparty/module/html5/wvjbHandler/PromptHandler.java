/*
 * Shows a native dialog for the page and reports the user's choice. request parses PromptMsg; type
 * ALERT opens a one-button CustomSingleDialog whose confirm replies true, and any other type opens
 * a two-button CustomDialog where the right button replies true and the left replies false.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.Context;

import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.CustomSingleDialog;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class PromptHandler implements WVJBWebViewClient.WVJBHandler {

    private Context context;

    public PromptHandler(Context context) {
        this.context = context;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        PromptMsg promptMsg = JsonUtil.fromJson(data.toString(), PromptMsg.class);
        // Only 1 picks the alert; 2 and any unknown type fall through to the two-button prompt.
        if (promptMsg.type == PROMPTTYPE.ALERT) {
            showAlert(promptMsg.message, callback);
        } else {
            showPrompt(promptMsg.message, callback);
        }
    }

    private void showAlert(String msg, final WVJBWebViewClient.WVJBResponseCallback callback) {
        CustomSingleDialog.show(context, msg, new CustomSingleDialog.ClickSureView() {
            @Override
            public void sureView() {
                // The callback is used without a null check, so the page must supply one.
                callback.callback(true);
            }
        });
    }

    private void showPrompt(String msg, final WVJBWebViewClient.WVJBResponseCallback callback) {
        CustomDialog.show(context, msg, new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                callback.callback(true);
            }
        }, new CustomDialog.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                // The left button gives the negative answer.
                callback.callback(false);
            }
        });
    }

    /**
     * Type codes the page sends in PromptMsg.type.
     */
    interface PROMPTTYPE {
        int ALERT = 1;
        int PROMPT = 2;
    }

    public static class PromptMsg {

        public String message;
        public int type;

    }

}
