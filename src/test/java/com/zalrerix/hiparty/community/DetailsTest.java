package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.module.Community.CommunityDetailsActivity;
import com.zalrerix.hiparty.module.Community.FollowCommunityFragment;
import com.zalrerix.hiparty.module.Community.SquareCommunityFragment;
import com.zalrerix.hiparty.module.chat.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The detail screen: header, comment (1 to 300 units), praise, follow, report, the two tabs, delete my comment, the feed told on close. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends ServerTest {

    private static String tab(CommunityDetailsActivity detail, int index) {
        // Reads a tab's title; the titles carry the live counts the checks below wait on.
        return String.valueOf(((TabLayout) detail.findViewById(R.id.indicator)).getTabAt(index).getText());
    }

    @Test
    public void detailCommentsPraisesFollowsReportsAndTellsTheFeed() {
        Feed.signUp(server, "13911000005", "Author");
        // Posted as the author, with bar 101 and a photo under the server's own address.
        Feed.post("detail", null, 101L, null, server.url() + "/oss/hiparty/d.png");
        Feed.signUp(server, "13911000006", "Reader");
        SquareCommunityFragment square = Feed.host(new SquareCommunityFragment());
        // Reader follows no one: the follow feed holds only its foot row, which the close refreshes too.
        final RecyclerView follows = Feed.list(Feed.host(new FollowCommunityFragment()).getView());
        final RecyclerView feed = Feed.list(square.getView());
        // The feed must hold two data rows, foot row excluded, before position 1 is opened.
        StandInServer.waitFor(() -> Feed.size(feed) == 2);
        Feed.shown(feed, 1).performClick();
        // The row tap only asks to start the detail; Robolectric records the intent, and the test
        // then launches the activity itself.
        Intent open = shadowOf(square.getActivity()).getNextStartedActivity();
        ActivityController<CommunityDetailsActivity> controller = Robolectric.buildActivity(CommunityDetailsActivity.class, open).setup();
        final CommunityDetailsActivity detail = controller.get();
        StandInServer.waitFor(() -> "detail".equals(Feed.text(detail.findViewById(R.id.ll_item_community_info), R.id.tv_content)));
        assertEquals("评论0", tab(detail, 0));
        assertEquals("外滩夜色酒吧", Feed.text(detail, R.id.tv_barName));
        // The fragments are taken in manager order: comments list first, praises second.
        List<Fragment> tabs = detail.getSupportFragmentManager().getFragments();
        final RecyclerView comments = (RecyclerView) tabs.get(0).getView().findViewById(R.id.rl_list);
        final RecyclerView praises = (RecyclerView) tabs.get(1).getView().findViewById(R.id.rl_list);
        // Both lists start with one row each; for comments this is the empty placeholder checked
        // next.
        StandInServer.waitFor(() -> comments.getAdapter().getItemCount() == 1 && praises.getAdapter().getItemCount() == 1);
        assertEquals("快给TA评论吧~", Feed.text(Feed.row(comments, 0).itemView, R.id.emptyText));

        // An empty comment and one of 302 units are refused; one of 1 to 300 is sent.
        detail.findViewById(R.id.rl_ping).performClick();
        EditText input = (EditText) detail.findViewById(R.id.ed_shuru);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric keeps the activity's focus apart from the views': the field has it, as on a device.
        shadowOf(detail).setCurrentFocus(input);
        StringBuilder tooLong = new StringBuilder();
        // 151 copies of one CJK character make the 302-unit comment, since each such character
        // counts as two units.
        for (int i = 0; i < 151; i++) {
            tooLong.append('酒');
        }
        // Neither refused text may reach the server: after the valid send the comment count is
        // exactly one.
        for (String refused : new String[]{"", tooLong.toString()}) {
            input.setText(refused);
            detail.findViewById(R.id.btn_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        input.setText("好酒");
        detail.findViewById(R.id.btn_send).performClick();
        StandInServer.waitFor(() -> "评论1".equals(tab(detail, 0)) && "好酒".equals(Feed.text(Feed.row(comments, 0).itemView, R.id.tv_content)));
        assertEquals(1, comments.getAdapter().getItemCount());
        // A sent comment clears the input field.
        assertEquals("", input.getText().toString());

        detail.findViewById(R.id.rl_zan).performClick();
        StandInServer.waitFor(() -> "赞1".equals(tab(detail, 1)) && "Reader".equals(Feed.text(Feed.row(praises, 0).itemView, R.id.tv_name)));

        final ImageView follow = (ImageView) detail.findViewById(R.id.ll_item_community_info).findViewById(R.id.iv_guanzhu);
        follow.performClick();
        // Once the server answers, following swaps the icon to the ic_yiguanzhu drawable.
        StandInServer.waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.ic_yiguanzhu);

        shadowOf(detail).clickMenuItem(R.id.right_first);
        // With no row given, Feed.more only picks the first entry of the popup the menu item
        // opened, which for another user's trend is report.
        Feed.more(null);
        assertEquals(ReportActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // This is the reader's own comment row, so its first popup entry is delete, which is then
        // confirmed in a dialog.
        Feed.more(Feed.row(comments, 0).itemView);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        StandInServer.waitFor(() -> "评论0".equals(tab(detail, 0)));
        // After deletion only the placeholder row is left, and it has no content text.
        assertNull(Feed.row(comments, 0).itemView.findViewById(R.id.tv_content));

        // Closing the detail updates the feeds: the square row shows one praise, and the follow
        // list is refreshed to its lone foot row.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Feed.text(Feed.row(feed, 1).itemView, R.id.tv_zan_count));
        assertEquals(1, follows.getChildCount());
    }

    @Test
    public void detailMenuTappedWhileTheTrendCannotLoadDoesNothing() {
        Feed.signUp(server, "13911000020", "Offline");
        Feed.post("unreached", null, null, null, server.url() + "/oss/hiparty/u.png");
        Intent open = new Intent(App.getInstance(), CommunityDetailsActivity.class)
                .putExtra(CommunityDetailsActivity.EXTRA_TREND_ID, ReleaseTest.newest().trendId);
        Feed.offline(() -> {
            final CommunityDetailsActivity detail = Robolectric.buildActivity(CommunityDetailsActivity.class, open).setup().get();
            // Waits for the network error banner, so the trend is known to have failed loading
            // before the menu is tapped.
            StandInServer.waitFor(() -> detail.getString(R.string.api_network_error).equals(Feed.text(detail, R.id.banner_tips)));
            shadowOf(detail).clickMenuItem(R.id.right_first);
            shadowOf(Looper.getMainLooper()).idle();
            // No activity is started from the unloaded trend.
            assertNull(shadowOf(detail).getNextStartedActivity());
        });
    }
}
