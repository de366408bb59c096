/*
 * Shows friends as an alphabetical expandable list headed by a fixed group of three actions, plus
 * a search mode that swaps in a filtered recycler list. Friends arrive through setFriendList and
 * bar names through reload's API call; updateView merges both and rebuilds groupList and
 * childList, whose indexes match the adapter's groups. Row clicks open add-friend, like-me,
 * group-send or conversation screens. A long press stores the row's indexes and shows a dialog
 * that posts back through MHandler to handMsg.
 */
package com.zalrerix.hiparty.module.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SideBar;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.BarNameResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.AddFriendActivity;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.LikeMeListActivity;
import com.zalrerix.hiparty.module.chat.RemarkFriendActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.adpter.FriendInfoAdapter;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendAdpter;
import com.zalrerix.hiparty.module.chat.view.AddFriendMenuView;
import com.zalrerix.hiparty.module.chat.view.FriendLongDialog;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.VerifyLib;
import com.zalrerix.hiparty.module.main.presenter.MessageFriendPresenter;

import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class HaoYouFragment extends MainBaseFragment {
    /**
     * Sets the order of letter groups built by updateView: the empty first entry is skipped, and
     * friends whose rankWord is "_" form a last group labelled "#".
     */
    public String[] strings = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "_"};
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
    @InjectView(R.id.add_friend_menu_view)
    AddFriendMenuView addFriendMenuView;
    private ArrayList<FriendResult.Friend> friendResult = new ArrayList<>();    ///总共好友
    /**
     * groupList.get(i) labels childList.get(i); after updateView, index 0 of both is the header
     * group with an empty label and three null rows.
     */
    private ArrayList<String> groupList = new ArrayList<>();  ///字母表
    private ArrayList<ArrayList<FriendResult.Friend>> childList = new ArrayList<>();  ///所有人
    /**
     * Friend list as last passed to setFriendList; updateView writes bar names into these same
     * Friend objects.
     */
    public List<FriendResult.Friend> friedns=new ArrayList<>();
    /**
     * height is the screen height in pixels, used to size the side bar.
     */
    private int height,childId,groupId;
    private FriendInfoAdapter friendInfoAdapter;
    private SelectFriendAdpter selectFriendAdpter;
    private final int SET_FRIEND_HEIGHT=1;
    private MainFrameActivity indexActivity;
    /**
     * Search results shown by rlvFriends; null until the first search.
     */
    private ArrayList<FriendResult.Friend> selectFriends;
    private View view;
    private ArrayList<BarNameResult.FriendBarList> friendBarLists = new ArrayList<>();
    /**
     * Footer showing the friend count, created once on the first updateView.
     */
    private TextView textView;
    private UserPrefs userPrefs;
    private MHandler mHandler;

    /**
     * Holds the fragment only weakly, so a pending message does not keep a destroyed fragment in
     * memory; once the fragment is collected, messages are ignored.
     */
    private static class MHandler extends Handler {
        private WeakReference<HaoYouFragment> haoYouReference;

        public MHandler(HaoYouFragment haoYouFragment) {
            super();
            this.haoYouReference = new WeakReference<HaoYouFragment>(haoYouFragment);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (haoYouReference.get() != null) {
                haoYouReference.get().handMsg(msg);

            }
        }
    }

    @Override
    public void onDestroy() {
        mHandler=null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_friends, container, false);
        // Binding must precede every field access below; the casts that follow assume the host is
        // MainFrameActivity.
        ButterKnife.inject(this, view);
        addFriendMenuView.setMainFrameActivity((MainFrameActivity) getActivity());
        indexActivity = (MainFrameActivity) getActivity();
        mHandler = new MHandler(this);
        friendSideBar.setNoSelectCoror(Color.rgb(96, 96, 96));
        height = CommonMethod.getHeightPixels(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) friendSideBar.getLayoutParams();
        // The side bar takes two thirds of the screen height, e.g. 1920 px gives 1280 px; integer
        // division rounds down.
        params.height = height * 2 / 3;
        friendSideBar.setLayoutParams(params);
        friendSideBar.invalidate();
        // Starts in list mode: the search placeholder is shown and the search bar hidden.
        sousuoRoundNote.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        reSearch.setText(getString(R.string.cancel));
        // Data fetched here is shown only when the call succeeds; until then updateView runs only
        // if setFriendList asks for a refresh.
        reload();
        friendListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group 0 is the header built by updateView; its children 0, 1 and 2 open
                // add-friend (only when VerifyLib.isCompleteData passes), the like-me list, and
                // group sending with select type "6".
                if (groupPosition == 0) {
                    if (childPosition == 0) {
                        if(VerifyLib.isCompleteData(getActivity())){
                            Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                            // This is started from the fragment, so its result arrives in this
                            // fragment's onActivityResult. The other codes are started from the
                            // activity and go there.
                            startActivityForResult(intent, MessageFriendPresenter.ADD_FRIEND);
                        }

                    } else if (childPosition == 1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LikeMeListActivity.class);
                        indexActivity.startActivityForResult(intent, MessageFriendPresenter.LIKE_ME);
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(getActivity(), SelectFriendActivity.class);
                        intent.putExtra(SelectFriendActivity.SELECT_TYPE, "6");
                        indexActivity.startActivityForResult(intent, MessageFriendPresenter.SEND_GROUP_FRIEND_DATA);

                    }
                } else {
                    // Letter groups start at index 1 in childList too, so the clicked row maps
                    // straight to a friend.
                    gotoConverstion(childList.get(groupPosition).get(childPosition));
                }
                return false;
            }
        });
        friendListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a ViewHolder tag, such as the count footer, give null and are
                // ignored.
                FriendInfoAdapter.ViewHolder groupTag = (FriendInfoAdapter.ViewHolder) view.getTag();
                if (groupTag != null) {
                    // Kept in fields because handMsg reads them later, when the dialog posts
                    // FriendLongDialog.REMARK_FRIEND.
                    groupId = groupTag.groupId;
                    childId = groupTag.childId;
                    FriendResult.Friend friend = childList.get(groupId).get(childId);
                    // Header rows hold null, so a long press there opens nothing.
                    if (friend != null) {
                        String remarkName = friend.getRemarkName();
                        FriendLongDialog friendDialog = new FriendLongDialog(getActivity());
                        friendDialog.show();
                        friendDialog.setValueView(mHandler, FriendLongDialog.REMARK_FRIEND, remarkName);
                    }

                }
                // Returning true consumes the long press even when no dialog opens.
                return true;
            }
        });

        friendListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps every group expanded, since updateView expands them
                // all.
                return true;
            }
        });
        searchEditText.addWatcher(new ChageTextWatcher());
        friendSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the group whose label equals the touched letter; a letter with no
                // friends matches nothing and leaves the list where it is.
                for (int i = 0; i < groupList.size(); i++) {
                    if (s.equals(groupList.get(i))) {
                        friendListView.setSelectedGroup(i);
                    }
                }
            }
        });
        setRightFirstImageViewResource(R.mipmap.more_pressed);
        return view;
    }

    /**
     * Copies the given list into friedns; with refresh false the new data waits for the next
     * updateView, such as the one reload triggers.
     */
    public void setFriendList(List<FriendResult.Friend> friendList,boolean refresh){
        friedns.clear();
        friedns.addAll(friendList);
        if(refresh){
            updateView(null);
        }
    }


    /**
     * Left empty; a click on re_search still reaches reSearch, because the injector calls both
     * methods.
     */
    @OnClick(R.id.re_search)
    public void myClick() {
    }

    @OnClick(R.id.rl_search)
    public void rlSearch() {
        rlSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Enters search mode: shows the search bar and result list, hides the grouped list and
     * placeholder, and opens the keyboard on the inner edit field.
     */
    @OnClick(R.id.sousuo_round_note)
    public void sousuoRoundNote() {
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

    /**
     * Leaves search mode. If the text watcher fires on the cleared text, updateSelectFriends("")
     * hides the list and shows the empty hint; the visibility lines after it then set the final
     * state.
     */
    public void carryReSearch(){
        searchEditText.setText("");
        friendListView.setVisibility(View.VISIBLE);
        rlvFriends.setVisibility(View.GONE);
        sousuoRoundNote.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        tvSelectEmpty.setVisibility(View.GONE);
        // Both guards cover a call before any search has run, when neither the list nor its
        // adapter exists yet.
        if (selectFriends != null)
            selectFriends.clear();
        if(selectFriendAdpter!=null)
            selectFriendAdpter.notifyDataSetChanged();
        indexActivity.closeSoftInput();
    }
    public void reload() {
        userPrefs = UserPrefs.get(getActivity());
        HiPartyApi.getBarName(new ApiCallback<BarNameResult>(getActivity()){
            @Override
            public void onSuccess(BarNameResult result) {
                // Only a result with a non-null friendBarList replaces the stored bar names and
                // rebuilds the view; otherwise the old names stay.
                if(result.result!=null&&result.result.friendBarList!=null){
                    friendBarLists=result.result.friendBarList;
                    updateView(null);
                }
            }
        });
    }

    public void loadMore() {
    }

    /**
     * Can run many times; each run clears friendResult, groupList and childList first, so nothing
     * is duplicated.
     */
    public void updateView(BaseResult result) {
        friendResult.clear();
        for (int i = 0; i < friedns.size(); i++) {
            FriendResult.Friend friendList = friedns.get(i);
            // Copies the bar name of the entry with the same friendId onto the Friend object
            // itself; if several entries match, the last one wins.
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
        // Walks strings in order, so groups come out alphabetically. A label is added only while
        // childList and groupList have equal size, that is on the first match for this letter.
        // Example: rankWords B, _, B give groups B and # with children [first B, second B] and
        // [the _ friend]. A friend whose rankWord is null or not in strings lands in no group.
        for (int i = 0; i < strings.length; i++) {
            ArrayList<FriendResult.Friend> friendsInGroup = new ArrayList<>();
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
                        friendsInGroup.add(friendResult.get(j));
                    }
                }
                if (friendsInGroup != null && friendsInGroup.size() > 0) {
                    childList.add(friendsInGroup);
                }
            }
        }

        ArrayList<FriendResult.Friend> childFriends = new ArrayList<>();

        // three placeholder rows for the fixed header group
        childFriends.add(null);
        childFriends.add(null);
        childFriends.add(null);
        // Inserting at 0 shifts every letter group up by one, which the click handlers rely on.
        groupList.add(0, "");
        childList.add(0, childFriends);
        // The adapter is created once and afterwards given the rebuilt lists.
        if (friendInfoAdapter == null) {
            friendInfoAdapter = new FriendInfoAdapter(childList, groupList, getActivity());
            friendListView.setAdapter(friendInfoAdapter);
        } else {
            friendInfoAdapter.setFriendInfoAdapter(childList, groupList);
        }
        for (int i = 0; i < friendInfoAdapter.getGroupCount(); i++) {
            friendListView.expandGroup(i);
        }
        // addFooterView must run only once, so the footer is built on the first pass and reused.
        if (textView == null) {
            textView = new TextView(getContext());
            AbsListView.LayoutParams viewLayoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommonMethod.dip2px(40.0F));
            textView.setLayoutParams(viewLayoutParams);
            textView.setGravity(Gravity.CENTER);
            friendListView.addFooterView(textView);
            textView.setTextAppearance(getContext(), R.style.text4_15);
        }
        // The count uses friedns, so friends left out of every group are still counted; with 12
        // friends the text reads 12位好友.
        if (friedns.size() > 0) {
            textView.setText(friedns.size() + "位好友");
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }

    }

    public void gotoConverstion(FriendResult.Friend mFriend) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("targetId", mFriend.friendId);
        intent.putExtra("remarkName", mFriend.remarkName);
        intent.putExtra("avatar", mFriend.avatar);
        intent.putExtra("reason", mFriend.reason);
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getValue());
        indexActivity.startActivityForResult(intent, MessageFriendPresenter.FRIEND_CONVERSATION);
    }

    public class ChageTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Spaces are stripped anywhere in the query, so "a b" searches for "ab".
            String searchValue = searchEditText.getText().toString().replaceAll(" ", "");
            updateSelectFriends(searchValue);
        }
    }

    /**
     * Searches childList rather than friedns, so only grouped friends are found, and skips the
     * header's null rows. The remark name is matched if set, otherwise the nickname. The whole
     * query is checked once lowercased and once uppercased: "ab" finds "xab" and "XAB" but not
     * "Ab". An empty query gives no results and shows the empty hint.
     */
    public void updateSelectFriends(String selectContent) {
        String searchValueLowerCase = selectContent.toLowerCase();
        String searchValueUpperCase = selectContent.toUpperCase();
        if (selectFriends == null) {
            selectFriends = new ArrayList<FriendResult.Friend>();
        } else {
            selectFriends.clear();
        }
        if (!"".equals(selectContent)) {
            for (int i = 0; i < childList.size(); i++) {
                ArrayList<FriendResult.Friend> friendLists = childList.get(i);
                for (int j = 0; j < friendLists.size(); j++) {
                    FriendResult.Friend friendList = friendLists.get(j);
                    if (friendList != null) {
                        if (friendList.remarkName != null && !"".equals(friendList.remarkName)) {
                            if (friendList.remarkName.contains(searchValueLowerCase) || friendList.remarkName.contains(searchValueUpperCase)) {
                                selectFriends.add(childList.get(i).get(j));
                            }
                        } else {
                            if (friendList.nickName != null && (friendList.nickName.contains(searchValueLowerCase) || friendList.nickName.contains(searchValueUpperCase))) {
                                selectFriends.add(childList.get(i).get(j));
                            }
                        }
                    }
                }
            }
        }
        if (selectFriends.size() > 0) {
            friendListView.setVisibility(View.GONE);
            rlvFriends.setVisibility(View.VISIBLE);
            tvSelectEmpty.setVisibility(View.GONE);
        } else {
            friendListView.setVisibility(View.GONE);
            rlvFriends.setVisibility(View.GONE);
            tvSelectEmpty.setVisibility(View.VISIBLE);
        }
        // The adapter is built once around selectFriends; later searches only notify it, which
        // works because that list is refilled in place.
        if (selectFriendAdpter == null) {
            selectFriendAdpter = new SelectFriendAdpter(getActivity(), selectFriends);
            rlvFriends.setRecyclerViewAdapter(selectFriendAdpter);
            rlvFriends.setLayoutManager(new LinearLayoutManager(getActivity()));
            selectFriendAdpter.setOnItemClickListener(new RlvSelectFriend());
        } else {
            selectFriendAdpter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes selectFriends, which the adapter displays; the conversation opens first,
     * then search mode is left and the results cleared.
     */
    public class RlvSelectFriend implements BaseAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            gotoConverstion(selectFriends.get(position));
            carryReSearch();
        }
    }

    public void handMsg(Message msg) {
        switch (msg.what) {
            // The friend is the one from the last long click.
            case FriendLongDialog.REMARK_FRIEND:
                Intent intent = new Intent(getActivity(), RemarkFriendActivity.class);
                intent.putExtra("friendId", childList.get(groupId).get(childId).friendId);
                indexActivity.startActivityForResult(intent, MessageFriendPresenter.REMARK_FRIEND);
                break;
            default:
                break;
        }

    }

    /**
     * Must not run before updateView has created the adapter, which stays null until then.
     */
    public void friendAdpterChange() {
        friendInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 21 with RESULT_OK is forwarded to the host activity; every other
        // result stops here, without calling the base class.
        if (21 == requestCode && resultCode == Activity.RESULT_OK) {
            indexActivity.onActivityResult(requestCode, resultCode, data);
            return;
        }



    }

    @Override
    void rightFirstImageOnClick() {
        // Toggles the add-friend menu; a menu left INVISIBLE is not changed.
        if(addFriendMenuView.getVisibility() == View.VISIBLE){
            addFriendMenuView.setVisibility(View.GONE);
        }else if(addFriendMenuView.getVisibility() == View.GONE){
            addFriendMenuView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    void rightSecondImageOnClick() {

    }

    @Override
    void rightTextOnClick() {

    }

    /**
     * The title bar icon belongs to the host activity, so it is set again whenever this fragment
     * becomes visible; the menu is closed on both hide and show.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden)
            setRightFirstImageViewResource(R.mipmap.more_pressed);
        addFriendMenuView.setVisibility(View.GONE);
    }
}
