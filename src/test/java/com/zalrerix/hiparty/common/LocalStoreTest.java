/*
 * Checks that settings written through UserPrefs and rows written through SqlInfoDao can be read
 * back by fresh objects. The SQLite test clears a table, then inserts, updates by a key map,
 * selects and deletes. It also round-trips one blank object per cached class through its table, to
 * catch class fields that don't match table columns.
 */
package com.zalrerix.hiparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.entity.UserSearchCondition;
import com.zalrerix.hiparty.entity.result.AtMeGroup;
import com.zalrerix.hiparty.entity.result.AvoidDisturbResult;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.ExChangedAddress;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.entity.result.WifiListResult;
import com.zalrerix.hiparty.module.chat.entity.ConversationGarbagData;
import com.zalrerix.hiparty.module.chat.entity.HistoryBarName;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageCode;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** Local settings (UserPrefs) and the local SQLite cache over assets/table.xml. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void settingsAndCachedFriendsOutliveTheirObjects() throws Exception {
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        prefs.setNickname("Ann");
        prefs.setBirthday(new Birthday("1990-05-01"));
        UserSearchCondition condition = new UserSearchCondition();
        condition.sex = 1;
        prefs.setUserSerchCondition(condition);
        // Values are saved before a second UserPrefs.get, whose getters must return them.
        prefs.save();
        UserPrefs again = UserPrefs.get(App.getInstance());
        assertEquals("Ann", again.getNickname());
        // Birthday equality is by date, so a separately built one for the same day matches.
        assertEquals(new Birthday("1990-05-01"), again.getBirthday());
        assertEquals(1, again.getUserSerchCondition().sex);

        SqlInfoDao friends = new SqlInfoDao(App.getInstance(), "friendList");
        // Null selection and arguments clear the whole table, so the counts below start from zero.
        friends.clear(null, null);
        friends.insert(friend("11", "Bob"));
        friends.insert(friend("12", "Cy"));
        List<FriendResult.Friend> all = friends.getAll(FriendResult.Friend.class);
        // getAll lists the later insert first: "12" comes before "11".
        assertEquals("12", all.get(0).friendId);
        assertEquals(2, all.size());
        // A field never set reads back as null, not as an empty string.
        assertNull(all.get(0).remarkName);
        FriendResult.Friend renamed = friend("11", null);
        renamed.remarkName = "Bobby";
        HashMap<String, Object> key = new HashMap<>();
        key.put("friendId", "11");
        // The update record carries a null nickName, and the key map picks rows by friendId.
        friends.update(renamed, key);
        List<FriendResult.Friend> found = friends.getSelectObject(key, FriendResult.Friend.class);
        // The nickname survives an update whose object held null for it, while the new remark name
        // is written.
        assertEquals("Bob", found.get(0).nickName);
        assertEquals("Bobby", found.get(0).remarkName);
        // Deletes by a single column and value, leaving one of the two rows.
        friends.delete("friendId", "12");
        assertEquals(1, friends.getAll(FriendResult.Friend.class).size());
    }

    private static FriendResult.Friend friend(String id, String nick) {
        FriendResult.Friend friend = new FriendResult.Friend();
        friend.friendId = id;
        friend.nickName = nick;
        return friend;
    }

    @Test
    public void everyCachedClassFitsItsTable() throws Exception {
        // Each table name is paired with a blank instance of the class cached there.
        Object[][] tables = {
                {"friendList", new FriendResult.Friend()}, {"groupLsit", new FriendResult.GroupFriend()},
                {"groupUserList", new GroupUser.User()}, {"avoidDisturb", new AvoidDisturbResult()},
                {"atFriend", new AtMeGroup()}, {"conversationGarbagData", new ConversationGarbagData()},
                {"systemMessageId", new SystemMessageCode()}, {"historyBarInfoList", new HistoryBarName()},
                {"baseBarInfoList", new BarInfoResult.BarInfo()}, {"ExChangedCommodity", new ExChangedAddress()},
                {"wifiList", new WifiListResult.WifiList()}};
        for (Object[] table : tables) {
            SqlInfoDao dao = new SqlInfoDao(App.getInstance(), (String) table[0]);
            dao.clear(null, null);
            dao.insert(table[1]);
            // The table name is the failure message, so a broken pair names itself.
            assertEquals(table[0] + "", 1, dao.getAll(table[1].getClass()).size());
        }
        BarInfoResult.BarInfo bar = new BarInfoResult.BarInfo();
        bar.barId = 7;
        bar.cityId = 3;
        bar.lat = "30.5";
        SqlInfoDao bars = new SqlInfoDao(App.getInstance(), "baseBarInfoList");
        bars.insert(bar);
        HashMap<String, Object> key = new HashMap<>();
        // The key is passed as a Long even though barId was set from an int literal.
        key.put("barId", 7L);
        BarInfoResult.BarInfo read = (BarInfoResult.BarInfo) bars.getSelectObject(key, BarInfoResult.BarInfo.class).get(0);
        assertEquals(3, read.cityId);
        assertEquals("30.5", read.lat);
        // An unknown table makes the select return null, not an empty list.
        assertNull(new SqlInfoDao(App.getInstance(), "noSuchTable").getSelectObject(key, BarInfoResult.BarInfo.class));
    }
}
