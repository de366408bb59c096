/*
 * Hosts two fragments in one frame and swaps them with hide/show so each keeps its state. The
 * bar's users fragment is added at creation, and the hi tasks fragment is built on the first tap
 * of its tab. onCreate copies the saved search condition into the static sex and localFlag, which
 * FiltersDialog changes and the users list reads after postFilter broadcasts FILTER_USER. The
 * activity stays registered on the default EventBus from onCreate to onDestroy, and onEvent turns
 * the task tab's red dot on or off from string events.
 */
package com.zalrerix.hiparty.module.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.entity.UserSearchCondition;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.module.social.HiTaskFragment;
import com.zalrerix.hiparty.module.user.view.FiltersDialog;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.util.SexHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * A bar's screen: the people at the bar (UserSmallListFragment, filtered through FiltersDialog)
 * and the bar's hi tasks (HiTaskFragment), one tab each.
 */
public class UsersNewListActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_BARID = "EXTRA_BARID";
    /**
     * 当前筛选条件, FiltersDialog 写入, UserSmallListFragment 读取
     */
    public static int localFlag = 0;
    /**
     * Static, so every instance and the filter dialog share one value; onCreate overwrites the
     * default 2 with the saved condition.
     */
    public static int sex = 2;

    private long barId;
    private TextView tabUsers;
    private TextView tabTasks;
    private View taskRedDot;
    private Fragment usersFragment;
    private Fragment tasksFragment;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_new_list);
        // A missing extra gives barId 0, which both fragments and the name lookup then use.
        barId = getIntent().getLongExtra(EXTRA_BARID, 0);
        // The statics are set before the users fragment is created, so its first load sees the
        // saved filter.
        UserSearchCondition condition = SexHelper.getSearchCondition(this);
        sex = condition.sex;
        localFlag = condition.localFlag;
        setRightText(getString(R.string.users_filter));
        setTitle(getBarName(), true, true);

        tabUsers = (TextView) findViewById(R.id.tabUsers);
        tabTasks = (TextView) findViewById(R.id.tabTasks);
        taskRedDot = findViewById(R.id.taskRedDot);
        tabUsers.setOnClickListener(this);
        tabTasks.setOnClickListener(this);

        Bundle args = new Bundle();
        args.putLong(EXTRA_BARID, barId);
        usersFragment = new UserSmallListFragment();
        usersFragment.setArguments(args);
        // currentFragment must be set here because showFragment hides it on the first tab switch.
        currentFragment = usersFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.usersFrameLayout, usersFragment).commit();
        tabUsers.setSelected(true);
        // Registered after the views exist, because onEvent touches taskRedDot.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks the bar up in the local baseBarInfoList table, keyed by barId as a string. No row, an
     * empty name or any exception gives the generic R.string.users_bar_title.
     */
    private String getBarName() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("barId", String.valueOf(barId));
            List<BarInfoResult.BarInfo> bars = new SqlInfoDao(this, "baseBarInfoList").getSelectObject(map, BarInfoResult.BarInfo.class);
            if (bars != null && bars.size() > 0 && !TextUtils.isEmpty(bars.get(0).getName())) {
                return bars.get(0).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getString(R.string.users_bar_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabUsers:
                showFragment(usersFragment);
                break;
            case R.id.tabTasks:
                // Opening the tasks tab clears the dot, whether or not it was showing.
                taskRedDot.setVisibility(View.GONE);
                // Built once with the bar id and then kept, so later taps reuse the same fragment
                // and its loaded list.
                if (null == tasksFragment) {
                    Bundle args = new Bundle();
                    args.putLong(HiTaskFragment.EXTRA_BARID, barId);
                    tasksFragment = new HiTaskFragment();
                    tasksFragment.setArguments(args);
                }
                showFragment(tasksFragment);
                // Posted on every tap of the tasks tab, including when that tab is already
                // showing.
                EventBus.getDefault().post(EventAction.INIT_SHOW_CASE);
                break;
        }
        // Selection is recomputed from currentFragment, so the tab states match what showFragment
        // left on screen.
        tabUsers.setSelected(currentFragment == usersFragment);
        tabTasks.setSelected(currentFragment == tasksFragment);
    }

    private void showFragment(Fragment fragment) {
        // A tap on the tab already shown changes nothing; hiding it first would blank the frame.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().hide(currentFragment);
        // The first visit adds the fragment and later visits only show it, so it is never added
        // twice.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.usersFrameLayout, fragment);
        }
        // commitNow applies the change before returning, so isAdded() is already true on the next
        // tap and currentFragment matches the screen.
        ft.commitNow();
        currentFragment = fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // R.id.right_first opens FiltersDialog; the item is consumed here and not passed to the
        // base class.
        if (item.getItemId() == R.id.right_first) {
            new FiltersDialog(this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FiltersDialog calls this once sex and localFlag hold the new choice.
     */
    public void postFilter() {
        // Carries no data: receivers read sex and localFlag from this class.
        EventBus.getDefault().post(EventAction.FILTER_USER);
    }

    /**
     * UserSmallListFragment posts NEW_MSG / NO_NEW_MSG when the bar has new hi tasks or none.
     */
    public void onEvent(String eventAction) {
        // NEW_MSG lights the dot only while the tasks tab is not on screen. Before that tab is
        // first opened, tasksFragment is null and so differs from currentFragment, and the dot
        // shows. NO_NEW_MSG always hides the dot.
        if (EventAction.NEW_MSG.equals(eventAction) && currentFragment != tasksFragment) {
            taskRedDot.setVisibility(View.VISIBLE);
        } else if (EventAction.NO_NEW_MSG.equals(eventAction)) {
            taskRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches onEvent after the screen is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
