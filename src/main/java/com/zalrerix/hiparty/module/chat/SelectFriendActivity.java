/*
 * Lets the user pick friends or group members for a chat action chosen by the intent's select_type
 * code. onCreate registers one SelectFriendRequest per code in a static map. It then starts the
 * request for codes 1, 2, 3, 5 and 6 at once, or first loads friends through SaveFriendResult and
 * starts it when the result message reaches msgHandler through MHandler. The public list-filling
 * methods install a SelectFriendInfoAdapter tagged with a code, expand every group and wire the
 * letter side bar. Message 6 carries the selected-id map that the confirm menu item passes to the
 * request's callBack, and search mode filters childList into a recycler view.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SideBar;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendAdpter;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.AddGroupFriendRequest;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.AtFriendRequest;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.CreateGroupRequest;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.GroupFriendRequest;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.NewAdminRequest;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.SendCardVisitRequest;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.ShotOffGroupRequest;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.CommonMethod;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectFriendActivity extends BaseActivity {


    public String remarkName;
    public String targetId;

    public static String FRIEND_ID = "friendId";

    @InjectView(R.id.elv_friend)
    ExpandableListView elvFriend;

    @InjectView(R.id.friend_side_bar)
    SideBar friendSideBar;

    @InjectView(R.id.include_empty_view)
    View mInEmptyView;

    @InjectView(R.id.tv_no_view)
    TextView tvNoView;

    @InjectView(R.id.sousuo_round_note)
    LinearLayout sousuoRoundNote;

    @InjectView(R.id.search_ceditText)
    CEditText searchEditText;

    @InjectView(R.id.rl_search)
    RelativeLayout rlSearch;

    @InjectView(R.id.rlv_friends)
    MyRecyclerView myRecyclerView;

    @InjectView(R.id.search_layout)
    View searchLayout;

    @InjectView(R.id.tv_select_empty)
    TextView tvSelectEmpty;

    @InjectView(R.id.re_search)
    TextView reSearch;


    /**
     * Keys are friend ids as decimal strings; the map arrives in message 6, and the confirm menu
     * item parses each key with Long.valueOf, which throws NumberFormatException on a non-numeric
     * key.
     */
    public HashMap<String, String> selectFriendMap;
    private SelectFriendAdpter selectFriendAdpter;
    /**
     * Holds the whole options Menu. It is null until onPrepareOptionsMenu runs, and message 6
     * skips the title update while it is null.
     */
    private Menu menuItem;


    private SelectFriendInfoAdapter friendInfoAdapter;
    /**
     * Current search results built by updateSelectFriends; positions reported to RlvSelectFriend
     * index straight into this list.
     */
    private ArrayList<FriendResult.Friend> selectFriends;
    public static String SELECT_TYPE = "select_type";

    public static String DELETE_GROUP_MEMBER_LIST = "DELETE_GROUP_MEMBER_LIST";

    /**
     * The type code from the intent, and also the key used to pick the request out of
     * requestHashMap.
     */
    private String select_type;
    private SelectFriendRequest friendRequest;
    /**
     * Created with the field, so it already exists when onCreate hands it to SaveFriendResult and
     * the list-filling methods hand it to the adapters.
     */
    public MHandler mHandler = new MHandler(this);
    /**
     * Kept parallel to childList: childList.get(i) holds the friends under header
     * groupList.get(i). The side bar matches touched letters against these headers, while the
     * search and the send-card click handler read childList.
     */
    private ArrayList<String> groupList = new ArrayList<String>();
    private ArrayList<ArrayList<FriendResult.Friend>> childList = new ArrayList<ArrayList<FriendResult.Friend>>();

    /**
     * Request code that onActivityResult checks; results for any other request code are ignored
     * there.
     */
    public final int SELECT_GROUP_CONVERSATION = 1;//自定义请求码
    /**
     * For codes 1 and 2, onCreate replaces this with the member list from the intent before
     * registerRequest runs, so the requests built there receive that list object.
     */
    private List<GroupUser.User> users = new ArrayList<GroupUser.User>();


//============================================注册业务请求接口===============================================================================

    public interface SelectFriendRequest {
        /**
         * callBack receives the ids collected from selectFriendMap when the confirm item is
         * tapped; request starts the work for a code and is given this activity.
         */
        void callBack(List<Long> selsct);

        void request(SelectFriendActivity selectFriendActivity);
    }

    /**
     * Static, so it is shared by every instance; each registerRequest call replaces the entries
     * with new request objects keyed "1" to "7".
     */
    private static HashMap<String, SelectFriendRequest> requestHashMap = new HashMap<String, SelectFriendRequest>();

    public void registerRequest() {

        SendCardVisitRequest sendCardVisitRequest = new SendCardVisitRequest();
        requestHashMap.put("5", new CreateGroupRequest());
        requestHashMap.put("4", sendCardVisitRequest);
        requestHashMap.put("4", sendCardVisitRequest);
        requestHashMap.put("3", new AddGroupFriendRequest());
        // These two take users as it is when this method runs, which is why onCreate assigns users
        // first.
        requestHashMap.put("2", new ShotOffGroupRequest(users));
        requestHashMap.put("1", new NewAdminRequest(users));
        requestHashMap.put("6", new GroupFriendRequest());
        requestHashMap.put("7", new AtFriendRequest());

    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE.
     */
    public void setSearchLayoutVisible(int visiableGone) {
        this.searchLayout.setVisibility(visiableGone);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        ButterKnife.inject(this);
        select_type = getIntent().getStringExtra(SELECT_TYPE);
        // Only codes 1 and 2 read a serialized member list, stored under DELETE_GROUP_MEMBER_LIST.
        if ("2".equals(select_type)||"1".equals(select_type)) {
            users = (List<GroupUser.User>) getIntent().getSerializableExtra(SelectFriendActivity.DELETE_GROUP_MEMBER_LIST);
        }
        registerRequest();
        // Gives reSearch its cancel label; the search row stays hidden until sousuoRoundNote is
        // tapped.
        reSearch.setText("取消");
        rlSearch.setVisibility(View.GONE);
        setSearchLayoutVisible(View.GONE);
        mInEmptyView.setVisibility(View.GONE);
        // Every edit to the search box reruns the search through ChageTextWatcher.
        searchEditText.addWatcher(new ChageTextWatcher());
        friendSideBar.setNoSelectCoror(Color.rgb(0x60, 0x60, 0x60));
        int height = CommonMethod.getHeightPixels(this);
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) friendSideBar
                .getLayoutParams();
        // Side bar height is two thirds of the screen height, multiplied before the integer
        // division: 1920 px gives 3840 / 3 = 1280, and 1000 px gives 2000 / 3 = 666.
        layoutparams.height = (height) * 2 / 3;
        friendSideBar.setLayoutParams(layoutparams);
        // Codes 4, 7 and any other value go to the else branch, where the request starts only
        // after SaveFriendResult reports back through mHandler.
        if ("3".equals(select_type) ||"2".equals(select_type) ||"1".equals(select_type)||"6".equals(select_type)||"5".equals(select_type)) {
            friendRequest = requestHashMap.get(select_type);
            friendRequest.request(this);
        } else {
            final SaveFriendResult saveFriendResult = new SaveFriendResult(mHandler, this);
            saveFriendResult.loadFriends();

        }

    }

    /**
     * Enters search mode: hides the grouped list, the side bar and this tapped row, shows the
     * search row and the results list, and opens the keyboard on the edit text inside CEditText.
     */
    @OnClick(R.id.sousuo_round_note)
    public void sousuoRoundNote() {  //监听点击搜索框
        rlSearch.setVisibility(View.VISIBLE);
        friendSideBar.setVisibility(View.GONE);
        elvFriend.setVisibility(View.GONE);
        sousuoRoundNote.setVisibility(View.GONE);
        openSoftInput(searchEditText.editText);
        myRecyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Leaves search mode by undoing sousuoRoundNote's visibility changes and also hiding
     * tvSelectEmpty. The last results are cleared and the adapter, if already created, is
     * refreshed before the keyboard closes.
     */
    @OnClick(R.id.re_search)
    public void reSearch() {
        elvFriend.setVisibility(View.VISIBLE);
        myRecyclerView.setVisibility(View.GONE);
        sousuoRoundNote.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        tvSelectEmpty.setVisibility(View.GONE);
        friendSideBar.setVisibility(View.VISIBLE);
        if (null != selectFriends){
            selectFriends.clear();
        }

        if (null != selectFriendAdpter) {
            selectFriendAdpter.notifyDataSetChanged();
        }
        closeSoftInput();
    }

    public void setSousuoRoundVisible() {
        sousuoRoundNote.setVisibility(View.VISIBLE);
    }

    //根据内容查找好友
    public void updateSelectFriends(String selectContent) {
        // A name matches only if it contains the whole input as typed, in all lower case or all upper case.
        // For example, "tom" finds "tom" and "TOM" but not "Tom".
        String searchValueLowerCase = selectContent.toLowerCase(); //输入内容变小写
        String searchValueUpperCase = selectContent.toUpperCase();//输入内容变大写

        // One list is reused across searches, so every keystroke starts from an empty list.
        if (null == selectFriends) {  //创建
            selectFriends = new ArrayList<>();
        } else {
            selectFriends.clear();//清空
        }

        // With empty input nothing is added, so the size check below shows tvSelectEmpty; clearing
        // the box therefore shows the empty text, not the full list.
        if (!TextUtils.isEmpty(selectContent)) {

            for (int i = 0; i < childList.size(); i++) {
                ArrayList<FriendResult.Friend> friendLists = childList.get(i);

                for (int j = 0; j < friendLists.size(); j++) {

                    FriendResult.Friend friendList = friendLists.get(j);

                    if (null != friendList) {


                            // The remark name, when set, is the only name searched; the nick name
                            // is used only when the remark is null or empty. For example, remark
                            // "bob" with nick "alice" is not found by "ali".
                            if (null == friendList.remarkName || "".equals(friendList.remarkName)) {
                                if (friendList.nickName.contains(selectContent) || friendList.nickName.contains(searchValueLowerCase) || friendList.nickName.contains(searchValueUpperCase)) {
                                    selectFriends.add(childList.get(i).get(j));
                                }

                            } else {
                                if (friendList.remarkName.contains(selectContent) || friendList.remarkName.contains(searchValueLowerCase) || friendList.remarkName.contains(searchValueUpperCase)) {
                                    selectFriends.add(childList.get(i).get(j));
                                }
                            }


                    }

                }
            }



        }

            // elvFriend stays hidden in both branches; only reSearch shows it again.
            if (selectFriends.size() > 0) {

                elvFriend.setVisibility(View.GONE);
                myRecyclerView.setVisibility(View.VISIBLE);
                tvSelectEmpty.setVisibility(View.GONE);

            } else {
                elvFriend.setVisibility(View.GONE);
                myRecyclerView.setVisibility(View.GONE);
                tvSelectEmpty.setVisibility(View.VISIBLE);

            }


        // The adapter is created on the first search only; later searches pass the refilled list
        // and refresh it.
        if (null == selectFriendAdpter) {
            selectFriendAdpter = new SelectFriendAdpter(this, selectFriends);
            myRecyclerView.setRecyclerViewAdapter(selectFriendAdpter);
            myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Result taps go to RlvSelectFriend.
            selectFriendAdpter.setOnItemClickListener(new RlvSelectFriend());

            } else {
            selectFriendAdpter.setSelectFriendAdpter(selectFriends);
            selectFriendAdpter.notifyDataSetChanged();
            }

        }


    //选择群组
    public void selectGroup(ArrayList<ArrayList<FriendResult.GroupFriend>> groupS, ArrayList<String> groups) {
        // Used for code 6. The first call creates the adapter, expands the groups and sets the
        // child click handler; later calls only swap in new data. Unlike the other list-filling
        // methods, it does not touch groupList or childList.
        if (null == friendInfoAdapter) {
            friendInfoAdapter = new SelectFriendInfoAdapter(groups, this, mHandler, "6");
            friendInfoAdapter.setGroupS(groupS);
            elvFriend.setAdapter(friendInfoAdapter);
            showExpandView();
            elvFriend.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The cast requires friendRequest to be a GroupFriendRequest, which holds for
                    // select_type "6"; positions are passed child first, then group.
                    GroupFriendRequest groupRequest = (GroupFriendRequest) friendRequest;
                    groupRequest.callBack(childPosition, groupPosition);

                    // Returning false leaves the click unconsumed, so the list's default
                    // child-click handling still runs.
                    return false;
                }
            });
        } else {
            friendInfoAdapter.setFriendInforAdapter(groupS, groups);
            friendInfoAdapter.notifyDataSetChanged();
        }


    }

    //选择群成员设为管理员
    public void newGroupAdmin(ArrayList<ArrayList<GroupUser.User>> joinFriendS, ArrayList<String> groups) {
        // groupList is replaced on each load. The side bar also looks up letters in groupList.
        groupList.clear();
        groupList.addAll(groups);
        // A new adapter is built on every call, tagged "1", over the groupList field rather than
        // the passed list. No child click listener is set here; the adapter receives mHandler.
        friendInfoAdapter = new SelectFriendInfoAdapter(groupList, this, mHandler, "1");
        friendInfoAdapter.setGroupUserFriend(joinFriendS);
        elvFriend.setAdapter(friendInfoAdapter);
        showExpandView();

    }

    /**
     * Used for code 7. A tap passes joinFriendS.get(group).get(child), from the list given to this
     * call, to AtFriendRequest.sendCardBack; the cast requires friendRequest to be an
     * AtFriendRequest.
     */
    public void  atGroupFriend(ArrayList<ArrayList<GroupUser.User>> joinFriendS, ArrayList<String> groups){
        groupList.clear();
        groupList.addAll(groups);
        friendInfoAdapter = new SelectFriendInfoAdapter(groupList, this, mHandler, "7");
        friendInfoAdapter.setGroupUserFriend(joinFriendS);
        elvFriend.setAdapter(friendInfoAdapter);
        showExpandView();
        elvFriend.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AtFriendRequest atFriendRequest= (AtFriendRequest) friendRequest;
                atFriendRequest.sendCardBack(joinFriendS.get(groupPosition).get(childPosition));
                return false;
            }
        });
    }
    //群主或者管理员移除群组（成员）
    public void shotOddGroupFriend(ArrayList<ArrayList<GroupUser.User>> joinFriendS, ArrayList<String> groups) {
        groupList.clear();
        groupList.addAll(groups);
        // Same steps as newGroupAdmin with the adapter tagged "2"; no child click listener is set.
        friendInfoAdapter = new SelectFriendInfoAdapter(groupList, this, mHandler, "2");
        friendInfoAdapter.setGroupUserFriend(joinFriendS);
        elvFriend.setAdapter(friendInfoAdapter);
        showExpandView();
    }


    //加群
    public void joinGroupFriend(ArrayList<ArrayList<FriendResult.Friend>> joinFriendS, ArrayList<String> groups, List<GroupUser.User> database_group_member_list) {
        // Copies the friends into childList and groupList, so search mode can filter them, and
        // gives the adapter the group's current member list as well.
        childList.clear();
        groupList.clear();
        childList.addAll(joinFriendS);
        groupList.addAll(groups);
        friendInfoAdapter = new SelectFriendInfoAdapter(groupList, this, mHandler, "3");
        friendInfoAdapter.setChildFriends(childList);
        friendInfoAdapter.setMUserList(database_group_member_list);
        elvFriend.setAdapter(friendInfoAdapter);
        showExpandView();

    }

    //赠送名片给某个群的好友
    public void setSendCardElvGriend( ArrayList<ArrayList<FriendResult.Friend>> joinFriendS, ArrayList<String> groups) {
        // Used for code 4. The click handler reads the childList field at click time, and the cast
        // requires friendRequest to be a SendCardVisitRequest.
        childList.clear();
        groupList.clear();
        childList.addAll(joinFriendS);
        groupList.addAll(groups);
        friendInfoAdapter = new SelectFriendInfoAdapter(groupList, this, mHandler, "4");  //名片的 adapter
        friendInfoAdapter.setChildFriends(childList);
        elvFriend.setAdapter(friendInfoAdapter);
        showExpandView();
        elvFriend.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SendCardVisitRequest sendCardBack= (SendCardVisitRequest) friendRequest;
                sendCardBack.sendCardBack(childList.get(groupPosition).get(childPosition));
                return false;
            }
        });
    }
    //创建群
    public void setCreateGroupElvFriend( ArrayList<ArrayList<FriendResult.Friend>> groupFriends, ArrayList<String> groups) {

        // Unlike joinGroupFriend, this appends to childList and groupList without clearing them,
        // so any entries they already hold stay in front of the new ones.
        childList.addAll(groupFriends);
        groupList.addAll(groups);
        friendInfoAdapter = new SelectFriendInfoAdapter(groupList, this, mHandler, "5");
        friendInfoAdapter.setChildFriends(childList);
        elvFriend.setAdapter(friendInfoAdapter);
        showExpandView();

    }


    //展开list
    public void showExpandView() {
        // Every caller sets friendInfoAdapter just before calling this, since the loop reads its
        // group count.
        for (int i = 0; i < friendInfoAdapter.getGroupCount(); i++) {
            elvFriend.expandGroup(i);
        }

        // Returning true consumes every group-header click, so the expanded groups cannot be
        // collapsed.
        elvFriend.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // A touched letter selects the group whose header in groupList equals it. The loop does
        // not stop at a match, so with equal headers the last one wins, and a letter with no group
        // does nothing.
        friendSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                for (int i = 0; i < groupList.size(); i++) {
                    if (s.equals(groupList.get(i))) {
                        elvFriend.setSelectedGroup(i);

                    }
                }

            }
        });


        friendSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                for (int i = 0; i < groupList.size(); i++) {
                    if (s.equals(groupList.get(i))) {
                        elvFriend.setSelectedGroup(i);

                    }
                }
            }
        });


    }

    /**
     * Code 6 carries the current selection map. The confirm title becomes the sure string followed
     * by the count in parentheses, so three selected ids end the title with "(3)".
     */
    public void msgHandler(Message msg) {
        switch (msg.what) {
            case 6:
                selectFriendMap = (HashMap<String, String>) msg.obj;
                if (null != menuItem) {
                    menuItem.findItem(R.id.right_first).setTitle(getString(R.string.sure) + "(" + selectFriendMap.size() + ")");
                }
                break;
            // All three SaveFriendResult outcomes, including the error code, start the request for
            // select_type.
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS:
                 friendRequest = requestHashMap.get(select_type);
                 friendRequest.request(this);
                break;
        }
    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a destroyed activity in
     * memory; messages arriving after it has been collected are dropped.
     */
    public static class MHandler extends Handler {
        private WeakReference<SelectFriendActivity> mSelectFriendActivity;

        public MHandler(SelectFriendActivity selectFriendActivity) {
            this.mSelectFriendActivity = new WeakReference<SelectFriendActivity>(selectFriendActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (null != mSelectFriendActivity.get()) {
                mSelectFriendActivity.get().msgHandler(msg);
            }

        }
    }

    @Override
    //选择群聊天的回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns the request for the current code when this request code returns with RESULT_OK or
        // the stored group-name-update flag is set.
        if (requestCode == SELECT_GROUP_CONVERSATION) {
            if (UserPrefs.get(this).getGroupNameUpdate() || resultCode == Activity.RESULT_OK) {

                friendRequest = requestHashMap.get(select_type);
                friendRequest.request(this);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the adapter reference is cleared here.
        friendInfoAdapter = null;

    }

    /**
     * The confirm item turns each selected id key into a Long, e.g. "1024" becomes 1024, and hands
     * the list to the current request. If no map has arrived yet nothing is sent, and every item
     * still goes on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.right_first:
                List<Long> friendIdIds = new ArrayList<>();
                List<String> keys = new ArrayList<String>();
                if (null != selectFriendMap) {
                    for (String s : selectFriendMap.keySet()) {
                        friendIdIds.add(Long.valueOf(s));
                        keys.add(s);
                    }
                    friendRequest.callBack(friendIdIds);
                }


                break;

        }
        return super.onOptionsItemSelected(item);
    }


    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Keeping the menu lets message 6 update the confirm title later; returning true keeps the
        // menu shown.
        this.menuItem = menu;
        return true;
    }

    /**
     * Handles taps on search results; the cast requires friendRequest to be a
     * SendCardVisitRequest, so search picks go to sendCardBack.
     */
    public class RlvSelectFriend implements BaseAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            SendCardVisitRequest sendCardBack= (SendCardVisitRequest) friendRequest;
            sendCardBack.sendCardBack(selectFriends.get(position));
        }
    }

    private void showEmptyView(String emptyNote) {
        mInEmptyView.setVisibility(View.VISIBLE);
        tvNoView.setText(emptyNote);
    }

    /**
     * A size of 0 shows the empty view with emptyNote; any other size hides it.
     */
    public void setEmptyView(int size, String emptyNote) {//传入list长度，展示无数据界面
        if (size == 0) {
            showEmptyView(emptyNote);
        } else {
            mInEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Only afterTextChanged acts. It reads the whole box, removes every space character and reruns
     * the search, so "t om" searches "tom".
     */
    public class ChageTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String searchValue = searchEditText.getText().toString().replaceAll(" ", "");
            updateSelectFriends(searchValue);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }
}
