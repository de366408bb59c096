/*
 * Shows the user's friends in an expandable list grouped by each friend's rank word, with a letter
 * side bar for jumping to groups and a search mode that filters the same friends into a recycler
 * list. Friends arrive through setFriendList and bar names through reload's server callback;
 * updateView merges both and rebuilds the group and child lists the list adapter shares, with
 * group 0 holding three fixed entry rows. Typing in the search box runs updateSelectFriends over
 * those lists, and carryReSearch returns to the grouped view. A long press opens a dialog whose
 * reply comes back through the weak-referenced handler to handMsg, which reads the position saved
 * by the long press.
 */
package com.zalrerix.hiparty.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.IDataFilling;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SideBar;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.BarNameResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.adpter.FriendInfoAdapter;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendAdpter;
import com.zalrerix.hiparty.module.chat.view.FriendLongDialog;
import com.zalrerix.hiparty.module.shop.adpter.TabBaseFragment;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.VerifyLib;

import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends TabBaseFragment implements IDataFilling {
    private View view;

    @InjectView(R.id.rl_new)
    RelativeLayout rlNew;
    @InjectView(R.id.re_search)
    TextView reSearch;
    @InjectView(R.id.search_ceditText)
    CEditText searchEditText;
    @InjectView(R.id.friendListView)
    ExpandableListView friendListView;
    @InjectView(R.id.friendSideBar)
    SideBar friendSideBar;
    @InjectView(R.id.rlv_friends)
    MyRecyclerView rlvFriends;
    @InjectView(R.id.tv_select_empty)
    TextView tvSelectEmpty;
    @InjectView(R.id.rl_search)
    RelativeLayout rlSearch;
    @InjectView(R.id.sousuo_round_note)
    LinearLayout sousuoRoundNote;
    private FriendInfoAdapter friendInfoAdapter;
    /**
     * Group order used by updateView: letters in array order, then "_" (labelled "#"); the empty
     * first entry is skipped because group 0 is added separately for the fixed entries.
     */
    public String[] strings = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "_"};
    private UserPrefs userPrefs;
    private ConversationListActivity indexActivity;
    /**
     * Merged friends from the last updateView, in friedns order; it holds the same objects as
     * friedns, whose barName fields updateView sets.
     */
    private ArrayList<FriendResult.Friend> friendResult = new ArrayList<FriendResult.Friend>();
    /**
     * Created once and afterwards only cleared and refilled, because the search adapter is built
     * around this same list instance.
     */
    private ArrayList<FriendResult.Friend> selectFriends;//聊天page输入搜索框输入搜索的朋友
    private ArrayList<String> groupList = new ArrayList<String>();//存放组标（A-Z,#）
    /**
     * After updateView, index 0 holds three nulls for the fixed entries and every other index
     * lines up with groupList, so childList.get(g) holds the friends under label groupList.get(g).
     */
    private ArrayList<ArrayList<FriendResult.Friend>> childList = new ArrayList<ArrayList<FriendResult.Friend>>();//每个组的数组
    /**
     * Latest friend list handed in by setFriendList; it is refilled in place and never reassigned.
     */
    public List<FriendResult.Friend> friedns = new ArrayList<>();

    @Override
    public void onDestroy() {
        // Drops this fragment's handler reference; MHandler holds the fragment only weakly, so
        // pending messages do not keep it alive.
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_friends, container, false);
        ButterKnife.inject(this, view);
        indexActivity = (ConversationListActivity) getActivity();
        mHandler = new MHandler(this);
        friendSideBar.setNoSelectCoror(Color.rgb(96, 96, 96));
        // Side bar height is two thirds of the screen height in pixels using integer division,
        // e.g. 1920 gives 1280.
        height = CommonMethod.getHeightPixels(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) friendSideBar.getLayoutParams();
        params.height = 2 * height / 3;
        friendSideBar.setLayoutParams(params);
        friendSideBar.invalidate();

        // Starts in list mode: the search prompt is shown, the search bar is hidden and its
        // right-hand button reads as cancel.
        sousuoRoundNote.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        reSearch.setText(getString(R.string.cancel));
        // Fetches bar names; the grouped list is built in the request's callback.
        reload();

        /**
         * 这里是好友列表的事件,groupPosition = 0 是顶部固定的三个入口
         *                            其余是按字母分组的好友列表
         */
        friendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group 0 is the fixed-entry group, so its children map to screens by position: 0
                // adds a friend only when the profile check passes, 1 lists who liked the user, 2
                // opens friend selection with type "6".
                if (groupPosition == 0) {
                    if (childPosition == 0) {
                        if (VerifyLib.isCompleteData(getActivity())) {
                            Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                            // Started from the fragment rather than the activity, so its result
                            // comes back through this fragment's onActivityResult.
                            startActivityForResult(intent, indexActivity.ADDFRIENDACTIVITY);
                        }
                    } else if (childPosition == 1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LikeMeListActivity.class);
                        indexActivity.startActivityForResult(intent, indexActivity.LIKEMELISTACTIVITY);
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(getActivity(), SelectFriendActivity.class);
                        intent.putExtra(SelectFriendActivity.SELECT_TYPE, "6");
                        indexActivity.startActivityForResult(intent, indexActivity.SELECTFRIENDACTIVITY);

                    }
                } else {
                    // Other groups index straight into childList, which matches the adapter's
                    // group and child positions because both use these same lists.
                    FriendResult.Friend mFriend = childList.get(groupPosition).get(childPosition);
                    gotoComverstion(mFriend);
                }
                return false;
            }
        });

        /**
         * 好友列表长按事件
         */
        friendListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-click position is a flat list position, so group and child are read
                // from the row's view holder instead; rows whose tag is null show nothing, but the
                // event is still consumed.
                FriendInfoAdapter.ViewHolder groupTag = ((FriendInfoAdapter.ViewHolder) view.getTag());
                if (groupTag != null) {
                    /**
                     * 通过adpter的tag来获取长按的组和子列表的id
                     */
                    groupId = groupTag.groupId;
                    // Kept in fields because handMsg later needs the same friend when the dialog
                    // answers through the handler.
                    childId = groupTag.childId;
                    FriendResult.Friend mFriend = childList.get(groupId).get(childId);
                    // If the tag points into group 0 the child is a null placeholder, so no dialog
                    // opens.
                    if (mFriend != null) {
                        String remarkName = mFriend.getRemarkName();
                        FriendLongDialog friendDialog = new FriendLongDialog(getActivity());
                        friendDialog.show();
                        friendDialog.setValueView(mHandler, FriendLongDialog.REMARK_FRIEND, remarkName);
                    }
                }
                //如果视为完全捕获了此事件，则返回true，如果让事件继续执行更深层次的事件，则返回false
                return true;
            }
        });
        /**
         * 拦截组点击，组不会被收起
         */
        friendListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group is never collapsed by tapping it.
                return true;
            }
        });
        /**
         * 搜索
         */
        searchEditText.addWatcher(new ChageTextWatcher());
        /**
         * 右侧ABC字母导航列表的事件
         */
        friendSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Labels use "#" for the "_" rank, so the touched letter is compared with labels;
                // a letter with no group moves nothing.
                for (int i = 0; i < groupList.size(); i++) {
                    if (s.equals(groupList.get(i))) {
                        friendListView.setSelectedGroup(i);
                    }
                }
            }
        });

        return view;
    }

    /**
     * 设置好友列表
     */
    public void setFriendList(List<FriendResult.Friend> mlist, boolean isUpate) {
        // Copies into the existing list instead of keeping mlist; with isUpate false the grouped
        // list keeps showing the old grouping until the next updateView, for example from reload's
        // callback.
        friedns.clear();
        friedns.addAll(mlist);
        if (isUpate) {
            updateView(null);
        }
    }

    @OnClick(R.id.re_search)
    public void myClick() {
    }

    @OnClick(R.id.rl_search)
    public void rlSearch() {
        rlSearch.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.sousuo_round_note)
    public void sousuoRoundNote() {
        // Switches to search mode: grouped list hidden, result list shown, keyboard opened on the
        // inner edit text.
        rlSearch.setVisibility(View.VISIBLE);
        friendListView.setVisibility(View.GONE);
        rlvFriends.setVisibility(View.VISIBLE);
        sousuoRoundNote.setVisibility(View.GONE);
        indexActivity.openSoftInput(searchEditText.editText);
    }

    @OnClick(R.id.re_search)
    public void reSearch() {
        carryReSearch();
    }

    public void carryReSearch() {
        // The visibility steps come after the text is cleared so they win over anything the search
        // watcher may set in response to the empty text.
        searchEditText.setText("");
        friendListView.setVisibility(View.VISIBLE);
        rlvFriends.setVisibility(View.GONE);
        sousuoRoundNote.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        tvSelectEmpty.setVisibility(View.GONE);
        // Cleared rather than replaced, keeping the list the search adapter holds; both are still
        // null if no search has run yet.
        if (selectFriends != null) {
            selectFriends.clear();
        }
        if (selectFriendAdpter != null) {
            selectFriendAdpter.notifyDataSetChanged();
        }
        indexActivity.closeSoftInput();
    }

    /**
     * 请求好友的酒吧名，在updateView中刷新
     */
    @Override
    public void reload() {
        // Asynchronous request; until its callback arrives, friendBarLists keeps what the previous
        // call left, initially an empty list.
        userPrefs = UserPrefs.get(getActivity());
        HiPartyApi.getBarName(new ApiCallback<BarNameResult>(getActivity()) {
            @Override
            public void onSuccess(BarNameResult response) {
                // A response without a result or without a bar list leaves the current bar names
                // and grouping untouched.
                if (response.result != null && response.result.friendBarList != null) {
                    friendBarLists = response.result.friendBarList;
                    updateView(null);
                }
            }
        });
    }

    @Override
    public void loadMore() {

    }

    /**
     * 将friedns和friendBarLists结合成新的集合，friendResult
     */
    @Override
    public void updateView(BaseResult arg0) {
        // Merge step: a friend whose friendId equals a bar entry's friendId gets that bar name;
        // with several matches the last entry wins, and friends without a match keep their current
        // barName.
        friendResult.clear();
        for (int i = 0; i < friedns.size(); i++) {
            FriendResult.Friend friendList = friedns.get(i);
            for (int j = 0; j < friendBarLists.size(); j++) {
                BarNameResult.FriendBarList barNameList = friendBarLists.get(j);
                if (friendList.friendId.equals(barNameList.friendId)) {
                    friendList.barName = barNameList.barName;
                }
            }
            friendResult.add(friendList);
        }
        childList.clear();
        groupList.clear();
        // For each entry in strings, collect friends whose rankWord equals it; the label is added
        // only on the first match because childList grows after the inner loop, e.g. rank words B,
        // A, B give labels A, B and children [A-friend], [B, B].
        for (int i = 0; i < strings.length; i++) {
            ArrayList<FriendResult.Friend> results = new ArrayList<FriendResult.Friend>();
            if (!"".equals(strings[i])) {
                for (int j = 0; j < friendResult.size(); j++) {
                    if (strings[i].equals(friendResult.get(j).rankWord)) {
                        if (childList.size() == groupList.size()) {
                            if ("_".equals(friendResult.get(j).rankWord)) {
                                groupList.add("#");
                            } else {
                                groupList.add(friendResult.get(j).rankWord);
                            }
                        }
                        results.add(friendResult.get(j));
                    }
                }
                if (results != null && results.size() > 0) {
                    childList.add(results);
                }
            }
        }
        // Group 0 is inserted at the front after grouping, shifting every letter group up by one,
        // e.g. A moves from index 0 to 1.
        ArrayList<FriendResult.Friend> childFriends = new ArrayList<FriendResult.Friend>();
        //第0组的三个固定入口占位
        childFriends.add(null);
        childFriends.add(null);
        childFriends.add(null);
        groupList.add(0, "");
        childList.add(0, childFriends);
        // The adapter is made on the first rebuild and handed the lists on later ones.
        if (friendInfoAdapter == null) {
            friendInfoAdapter = new FriendInfoAdapter(childList, groupList, getActivity());
            friendListView.setAdapter(friendInfoAdapter);
        } else {
            // Passes the same list instances again, so the adapter reads the rebuilt contents.
            friendInfoAdapter.setFriendInfoAdapter(childList, groupList);
        }
        /**
         * ExpandableListView对他下面的组件进行展开
         */
        for (int i = 0; i < friendInfoAdapter.getGroupCount(); i++) {
            friendListView.expandGroup(i);//关键步骤，设置为刚进入该页面则默认为展开
        }
    }

    public class ChageTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are removed anywhere in the query, so "a b" searches for "ab".
            String searchValue = searchEditText.getText().toString().replaceAll(" ", "");
            updateSelectFriends(searchValue);
        }

    }

    /**
     * 跳转到聊天
     * 参数：targetId = 好友id
     * 参数：remarkName = 好友备注
     * 参数：avatar = 好友头像
     * 参数：conversationType = 区分讨论组，聊天
     */
    public void gotoComverstion(FriendResult.Friend mFriend) {
        // Started through the activity, so the result goes to the activity rather than here; the
        // type extra marks a one-to-one chat.
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("targetId", mFriend.friendId);
        intent.putExtra("remarkName", mFriend.remarkName);
        intent.putExtra("avatar", mFriend.avatar);
        intent.putExtra("reason", mFriend.reason);
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getValue());
        indexActivity.startActivityForResult(intent, indexActivity.CONVERSATIONACTIVITY);
    }

    /**
     * 根据搜索内容在本地好友中筛选，结果在该adpter显示。
     */
    public void updateSelectFriends(String s) {
        // Matching is a case-sensitive contains run twice, once with the query lowercased and once
        // uppercased, so "ab" finds names containing "ab" or "AB" but not "Ab".
        String startWithNameLower = s.toLowerCase();
        String startWithNameUpper = s.toUpperCase();
        if (null == selectFriends) {
            selectFriends = new ArrayList<FriendResult.Friend>();
        } else {
            selectFriends.clear();
        }
        // An empty query leaves the result list empty, which below shows the empty label.
        if (!"".equals(s)) {
            for (int i = 0; i < childList.size(); i++) {
                ArrayList<FriendResult.Friend> friendLists = childList.get(i);
                for (int j = 0; j < friendLists.size(); j++) {
                    FriendResult.Friend friendList = friendLists.get(j);
                    // Skips the null placeholders of group 0.
                    if (friendList != null) {
                        // The remark name is searched when set, otherwise the nickname; a friend
                        // with neither is never matched.
                        if (friendList.remarkName == null || "".equals(friendList.remarkName)) {
                            if (friendList.nickName != null && (friendList.nickName.contains(startWithNameLower) || friendList.nickName.contains(startWithNameUpper))) {
                                selectFriends.add(childList.get(i).get(j));
                            }
                        } else {
                            if (friendList.remarkName.contains(startWithNameLower) || friendList.remarkName.contains(startWithNameUpper)) {
                                selectFriends.add(childList.get(i).get(j));
                            }
                        }
                    }
                }
            }
        }
        // The grouped list stays hidden either way; only carryReSearch shows it again.
        if (selectFriends.size() > 0) {
            friendListView.setVisibility(View.GONE);
            rlvFriends.setVisibility(View.VISIBLE);
            tvSelectEmpty.setVisibility(View.GONE);
        } else {
            friendListView.setVisibility(View.GONE);
            rlvFriends.setVisibility(View.GONE);
            tvSelectEmpty.setVisibility(View.VISIBLE);
        }
        // The adapter is created once around selectFriends; later calls only notify it, relying on
        // that list being refilled in place.
        if (null == selectFriendAdpter) {
            selectFriendAdpter = new SelectFriendAdpter(getActivity(), selectFriends);
            rlvFriends.setRecyclerViewAdapter(selectFriendAdpter);
            rlvFriends.setLayoutManager(new LinearLayoutManager(getActivity()));
            selectFriendAdpter.setOnItemClickListener(new RlvSelectFriend());
        } else {
            selectFriendAdpter.notifyDataSetChanged();
        }
    }

    /**
     * Screen height in pixels, used to size the side bar.
     */
    private int height;
    /**
     * Group and child position of the last long-pressed friend.
     */
    private int groupId;
    private int childId;

    /**
     * 处理长按弹窗发来的修改备注消息
     */
    public void handMsg(Message msg) {
        switch (msg.what) {
            // Reads the friend at the position saved by the last long press and opens the remark
            // screen through the activity.
            case FriendLongDialog.REMARK_FRIEND:
                Intent intent = new Intent(getActivity(), RemarkFriendActivity.class);
                intent.putExtra("friendId", childList.get(groupId).get(childId).friendId);
                indexActivity.startActivityForResult(intent, indexActivity.REMARKFRIENDACTIVITY);

                break;
        }
    }

    private static class MHandler extends Handler {

        /**
         * Weak so that a queued message does not keep a destroyed fragment in memory.
         */
        private WeakReference<FriendsFragment> fragmentW;

        public MHandler(FriendsFragment chatFragment) {
            fragmentW = new WeakReference<>(chatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the fragment has been collected are dropped.
            if (fragmentW.get() != null) {
                fragmentW.get().handMsg(msg);
            }
        }
    }

    private MHandler mHandler;
    private ArrayList<BarNameResult.FriendBarList> friendBarLists = new ArrayList<BarNameResult.FriendBarList>();
    private SelectFriendAdpter selectFriendAdpter;

    public void friendAdpterChange() {
        // Redraws the grouped list from the current lists without regrouping; it needs the adapter
        // that the first updateView creates.
        friendInfoAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The add-friend screen is the only one started from this fragment; a successful result is
        // forwarded to the activity for handling.
        if (requestCode == indexActivity.ADDFRIENDACTIVITY && resultCode == Activity.RESULT_OK) {
            indexActivity.onActivityResult(requestCode, resultCode, data);

        }
    }

    public class RlvSelectFriend implements BaseAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            // position indexes selectFriends, the list the result adapter shows; the search is
            // reset after the chat opens, which clears the results.
            gotoComverstion(selectFriends.get(position));
            carryReSearch();
        }

    }


}
