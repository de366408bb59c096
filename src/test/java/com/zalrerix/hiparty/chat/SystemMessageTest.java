/*
 * Checks how SystemMessageActivity shows and acts on system messages that the server delivers
 * through the IM client. Each test has users cause server events, such as friend requests, gifts,
 * Hi tasks, review outcomes, bans and broadcasts. It then signs the latest user in, and uses
 * held() to wait until the SYSTEM conversation holds the expected count before opening the screen.
 * Rows are read by binding them through the adapter directly, as title, message and button text.
 * Each button is checked by the text it turns into or the screen it starts.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.chat.ChatGroupSettingActivity;
import com.zalrerix.hiparty.module.chat.SystemMessageActivity;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.sign.CompleteDateActivity;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.social.MyHiActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Job 13: the system messages screen renders each kind the server sends and performs its action. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest extends ServerTest {

    /** Row i as the adapter binds it. */
    static View view(Activity a, int i) {
        // Creates a holder of row i's own view type on a throwaway FrameLayout parent and binds
        // it. Any row can be read this way without scrolling or layout, on any screen whose list
        // uses rlv_message.
        RecyclerView.Adapter adapter = ((MyRecyclerView) a.findViewById(R.id.rlv_message)).getRecyclerViewAdapter();
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(a), adapter.getItemViewType(i));
        adapter.onBindViewHolder(h, i);
        return h.itemView;
    }

    /** Row i's {title, text, button}. */
    static String[] row(SystemMessageActivity a, int i) {
        View v = view(a, i);
        return new String[]{text(v, R.id.tv_item), text(v, R.id.tv_message), text(v, R.id.tv_sure)};
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int held() {
        // n starts at -1 so the wait can tell "no answer yet" from an answer of zero. The
        // one-element array lets the callback write it.
        final int[] n = {-1};
        // Asks the IM client for up to 20 messages of the SYSTEM conversation with target "1000"
        // and counts them.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.SYSTEM, "1000", -1, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // A null list counts as zero messages.
                        n[0] = messages == null ? 0 : messages.size();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        StandInServer.waitFor(() -> n[0] >= 0);
        return n[0];
    }

    @Test
    public void friendRequestGiftAndHiAreShownAndAccepted() {
        LoginUser b = StandInServer.signUp(server, "13803000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13803000002", "abc12345", "Cid");
        LoginUser d = StandInServer.signUp(server, "13803000003", "abc12345", "Dan");
        LoginUser a = StandInServer.signUp(server, "13803000004", "abc12345", "Ann");
        // Three server actions toward a, each arriving as one system message. held() == 3 confirms
        // all three arrived before the screen opens.
        Chat.api(b, "addFriend", "userId", a.userId, "type", 1);
        Chat.api(c, "giveGift", "userId", a.userId, "giftId", 1, "orderNo", "sm-1");
        Chat.api(d, "createNewTask", "type", 2, "userId", a.userId, "barId", 101, "topicId", 1, "hiMoney", 0,
                "orderNo", "sm-2", "message", "Cheers?");
        Chat.signIn();
        StandInServer.waitFor(() -> held() == 3);

        SystemMessageActivity screen = open();
        // Rows come newest first: the Hi, sent last, is row 0, and the friend request, sent first,
        // is row 2.
        String[] hi = row(screen, 0);
        String[] gift = row(screen, 1);
        String[] friend = row(screen, 2);
        assertEquals("有人Hi你", hi[0]);
        assertEquals("Cheers?", hi[1]);
        assertEquals("接受", hi[2]);
        assertEquals("收到礼物", gift[0]);
        // startsWith is used because the gift text continues past the value.
        assertTrue(gift[1], gift[1].startsWith("您收到来自Cid的\"玫瑰\",价值10"));
        assertEquals("接收并加为好友", gift[2]);
        assertEquals("请求添加好友", friend[0]);
        assertEquals("Bob正在通过二维码加你为好友", friend[1]);
        assertEquals("同意", friend[2]);

        // Each answer goes through the server, so the test waits until the rebound row shows the
        // done text.
        view(screen, 2).findViewById(R.id.tv_sure).performClick();
        StandInServer.waitFor(() -> "已同意".equals(row(screen, 2)[2]));
        // Accepting the gift also befriends its sender, so a ends with two friends and the static
        // ADD_FRIEND flag is set.
        view(screen, 1).findViewById(R.id.tv_sure).performClick();
        StandInServer.waitFor(() -> "已经成为好友".equals(row(screen, 1)[2]));
        assertTrue(SystemMessageActivity.ADD_FRIEND);
        assertEquals(2, Chat.api(a, "getFriendList", "lastSendTime", "0").getAsJsonArray("friendList").size());
        view(screen, 0).findViewById(R.id.tv_sure).performClick();
        StandInServer.waitFor(() -> "已接受".equals(row(screen, 0)[2]));
        assertEquals(MyHiActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoRowsTappedBeforeEitherAnswerAreEachMarked() {
        LoginUser b = StandInServer.signUp(server, "13803000010", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13803000011", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13803000012", "abc12345", "Ann");
        Chat.api(b, "addFriend", "userId", a.userId, "type", 1);
        Chat.api(c, "giveGift", "userId", a.userId, "giftId", 1, "orderNo", "sm-4");
        Chat.signIn();
        StandInServer.waitFor(() -> held() == 2);

        SystemMessageActivity screen = open();
        view(screen, 1).findViewById(R.id.tv_sure).performClick();
        view(screen, 0).findViewById(R.id.tv_sure).performClick();
        StandInServer.waitFor(() -> "已同意".equals(row(screen, 1)[2]) && "已经成为好友".equals(row(screen, 0)[2]));
    }

    @Test
    public void loadingMoreAfterAllAreClearedShowsNone() {
        LoginUser b = StandInServer.signUp(server, "13803000013", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13803000014", "abc12345", "Ann");
        Chat.api(b, "addFriend", "userId", a.userId, "type", 1);
        Chat.signIn();
        StandInServer.waitFor(() -> held() == 1);

        SystemMessageActivity screen = open();
        // Clearing waits until the IM store holds zero, so loading more then reads an empty store.
        screen.deleteAllSystemMessage();
        StandInServer.waitFor(() -> held() == 0);
        // Loading more from an empty store must leave the adapter's own item count at zero.
        screen.new RlvLoadingMore().onLoadingMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((SystemMessageAdapter) ((MyRecyclerView) screen.findViewById(R.id.rlv_message)).getRecyclerViewAdapter()).getItemMyCount());
    }

    static SystemMessageActivity open() {
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        // The list's adapter is set asynchronously, so open waits for it before any row is read.
        StandInServer.waitFor(() -> ((MyRecyclerView) screen.findViewById(R.id.rlv_message)).getRecyclerViewAdapter() != null);
        return screen;
    }

    static String opened(Activity a) {
        // Each call consumes one started activity, so clicks in a row are checked in order.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aTakenHiTellsItsPosterAndOpensMyHi() {
        LoginUser b = StandInServer.signUp(server, "13803000006", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13803000007", "abc12345", "Ann");
        // a posts a Hi with no target user and b takes it, so the system message goes to a as the
        // poster.
        String task = Chat.api(a, "createNewTask", "barId", 101, "topicId", 1, "hiMoney", 0, "orderNo", "sm-3",
                "message", "Anyone?").get("taskId").getAsString();
        Chat.api(b, "acceptHi", "taskId", task);
        Chat.signIn();
        StandInServer.waitFor(() -> held() == 1);

        SystemMessageActivity screen = open();
        assertArrayEquals(new String[]{"有人接Hi", "Bob参加了 您发起的Hi", "去看看"}, row(screen, 0));
        view(screen, 0).findViewById(R.id.tv_sure).performClick();
        assertEquals(MyHiActivity.class.getName(), opened(screen));
    }

    @Test
    public void reviewOutcomesAreShownAndAProhibitionSignsOut() {
        LoginUser b = StandInServer.signUp(server, "13803000008", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13803000009", "abc12345", "Ann");
        String group = Chat.group(a, b);
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        // Seeds an avatar URL so the test can see the avatar rejection clear it.
        prefs.setAvatarURL(Config.HI_TASK_PIC_URL + "seed/gift1.png");
        prefs.save();
        Chat.signIn();
        server.rejectAvatar(a.userId, "你的头像不符合规范，请重新上传");
        server.rejectGroupAvatar(Long.parseLong(group), "群头像不符合规范，请重新上传");
        // The avatar rejection and the group avatar rejection each add one message.
        StandInServer.waitFor(() -> held() == 2);
        // The stored avatar is cleared when the rejection arrives, before any screen opens.
        assertEquals("", UserPrefs.get(App.getInstance()).getAvatarURL());

        SystemMessageActivity screen = open();
        // The group rejection came later, so it is row 0.
        assertArrayEquals(new String[]{"群头像违规", "群头像不符合规范，请重新上传", "去替换"}, row(screen, 0));
        assertArrayEquals(new String[]{"头像违规", "你的头像不符合规范，请重新上传", "去替换"}, row(screen, 1));
        view(screen, 0).findViewById(R.id.tv_sure).performClick();
        assertEquals(ChatGroupSettingActivity.class.getName(), opened(screen));
        view(screen, 1).findViewById(R.id.tv_sure).performClick();
        assertEquals(CompleteDateActivity.class.getName(), opened(screen));

        server.prohibit(a.userId, "你的账号因违规已被封禁");
        // The ban starts LoginActivity from the application, not from a screen. The test peeks,
        // which does not consume, until it appears, then takes it.
        StandInServer.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent login = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("你的账号因违规已被封禁", login.getStringExtra(LoginActivity.LOG_OUT_NOTE));
    }

    @Test
    public void broadcastIsShownAndItsButtonOpensItsPage() {
        LoginUser a = StandInServer.signUp(server, "13803000005", "abc12345", "Eve");
        // The page is served by the test server, so its address depends on server.url().
        String page = server.url() + "/h5/coupon/index.html";
        server.broadcast(a.userId, "周末半价", "去看看", page);
        Chat.signIn();
        StandInServer.waitFor(() -> held() == 1);
        // The messages tab previews the system conversation in the broadcast's words.
        MainFrameActivity home = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.mainTabLayout)).getTabAt(2).select();
        // Selecting tab 2 loads the messages list later, so the test waits for rlv_message. Row 0
        // of that list then carries the broadcast's text.
        StandInServer.waitFor(() -> home.findViewById(R.id.rlv_message) != null);
        assertEquals("周末半价", text(view(home, 0), R.id.tv_message));

        SystemMessageActivity screen = open();
        String[] row = row(screen, 0);
        // A broadcast shows the general title, its own text, and its own button label.
        assertEquals("系统消息", row[0]);
        assertEquals("周末半价", row[1]);
        assertEquals("去看看", row[2]);
        // The row, its time shown, fills the list's width, so its text and button read whole.
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike view(), which binds rows on their own, this reads the laid-out child 0 of the
        // real RecyclerView after the looper idles.
        RecyclerView list = screen.findViewById(R.id.myRecyclerView);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        view(screen, 0).findViewById(R.id.tv_sure).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The button opens HtmlActivity with the broadcast's page as STARTUP_PAGE.
        assertEquals(HtmlActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra(HtmlActivity.STARTUP_PAGE));
    }
}
