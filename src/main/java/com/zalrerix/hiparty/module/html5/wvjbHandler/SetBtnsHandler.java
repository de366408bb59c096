/*
 * Handles a web page's bridge call that sets up the activity's toolbar buttons from a JSON list of
 * items. Each item is routed by its id: id 0 rebinds the back button, id 10 turns on the text
 * menu, and ids 11 to 15 mark the call as carrying right-side buttons.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.view.View;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.ItemPopup;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SetBtnsHandler implements WVJBWebViewClient.WVJBHandler {
    private static final int MENU_ID_RETURN = 0;
    private static final int MENU_ID_PUBLISH = 10;
    private HtmlActivity activity;

    public SetBtnsHandler(HtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
        // Expects non-null data. Its text form is parsed into Btns, and each item is checked on
        // its own against all three id rules.
        Btns btns = JsonUtil.fromJson(data.toString(), Btns.class);
        List<ItemPopup> mRightBtns = new ArrayList<>();
        for (final ItemPopup item : btns.btns) {
            if (item.id == MENU_ID_RETURN) {
                // The listener captures this item, so a later back tap reports id 0 through
                // triggerButtonClickHandler.
                activity.setOnBackBtnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.triggerButtonClickHandler(item.id);
                    }
                });
            }
            if (item.id == MENU_ID_PUBLISH) {
                activity.setMenu(true);
                activity.setRightText(item.label);
                activity.onCreateOptionsMenu();
            }
            // Example: ids 11 and 15 pass, while 10 and 16 do not.
            if (item.id > 10 && item.id <= 15) {
                mRightBtns.add(item);
            }
        }
        // The collected list only decides whether to make this call. The whole parsed list,
        // including any id 0 or 10 items, is what gets passed.
        if (mRightBtns.size() > 0) {
            activity.setToolBarRightButtons(btns.btns);
        }
    }

    public static class Btns {
        public List<ItemPopup> btns;
    }
}
