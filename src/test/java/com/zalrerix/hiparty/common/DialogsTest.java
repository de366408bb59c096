/*
 * Drives the app's two-button confirm dialog, one-button alert and share sheet inside a set-up
 * FeedBackActivity, tapping their buttons and checking that each closes and fires the right
 * listener. The main looper is drained after every show and tap, because that work is posted
 * there. The second test checks three things: labels set before show survive, the confirm can drop
 * to one button, and a reshown dialog still takes a message.
 */
package com.zalrerix.hiparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.umeng.ShareContent;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.CustomSingleDialog;
import com.zalrerix.hiparty.common.view.ShareDialog;
import com.zalrerix.hiparty.module.html5.ShareParam;
import com.zalrerix.hiparty.module.sign.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Confirm and alert dialogs and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void confirmAlertAndShareDialogsAnswerTheirButtons() {
        // Any fully set-up activity can own the dialogs; this one also has a view the second test
        // checks afterwards.
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CustomDialog.show(activity, "delete?", new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                clicks.add("sure");
            }
        }, new CustomDialog.OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                clicks.add("cancel");
            }
        });
        idle();
        // The static show call is not kept, so the dialog is fetched from Robolectric's record of
        // the latest one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("delete?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_cancel).performClick();
        idle();
        // Cancel must both fire the left listener and dismiss the dialog.
        assertFalse(confirm.isShowing());

        CustomSingleDialog.show(activity, "done", new CustomSingleDialog.ClickSureView() {
            @Override
            public void sureView() {
                clicks.add("ok");
            }
        });
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("done", ((TextView) alert.findViewById(R.id.tv_content)).getText().toString());
        alert.findViewById(R.id.tv_sure).performClick();
        idle();
        assertFalse(alert.isShowing());
        // Order matters: cancel came from the first dialog and ok from the second, and the
        // right-hand listener never ran.
        assertEquals("[cancel, ok]", clicks.toString());

        ShareParam param = new ShareParam();
        param.title = "Party";
        param.url = "http://127.0.0.1/p";
        ShareDialog share = new ShareDialog(activity, param);
        // The sheet's shareContent field is reachable from this package, so the test swaps in its
        // own listener before showing.
        share.shareContent.setShareListener(new ShareContent.ShareListener() {
            @Override
            public void shareSuccess() {
                clicks.add("shared");
            }

            @Override
            public void shareFailure() {
                clicks.add("not shared");
            }
        });
        share.show();
        idle();
        share.findViewById(R.id.wxShare).performClick();
        idle();
        assertFalse(share.isShowing());
        // Tapping wxShare here ends in the failure callback and closes the sheet. Only the last
        // entry is checked, since earlier entries belong to the dialogs above.
        assertEquals("not shared", clicks.get(clicks.size() - 1));
    }

    @Test
    public void oneButtonConfirmAndLabelsSetBeforeShow() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setLeftButtonText("No");
        dialog.setRightButtonText("Yes");
        dialog.setMessage("sure?");
        dialog.show();
        idle();
        assertEquals("No", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.tv_sure)).getText().toString());
        // showCustomOneView hides cancel on an already shown dialog; sure then still dismisses it.
        dialog.showCustomOneView();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The activity's own field is visible again once the dialog is gone.
        assertTrue(activity.findViewById(R.id.feedBackEdit).isShown());
        // shown again after a tap, the same dialog still takes a new message
        dialog.show();
        dialog.setMessage("again?");
        assertEquals("again?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Runs all messages queued on the main looper, so posted show, dismiss and click work has
     * happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
