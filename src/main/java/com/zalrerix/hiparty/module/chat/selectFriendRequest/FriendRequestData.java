/*
 * Builds letter-grouped lists for the pickers' expandable lists from rows in the local database.
 * getFriendLists, getGroupUsers and getGroup each walk A to Z then "_", collect the items whose
 * rankWord equals that letter, and store the non-empty buckets in a static result list plus
 * matching headers in the shared static groupList. Because groupList is shared by all three,
 * callers read it right after the call that filled it. getSqlGroupUsers reads one group's member
 * rows and drops the signed-in user's entry.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import android.content.Context;

import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：导出sql数据
 */

public class FriendRequestData {
    //字母排序
    public static String[] strings = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "_"};
    /**
     * Cleared and refilled on each call, so the returned list is the same object every time and a
     * later call replaces an earlier result.
     */
    public static ArrayList<ArrayList<FriendResult.Friend>> childList = new ArrayList<ArrayList<FriendResult.Friend>>();
    public static ArrayList<ArrayList<GroupUser.User>> childUsers = new ArrayList<ArrayList<GroupUser.User>>();
    public static ArrayList<ArrayList<FriendResult.GroupFriend>> groups = new ArrayList<ArrayList<FriendResult.GroupFriend>>();
    /**
     * Header letters for the buckets built last; index k names bucket k.
     */
    public static ArrayList<String> groupList = new ArrayList<String>();

    public static ArrayList<ArrayList<FriendResult.Friend>> getFriendLists(List<FriendResult.Friend> friendLists) {
        childList.clear();
        groupList.clear();
        // Items whose rankWord is outside A-Z and "_" land in no bucket.
        for (int i = 0; i < strings.length; i++) {
            ArrayList<FriendResult.Friend> childList2 = new ArrayList<FriendResult.Friend>();
            for (int j = 0; j < friendLists.size(); j++) {
                if (strings[i].equals(friendLists.get(j).rankWord)) {
                    // Adds a header only on the first match of a letter, since the header is added
                    // before the bucket. E.g. rankWords B, B, D: the first B adds header B (sizes
                    // 0 and 0), the second B adds none (0 and 1), bucket [B, B] is appended, then
                    // D adds D; headers [B, D], buckets [[B, B], [D]].
                    if (childList.size() == groupList.size()) {
                        if ("_".equals(friendLists.get(j).rankWord)) {
                            // The "_" bucket is shown under the header "#".
                            groupList.add("#");
                        } else {
                            groupList.add(friendLists.get(j).rankWord);
                        }
                    }
                    childList2.add(friendLists.get(j));
                }
            }
            /**在构造数组的过程中有很多对应的抬头没有对应的列表*/
            if (null != childList2 && childList2.size() > 0) {
                childList.add(childList2);
            }
        }
        return childList;
    }

    /**
     * 通过群id取得这个群的成员列表：并去除掉我自己
     *
     * @param mSelectFrindActivity
     * @param groupId
     * @return
     */
    public static List<GroupUser.User> getSqlGroupUsers(Context mSelectFrindActivity, String groupId) {
        SqlInfoDao sqlInfoDaoGroupFriend = new SqlInfoDao(mSelectFrindActivity, "groupUserList");
        HashMap<String, Object> whereMap = new HashMap<>();
        whereMap.put("groupId", groupId);
        // Selects rows whose groupId equals the given id; a null result is returned unchanged.
        List<GroupUser.User> users = sqlInfoDaoGroupFriend.getSelectObject(whereMap, GroupUser.User.class);
        // The signed-in user's id is compared as a string with each member's getUserId().
        String myId = String.valueOf(UserPrefs.get(mSelectFrindActivity).getUserId());
        if (null != users) {
            for (int i = 0; i < users.size(); i++) {
                GroupUser.User user = users.get(i);
                if (myId.equals(user.getUserId())) {
                    users.remove(i);
                }
            }
        }
        return users;
    }

    /**
     * 得到群用户的排列数据
     *
     * @param userList
     * @return
     */
    public static ArrayList<ArrayList<GroupUser.User>> getGroupUsers(List<GroupUser.User> userList) {
        childUsers.clear();
        groupList.clear();
        for (int i = 0; i < strings.length; i++) {
            ArrayList<GroupUser.User> childList2 = new ArrayList<GroupUser.User>();
            for (int j = 0; j < userList.size(); j++) {
                if (strings[i].equals(userList.get(j).rankWord)) {
                    if (childUsers.size() == groupList.size()) {
                        if ("_".equals(userList.get(j).rankWord)) {
                            groupList.add("#");
                        } else {
                            groupList.add(userList.get(j).rankWord);
                        }
                    }
                    childList2.add(userList.get(j));
                }
            }
            if (null != childList2 && childList2.size() > 0) {
                childUsers.add(childList2);
            }
        }
        return childUsers;
    }

    /**
     * 构造群组的排列数据
     *
     * @param groupList
     * @return
     */
    public static ArrayList<ArrayList<FriendResult.GroupFriend>> getGroup(List<FriendResult.GroupFriend> groupList) {
        groups.clear();
        // The parameter hides the static groupList, so the header list is reached by its class
        // name in this method.
        FriendRequestData.groupList.clear();
        for (int i = 0; i < strings.length; i++) {
            ArrayList<FriendResult.GroupFriend> group2 = new ArrayList<FriendResult.GroupFriend>();
            for (int j = 0; j < groupList.size(); j++) {
                if (strings[i].equals(groupList.get(j).rankWord)) {
                    if (groups.size() == FriendRequestData.groupList.size()) {
                        if ("_".equals(groupList.get(j).rankWord)) {
                            FriendRequestData.groupList.add("#");
                        } else {
                            FriendRequestData.groupList.add(groupList.get(j).rankWord);
                        }
                    }
                    group2.add(groupList.get(j));
                }
            }
            if (null != group2 && group2.size() > 0) {
                groups.add(group2);
            }
        }
        return groups;
    }

}
