/*
 * Hosts the main screen: a four-tab bar that swaps fragments in one container, a title bar whose
 * head image opens a side drawer menu, and red-dot badges driven by preferences, broadcasts and a
 * game-count request. onCreate binds the views, builds the presenters and listeners, sets up the
 * tabs, shows the first fragment and then registers the broadcast receiver; each step relies on
 * objects created by the steps before it. Tab fragments are created on first selection and
 * afterwards hidden and shown, with selectFragment naming the visible one. The presenters do the
 * navigation and network work, and they call back through the IMainView and LocationView methods
 * here.
 */
package com.zalrerix.hiparty.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.config.Global;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CheckAppUpdateResult;
import com.zalrerix.hiparty.entity.result.GameCountResule;
import com.zalrerix.hiparty.module.Advertisement.AdItem;
import com.zalrerix.hiparty.module.Advertisement.AdPageDialog;
import com.zalrerix.hiparty.module.Advertisement.AdProvider;
import com.zalrerix.hiparty.module.main.presenter.LocationPresenter;
import com.zalrerix.hiparty.module.main.presenter.MainPagePresenter;
import com.zalrerix.hiparty.module.main.presenter.MessageFriendPresenter;
import com.zalrerix.hiparty.module.main.view.IMainView;
import com.zalrerix.hiparty.module.main.view.LocationView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.SingletonToast;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener for the drawer menu rows and as the drawer listener that
 * refreshes the game dot when the drawer opens. It is also the view for both MainPagePresenter and
 * LocationPresenter, each of which receives this activity as both context and view.
 */
public class MainFrameActivity extends BaseActivity implements View.OnClickListener, IMainView, DrawerLayout.DrawerListener,LocationView {
    @InjectView(R.id.mainTabLayout)
    TabLayout mainTabLayout;
    @InjectView(R.id.mainFrameLayout)
    FrameLayout mainFrameLayout;
    @InjectView(R.id.mainFrametitle)
    BaseTitleView titleView;
    /**
     * Badge on the third tab's custom view; initTabLayout sets it and the message.number broadcast
     * updates it.
     */
    public TextView viewNumber;

    /**
     * The fragment currently shown in mainFrameLayout. Every tab switch hides it before showing or
     * adding the next one, and the title-bar click listeners forward to it. initFragment sets it,
     * so it is not null once onCreate returns.
     */
    private MainBaseFragment selectFragment;
    public MainBaseFragment hyFragment;
    public MainBaseFragment sqFragment;
    public MainBaseFragment xxFragment;
    public MainBaseFragment cjFragment;
    /**
     * Created at the end of initTabLayout and shared by the message and friend tabs, the receiver
     * and onActivityResult.
     */
    public MessageFriendPresenter messagePresenter;
    FragmentManager fragmentManager;
    /**
     * Cached cast of xxFragment, filled lazily by onRestart.
     */
    private XiaoXiFragment xiaoXiFragment;
    public View view_hy;
    public View view_sq;
    public View view_xx;
    public View view_cj;


    @InjectView(R.id.myCardLayout)
    View myCardLayout; // 卡券
    @InjectView(R.id.memberLayout)
    View memberLayout; // 会员中心
    @InjectView(R.id.myGiftLayout)
    View myGiftLayout; // 我的礼物
    @InjectView(R.id.shareLayout)
    View shareLayout; // 邀请有奖
    @InjectView(R.id.storeLayout)
    View storeLayout; // Hi币商城
    @InjectView(R.id.quanmingduobaoLayout)
    View quanmingduobaoLayout; // 全民夺宝
    @InjectView(R.id.tv_kaquan_dot)
    View tv_kaquan_dot;// 领取卡券dot
    @InjectView(R.id.tv_game_dot)
    View tv_game_dot;// 游戏dot
    @InjectView(R.id.settingLayout)
    View settingLayout; // 设置
    @InjectView(R.id.ll_qr_code)
    View QRCode; // 好友识别码
    @InjectView(R.id.helpLayout)
    View helpLayout; // 帮助
    @InjectView(R.id.userLayout)
    View userLayout;
    @InjectView(R.id.handImage)
    CircleImageView handImage;
    @InjectView(R.id.markerConnText)
    TextView markerConnText;
    @InjectView(R.id.markerConnLayout)
    View markerConnLayout;
    @InjectView(R.id.markerNickName)
    TextView markerNickName;
    UserPrefs userPrefs;

    @InjectView(R.id.tv_one_yin_wen)
    TextView tvOneYinWen;
    @InjectView(R.id.tv_two_yin_wen)
    TextView tvTwoYinWen;
    @InjectView(R.id.tv_three_yin_wen)
    TextView tvThreeYinWen;
    @InjectView(R.id.tv_game_txt)
    TextView tvGameTxt;
    @InjectView(R.id.tv_seven_yin_wen)
    TextView tv_seven_yin_wen;
    @InjectView(R.id.tv_four_yin_wen)
    TextView tvFourYinWen;
    @InjectView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.include_menu)
    View leftMenu;
    @InjectView(R.id.setRedDot)
    View setRedDot;


    private MainPagePresenter presenter;

    /**
     * Time in ms of the last back-key press, 0 until the first press; onKeyDown measures the next
     * press against it.
     */
    private long SYSTEM_TIME;
    private LocationPresenter locationPresenter;
    /**
     * Request code that, when answered with RESULT_OK, makes onActivityResult call
     * presenter.onTheScene().
     */
    public static final int COMPLETE_DATA = 77;
    //广告弹窗
    AdPageDialog adPageDialog;
    /**
     * Holds the count from the last game-count reply. While it is 0, showHeadRed asks the server
     * again; any other value lights the dot without a request. Clicking the game row resets it to
     * 0.
     */
    private int headRed;//头部游戏红点数量


    /**
     * Handles the five actions registered in registerBroadcast, two of which share the message
     * branch. It reads presenter, messagePresenter and viewNumber, so it must not be registered
     * before init and initTabLayout have run.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.zalrerix.hiparty.module.main.MarkerActivity.wifiBroadcast".equals(intent.getAction())) {
                presenter.onTheScene();
            } else if ("com.get.message.push".equals(intent.getAction())||"com.zalrerix.hiparty.base.baseActivty.broadcastReceiver".equals(intent.getAction())) {
                messagePresenter.onRevice(context, intent);
            } else if ("com.zalrerix.hiparty.cuppub.red".equals(intent.getAction())) {
                tv_kaquan_dot.setVisibility(View.VISIBLE);
                titleView.setHeadViewRedPointVisibility(View.VISIBLE);
            } else if ("com.zalrerix.hiparty.message.number".equals(intent.getAction())) {
                // Badge rule, with 0 as the default when the extra is absent. A count from 1 to 99
                // shows the number (42 shows "42"), a count above 99 shows "..." (150 does), and 0
                // or a negative count hides the badge.
                int messageNumber = intent.getIntExtra("messageNumber", 0);
                if (messageNumber <= 99 && messageNumber > 0) {
                    viewNumber.setText("" + messageNumber);
                    viewNumber.setVisibility(View.VISIBLE);
                } else if (messageNumber > 99) {
                    viewNumber.setText("...");
                    viewNumber.setVisibility(View.VISIBLE);
                } else {
                    viewNumber.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The order matters. inject must come before init, which uses the bound views. initTabLayout
     * creates messagePresenter and viewNumber, which the tab listener and the receiver read.
     * initFragment creates fragmentManager before any user tab selection can call addFragment or
     * showFragment. The receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);

        ButterKnife.inject(this);
        init();
        initTabLayout();
        initFragment();
        registerBroadcast();

    }

    /**
     * Loads preferences, creates both presenters and starts the version, wifi and activity
     * requests, then wires the drawer rows and sets the initial update dot. The header red point
     * follows one rule across this class: it stays visible while the card dot, the game dot or the
     * update dot is visible. A branch that hides one of them hides the header point only if the
     * others are off.
     */
    private void init() {
        userPrefs = UserPrefs.get(this);
        presenter = new MainPagePresenter(this, this);
        locationPresenter = new LocationPresenter(this, this);
        presenter.checkVersion();
        presenter.loaderWifi();
        presenter.updateActivity();
        adPageDialog = new AdPageDialog(this);
        titleView.setHeadImageView(R.mipmap.morentouxiang);
        // Tapping the head image logs an analytics event and opens the drawer, and the open drawer
        // in turn triggers onDrawerOpened and a game-count refresh.
        titleView.setHeadImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainFrameActivity.this, UMengCount.BarListLeftMenuBtn);
                drawerLayout.openDrawer(leftMenu);
            }
        });
        userLayout.setOnClickListener(this);
        drawerLayout.addDrawerListener(this);
        memberLayout.setOnClickListener(this);
        quanmingduobaoLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        myGiftLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        QRCode.setOnClickListener(this);
        myCardLayout.setOnClickListener(this);
        leftMenu.setOnClickListener(this);

        tvOneYinWen.setTypeface(Global.typefaceTitle);
        tvTwoYinWen.setTypeface(Global.typefaceTitle);
        tvThreeYinWen.setTypeface(Global.typefaceTitle);
        tvGameTxt.setTypeface(Global.typefaceTitle);
        tvFourYinWen.setTypeface(Global.typefaceTitle);
        tv_seven_yin_wen.setTypeface(Global.typefaceTitle);
        // A pending app update lights the update dot and the header point. Otherwise the update
        // dot becomes INVISIBLE, which the other dot checks treat as off because they test only
        // for VISIBLE.
        if (userPrefs.getAppUpdate()) {
            titleView.setHeadViewRedPointVisibility(View.VISIBLE);
            setRedDot.setVisibility(View.VISIBLE);
        } else {
            // The header point stays up if the card or game dot is showing. The update dot is not
            // checked here because the next line turns it off.
            if (tv_kaquan_dot.getVisibility() == View.VISIBLE || tv_game_dot.getVisibility() == View.VISIBLE) {

            } else {
                titleView.setHeadViewRedPointVisibility(View.GONE);
            }
            setRedDot.setVisibility(View.INVISIBLE);
        }
    }

    public BaseTitleView getTitleView() {
        return titleView;
    }

    /**
     * Builds four custom tab views from one layout, gives each its own label and icon, and keeps
     * them in public fields. The tabs are added before the selection listener is installed, so
     * TabLayout's automatic selection of the first added tab never reaches the listener.
     * initFragment shows the first fragment instead.
     */
    private void initTabLayout() {
        mainTabLayout.removeAllTabs();
        view_sq = getLayoutInflater().inflate(R.layout.table_layout_item_view, mainTabLayout, false);
        view_cj = getLayoutInflater().inflate(R.layout.table_layout_item_view, mainTabLayout, false);
        view_xx = getLayoutInflater().inflate(R.layout.table_layout_item_view, mainTabLayout, false);
        view_hy = getLayoutInflater().inflate(R.layout.table_layout_item_view, mainTabLayout, false);

        ((TextView) view_sq.findViewById(R.id.tabItemText)).setText("社区");
        ((TextView) view_cj.findViewById(R.id.tabItemText)).setText("发现");
        ((TextView) view_xx.findViewById(R.id.tabItemText)).setText("消息");
        ((TextView) view_hy.findViewById(R.id.tabItemText)).setText("好友");

        ((ImageView) view_sq.findViewById(R.id.tabItemImage)).setImageResource(R.drawable.tab_item_sq_img);
        ((ImageView) view_cj.findViewById(R.id.tabItemImage)).setImageResource(R.drawable.tab_item_cj_img);
        ((ImageView) view_xx.findViewById(R.id.tabItemImage)).setImageResource(R.drawable.tab_item_xx_img);
        ((ImageView) view_hy.findViewById(R.id.tabItemImage)).setImageResource(R.drawable.tab_item_hy_img);
        // Only the third tab's view gets a count badge reference.
        viewNumber = (TextView) view_xx.findViewById(R.id.tabRedCount);
        mainTabLayout.addTab(mainTabLayout.newTab().setCustomView(view_sq));
        mainTabLayout.addTab(mainTabLayout.newTab().setCustomView(view_cj));
        mainTabLayout.addTab(mainTabLayout.newTab().setCustomView(view_xx));
        mainTabLayout.addTab(mainTabLayout.newTab().setCustomView(view_hy));
        mainTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Positions follow the add order above: 0 is sqFragment, 1 is cjFragment, 2 is
                // xxFragment and 3 is hyFragment. Each case adds its fragment on first use and
                // shows it on later visits, then records it as selectFragment and sets the title.
                // Only position 0 replaces the title text with the community tab strip.
                switch (tab.getPosition()) {
                    case 0:
                        // initFragment already creates sqFragment, so after onCreate this case
                        // takes the show path.
                        if (null == sqFragment) {
                            sqFragment = new CommunityFragment();
                            addFragment(selectFragment, sqFragment);
                        } else {
                            showFragment(selectFragment, sqFragment);
                        }
                        selectFragment = sqFragment;
                        titleView.titleTextView.setVisibility(View.GONE);
                        titleView.communityTabLayout.setVisibility(View.VISIBLE);
                        titleView.setTitleText("社区");
                        break;
                    case 1:
                        if (null == cjFragment) {
                            cjFragment = new ChangJinFragment();
                            addFragment(selectFragment, cjFragment);
                        } else {
                            showFragment(selectFragment, cjFragment);
                        }
                        selectFragment = cjFragment;
                        titleView.titleTextView.setVisibility(View.VISIBLE);
                        titleView.communityTabLayout.setVisibility(View.GONE);
                        titleView.setTitleText("发现");
                        break;
                    case 2:
                        // On first use the message fragment is wired to messagePresenter and given
                        // the presenter's current group and friend lists before it is added. Later
                        // visits call loadFriend to refresh instead.
                        if (null == xxFragment) {
                            xxFragment = new XiaoXiFragment();
                            XiaoXiFragment xiaoXiFragment = (XiaoXiFragment) xxFragment;
                            messagePresenter.setXiaoXiFragment(xiaoXiFragment);
                            xiaoXiFragment.setGroupFriends(messagePresenter.groupFriends, MainFrameActivity.this);
                            xiaoXiFragment.setFriendLists(messagePresenter.friendLists, MainFrameActivity.this);
                            addFragment(selectFragment, xxFragment);
                        } else {
                            showFragment(selectFragment, xxFragment);
                            messagePresenter.loadFriend();
                        }
                        selectFragment = xxFragment;
                        titleView.titleTextView.setVisibility(View.VISIBLE);
                        titleView.communityTabLayout.setVisibility(View.GONE);
                        titleView.setTitleText("消息");
                        break;
                    case 3:
                        // The friend fragment is wired the same way and receives the presenter's
                        // friend list, with false as the second argument.
                        if (null == hyFragment) {
                            hyFragment = new HaoYouFragment();
                            HaoYouFragment haoYouFragment = (HaoYouFragment) hyFragment;
                            messagePresenter.setHaoYouFragment(haoYouFragment);
                            haoYouFragment.setFriendList(messagePresenter.friendLists, false);
                            addFragment(selectFragment, hyFragment);
                        } else {
                            showFragment(selectFragment, hyFragment);
                            messagePresenter.loadFriend();
                        }
                        selectFragment = hyFragment;
                        titleView.titleTextView.setVisibility(View.VISIBLE);
                        titleView.communityTabLayout.setVisibility(View.GONE);
                        titleView.setTitleText("好友");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Assigned after the listener is set, but before any user tap can reach it, since the
        // listener reads it only when a tab is selected.
        messagePresenter = new MessageFriendPresenter(this);

    }

    /**
     * When the message tab is the visible one, the message fragment reloads as the activity comes
     * back from being stopped; the other tabs are left as they were.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (selectFragment == xxFragment) {
            if (null == xiaoXiFragment) {
                xiaoXiFragment = (XiaoXiFragment) xxFragment;
            }
            xiaoXiFragment.reload();
        }
    }

    /**
     * Creates the first tab's fragment and puts it in the container with a replace, the only
     * replace in this class. addFragment and showFragment later hide it rather than remove it.
     */
    private void initFragment() {
        sqFragment = new CommunityFragment();
        selectFragment = sqFragment;
        fragmentManager = getSupportFragmentManager();
        replaceFragment(sqFragment);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.mainFrameLayout, fragment);
        ft.setCustomAnimations(android.R.anim.fade_in, R.anim.umeng_socialize_fade_out);
        ft.commit();
    }

    /**
     * Hides the outgoing fragment and adds the new one in a single transaction, so both stay
     * attached and keep their state for later showFragment calls.
     */
    private void addFragment(Fragment hideFragment, Fragment addFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(hideFragment).add(R.id.mainFrameLayout, addFragment);
        ft.setCustomAnimations(android.R.anim.fade_in, R.anim.umeng_socialize_fade_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    /**
     * Switches between two fragments that are already added by hiding one and showing the other.
     */
    private void showFragment(Fragment hideFragment, Fragment showFragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(hideFragment).show(showFragment);
        ft.setCustomAnimations(android.R.anim.fade_in, R.anim.umeng_socialize_fade_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    /**
     * Rereads preferences on each return, so an avatar, nickname, dot or heartbeat time set on
     * other screens takes effect. It then refreshes the game dot, checks the heartbeat interval
     * and may fetch an ad, calling super last.
     */
    @Override
    protected void onResume() {
        userPrefs = UserPrefs.get(this);

        // The same avatar URL loads into both the drawer image and the title head. An empty URL or
        // a failed load leaves the default image in both.
        if (!TextUtils.isEmpty(userPrefs.getAvatarURL())) {
            Picasso.with(App.getInstance()).load(userPrefs.getAvatarURL())
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(App.getInstance())
                    .into(handImage);
            Picasso.with(App.getInstance()).load(userPrefs.getAvatarURL())
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(App.getInstance())
                    .into(titleView.getHeadImageView());
        } else {
            handImage.setImageResource(R.mipmap.morentouxiang);
            titleView.setHeadImageView(R.mipmap.morentouxiang);
        }
        // isShown also needs every ancestor to be visible, unlike the getVisibility checks
        // elsewhere. A game dot that is shown is refreshed only once now passes the stored
        // expiration time. Otherwise showHeadRed runs, and it asks the server only while headRed
        // is 0.
        if (tv_game_dot.isShown()) {
            if (new Date().getTime() > userPrefs.getExpirationTime()) {
                showHeadRed();
            }
        } else {
            showHeadRed();
        }
        // A pending coupon flag in preferences relights the card dot and the header point;
        // clicking the card row clears the flag.
        if (userPrefs.getCupPun()) {
            tv_kaquan_dot.setVisibility(View.VISIBLE);
            titleView.setHeadViewRedPointVisibility(View.VISIBLE);
        }
        String nickName = userPrefs.getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            markerNickName.setText(nickName);
            markerConnText.setText("ID: " + userPrefs.getHiId());
        } else {
            // Without a nickname, the ID row is hidden and a prompt string takes the place of the
            // name.
            markerConnLayout.setVisibility(View.GONE);
            markerNickName.setText(getString(R.string.map_complete_nickname));
        }
        //下面的就是来判断用户时候发送心跳记录。如果大于10分钟就重新激活一次。
        long SEND_ONTHESENCE_TIME = 10 * 60 * 1000;
        // A stored time of 0 skips the check entirely. Otherwise, 700,000 ms since the last send
        // exceeds the 600,000 ms limit and calls onTheScene, while 300,000 ms does nothing.
        long senceTime = userPrefs.getSendOnTheSenceTime();
        long nowTime = new Date().getTime();
        if (0 != senceTime) {
            long timedifference = nowTime - senceTime;
            if (timedifference > SEND_ONTHESENCE_TIME) {
                presenter.onTheScene();
            }
        }

        // Runs only when the ad dialog is not already showing. An AdProvider is built on a new
        // thread with 8 * 60 * 60 * 1000 = 28,800,000 ms, eight hours, as its second argument. Its
        // callback shows the dialog and fills it with the returned list.
        if (!adPageDialog.isShowing()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new AdProvider(MainFrameActivity.this, 8 * 60 * 60 * 1000, new AdProvider.GetAdCallback() {
                        @Override
                        public void onResult(List<AdItem> adList) {
                            adPageDialog.show();
                            adPageDialog.initDialog(adList);
                        }
                    });
                }
            }).start();
        }
        super.onResume();
    }

    /**
     * With no cached count, it requests the game count and passes the last server time stored in
     * preferences. The reply sets headRed and the game dot, clears the header point only when the
     * card and update dots are also off, and stores the new server and expiration times, which the
     * next request and onResume read. With a cached count, it just shows the dots.
     */
    public void showHeadRed() {
        if (headRed == 0) {
            HiPartyApi.getGameCount(new ApiCallback<GameCountResule>(this) {
                                        @Override
                                        public void onSuccess(GameCountResule baseResult) {
                                            // A reply count of 0 keeps headRed at 0, so the next
                                            // call requests again.
                                            headRed = baseResult.result.count;
                                            if (baseResult.result.count > 0) {
                                                tv_game_dot.setVisibility(View.VISIBLE);
                                                titleView.setHeadViewRedPointVisibility(View.VISIBLE);
                                            } else {
                                                tv_game_dot.setVisibility(View.GONE);
                                                if (tv_kaquan_dot.getVisibility() == View.VISIBLE || setRedDot.getVisibility() == View.VISIBLE) {

                                                } else {
                                                    titleView.setHeadViewRedPointVisibility(View.GONE);
                                                }
                                            }
                                            userPrefs.setGameServerTime(baseResult.result.serverTime);
                                            userPrefs.setExpirationTime(baseResult.result.expirationTime);
                                            userPrefs.save();
                                        }
                                    }
                    , userPrefs.getGameServerTime());
        } else {
            tv_game_dot.setVisibility(View.VISIBLE);
            titleView.setHeadViewRedPointVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops location work and unregisters the receiver that onCreate registered before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        locationPresenter.onDestroyLocation();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalrerix.hiparty.module.main.MarkerActivity.wifiBroadcast");
        intentFilter.addAction("com.get.message.push");
        intentFilter.addAction("com.zalrerix.hiparty.cuppub.red");
        intentFilter.addAction("com.zalrerix.hiparty.message.number");
        intentFilter.addAction("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver");
        // Because Config.BROADCAST_PERMISSION is passed as the permission, only broadcasts from
        // senders holding it reach this receiver.
        registerReceiver(broadcastReceiver, intentFilter, Config.BROADCAST_PERMISSION, null);
    }

    /**
     * Dispatches the drawer rows by id, mostly logging an analytics event and asking the presenter
     * to open the matching screen. leftMenu and any other id fall through the switch with no
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qr_code:
                MobclickAgent.onEvent(this, UMengCount.LeftMenuQrCodeBtn);
                presenter.toMeVisitCardActivity();
                break;
            case R.id.shareLayout:
                MobclickAgent.onEvent(this, UMengCount.LeftMenuInvitePage);
                presenter.toInviteActivity();
                break;
            case R.id.userLayout:
                MobclickAgent.onEvent(this, UMengCount.LeftMenuAvatarBtn);
                presenter.toSpaceActivity();
                break;
            case R.id.memberLayout:
                MobclickAgent.onEvent(this, UMengCount.LeftMenuMyWinePage);
                presenter.toMemberActivity();
                break;
            case R.id.myGiftLayout:
                MobclickAgent.onEvent(this, UMengCount.LeftMenuMyGiftPage);
                presenter.toMyGiftActivity();
                break;
            case R.id.myCardLayout:
                // Opening the card page clears the card dot and its saved flag. It drops the
                // header point unless the game dot or the update dot is still visible.
                if (tv_kaquan_dot.isShown()) {
                    tv_kaquan_dot.setVisibility(View.GONE);
                    userPrefs.setCupPub(false);
                    userPrefs.save();
                    if (tv_game_dot.getVisibility() == View.VISIBLE || setRedDot.getVisibility() == View.VISIBLE) {

                    } else {
                        titleView.setHeadViewRedPointVisibility(View.GONE);
                    }
                }
                presenter.toCouponPage();
                break;
            case R.id.storeLayout:
                MobclickAgent.onEvent(this, UMengCount.LeftMenuMyHiCoinPage);
                presenter.toMyHIBActivity();
                break;
            case R.id.quanmingduobaoLayout:
                MobclickAgent.onEvent(this, UMengCount.LeftMenuGamePage);
                if (tv_game_dot.isShown()) {
                    tv_game_dot.setVisibility(View.GONE);
                    if (tv_kaquan_dot.getVisibility() == View.VISIBLE || setRedDot.getVisibility() == View.VISIBLE) {

                    } else {
                        titleView.setHeadViewRedPointVisibility(View.GONE);
                    }
                }
                // Clearing headRed makes the next showHeadRed ask the server again instead of
                // relighting the game dot from the cached count.
                headRed = 0;
                presenter.toGamePage();
                break;
            case R.id.settingLayout:
                presenter.toSettingActivity();
                break;
            case R.id.helpLayout:
                presenter.toHelpPage();
                break;
        }

    }

    /**
     * Starts location updates, which come back through onLocationChanged and go on to
     * presenter.onSearchCloud.
     */
    public void startLoaction() {
        locationPresenter.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        presenter.onSearchCloud(aMapLocation);
    }

    /**
     * The presenter calls this when the user is not on the scene, and the activity answers by
     * starting location. This closes a loop that runs from the presenter to location and back.
     */
    @Override
    public void notOnTheScene() {
        startLoaction();
    }


    /**
     * Every result is forwarded to messagePresenter. The COMPLETE_DATA check runs first and does
     * not depend on that forwarding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMPLETE_DATA && resultCode == RESULT_OK) {
            presenter.onTheScene();
        }
        // HaoYouFragment hands its add-friend result (21) back here, so it is not sent back to it.
        if (requestCode != MessageFriendPresenter.ADD_FRIEND) {
            selectFragment.onActivityResult(requestCode, resultCode, data);
        }
        messagePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only an isForceUpdate value of 3 clears the update dot here, with the same header rule as
     * init; other values leave the dots unchanged.
     */
    @Override
    public void failUpdata(CheckAppUpdateResult baseResult) {
        if (3 == baseResult.result.isForceUpdate) {
            if (tv_kaquan_dot.getVisibility() == View.VISIBLE || tv_game_dot.getVisibility() == View.VISIBLE) {

            } else {
                titleView.setHeadViewRedPointVisibility(View.GONE);
            }
            setRedDot.setVisibility(View.INVISIBLE);
        }
    }
    //连续点击两次回到桌面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts, since a held key repeats with a rising
        // repeat count that goes to super. SYSTEM_TIME starts at 0, so the first press shows the
        // toast. Presses at 10,000 and 13,000 ms differ by 3,000, which is within 5,000, so the
        // second press sends a home intent without finishing this activity. The back key is
        // reported as handled either way.
        boolean flag = false;
        if (event.getRepeatCount() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:// 按下的如果是BACK
                    // 并且没有重复
                    if ((System.currentTimeMillis() - SYSTEM_TIME) <= 5000) {
                        SYSTEM_TIME = System.currentTimeMillis();// 更新SYSTEM_TIME
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                    } else {
                        SYSTEM_TIME = System.currentTimeMillis();// 更新SYSTEM_TIME
                        SingletonToast.getInstance().makeText(this, "再次点击将退出HiParty APP", Toast.LENGTH_LONG).show();
                    }
                    flag = true;
                    break;
                default:
                    flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Each listener is created on the first call to its setter below and then kept, so later calls
     * only change the image or text.
     */
    private View.OnClickListener firstImageViewOnClick;
    private View.OnClickListener secondImageViewOnClick;
    private View.OnClickListener rightTextOnClick;

    /**
     * Sets the first right image. Its listener forwards to whichever fragment is selected at click
     * time, so one listener serves all tabs. Nothing happens while titleView is null.
     */
    public void setRightFirstImageViewResource(@DrawableRes int rightFirstResId) {
        if (null != titleView) {
            titleView.setRightFirstImageView(rightFirstResId);
            if (null == firstImageViewOnClick) {
                firstImageViewOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFragment.rightFirstImageOnClick();
                    }
                };
                titleView.setRightFirstImageViewListener(firstImageViewOnClick);
            }
        }
    }

    /**
     * Follows the same pattern for the second right image, forwarding to rightSecondImageOnClick.
     */
    public void setRightSecondImageViewResource(@DrawableRes int rightSecondResId) {
        if (null != titleView) {
            titleView.setRightSecondImageView(rightSecondResId);
            if (null == secondImageViewOnClick) {
                secondImageViewOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFragment.rightSecondImageOnClick();
                    }
                };
                titleView.setRightSecondImageViewListener(secondImageViewOnClick);
            }
        }
    }

    /**
     * Follows the same pattern for the right text, forwarding to rightTextOnClick.
     */
    public void setRightTextView(CharSequence text) {
        if (null != titleView) {
            titleView.setRightText(text);
            if (null == rightTextOnClick) {
                rightTextOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFragment.rightTextOnClick();
                    }
                };
                titleView.setRightTextViewListener(rightTextOnClick);
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * Each time the drawer opens, the game dot is refreshed, from the cache or from the server
     * depending on headRed.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        showHeadRed();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
