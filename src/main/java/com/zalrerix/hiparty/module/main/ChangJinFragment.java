/*
 * Hosts a bar list and a map as child fragments in one container, switching between them from the
 * toolbar's first right-side image button. The list is placed when the view is created. The first
 * tap adds the map and hides the list; later taps only hide one and show the other, so both stay
 * attached after that. isListFragment tracks which child is visible and drives both the toggle
 * direction and the button icon, which always shows the view a tap would switch to. Activity
 * results are forwarded to the list child.
 */
package com.zalrerix.hiparty.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.amap.api.maps.model.MarkerOptions;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.entity.result.BarDynamicResult;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.module.bar.BarListFragment;
import com.zalrerix.hiparty.module.bar.MapFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangJinFragment extends MainBaseFragment {
    /**
     * True until the map has been added once. The map fragment is created in init but not attached
     * before the first tap.
     */
    private boolean isOneceSkip = true;
    /**
     * These collections are static, so they belong to the class rather than any instance and keep
     * their contents across fragment instances for the life of the process.
     */
    public static List<BarInfoResult.BarInfo> barInfos = new ArrayList<>();
    public static Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarMap = new HashMap<>();
    public static ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    FragmentManager fragmentManager;
    private MapFragment mapFragment;
    private Fragment barListFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_map, container, false);
        ButterKnife.inject(this, view);
        // The map icon comes first because the list is the first child shown.
        setRightFirstImageViewResource(R.drawable.ditu_img);
        init();
        return view;
    }

    private void init() {
        // The child manager scopes both fragments to this fragment, so they live inside its own
        // layout.
        fragmentManager = getChildFragmentManager();
        mapFragment = new MapFragment();
        barListFragment = new BarListFragment();
        replaceFragment(barListFragment);
    }

    /**
     * Starts true to match the list placed by init, and flips after every tap.
     */
    boolean isListFragment = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, the icon is restored from isListFragment: the
        // map icon over the list, the list icon over the map.
        if (!hidden) {
            if (isListFragment) {
                setRightFirstImageViewResource(R.drawable.ditu_img);
            } else {
                setRightFirstImageViewResource(R.drawable.barlist_img);
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Used once, for the initial list. The replace removes anything already in the container.
     */
    private void replaceFragment(Fragment toFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, toFragment);
        transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.umeng_socialize_fade_out);
        transaction.commit();
    }

    /**
     * Hides the list instead of replacing it, so its state survives while the map is added to the
     * same container.
     */
    private void addFragment(Fragment fromFragment, Fragment toFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fromFragment);
        transaction.add(R.id.fragmentContainer, toFragment);
        transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.umeng_socialize_fade_out);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Both fragments must already be added, because this only switches their visibility.
     */
    private void showFragment(Fragment fromFragment, Fragment toFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fromFragment);
        transaction.show(toFragment);
        transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.umeng_socialize_fade_out);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    void rightFirstImageOnClick() {
        //点击列表切换至地图
        MobclickAgent.onEvent(getActivity(), UMengCount.BarListToMapBtn);
        // Trace: the first tap adds the map and leaves isListFragment false. The second tap shows
        // the list and sets it back to true. The third tap shows the map again through
        // showFragment.
        if (isOneceSkip) {
            isOneceSkip = false;
            addFragment(barListFragment, mapFragment);
            setRightFirstImageViewResource(R.drawable.barlist_img);
        } else {
            if (isListFragment) {
                showFragment(barListFragment, mapFragment);
                setRightFirstImageViewResource(R.drawable.barlist_img);
            } else {
                showFragment(mapFragment, barListFragment);
                setRightFirstImageViewResource(R.drawable.ditu_img);
            }
        }
        // Flipped after both branches, so it always names the child that the next tap will hide.
        isListFragment = !isListFragment;
    }

    @Override
    void rightSecondImageOnClick() {

    }

    @Override
    void rightTextOnClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the list child can handle results of requests it started. The map child
        // receives none.
        if(barListFragment != null) {
            barListFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
