/*
 * Lets the user pick a city from a list grouped by the first letter of each city's short spelling,
 * then returns the pick to the caller. onCreate reads the optional usage mode, sizes the letter
 * side bar and calls reload, which requests the city list. ListCityCallback stores the response
 * and calls updateView, which uses prefixCity to split the cities into letter groups, fills the
 * expandable list and wires the click and side-bar handlers. gropList and childList are parallel:
 * group i's label and its cities share index i.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.base.IDataFilling;
import com.zalrerix.hiparty.common.view.SideBar;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.ListCityResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements IDataFilling {
    @InjectView(R.id.elv_city)
    ExpandableListView elvCity;
    @InjectView(R.id.sb_city)
    SideBar sbCity;
    /**
     * Uppercase labels, one for each letter that has at least one city; indexed the same way as
     * childList and searched by the side-bar listener.
     */
    public List<String> gropList = new ArrayList<>();
    private ListCityResult listCityResult;
    private List<ListCityResult.City> citys;
    private SelectCityAdpter cityAdpter;
    private List<List<ListCityResult.City>> childList = new ArrayList<>();
    public static String CITY_WAY = "city_way";
    public static final String CITY_RESULT_BACK = "city_result_Back";
    /**
     * Mode sent with the city-list request; "2" unless the caller passes a non-empty CITY_WAY
     * extra.
     */
    private String useWay = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setTitle("地区", true);
        // Must run before sbCity and elvCity are used below, because injection is what assigns
        // them.
        ButterKnife.inject(this);
        String cityWay = getIntent().getStringExtra(CITY_WAY);

        if (!TextUtils.isEmpty(cityWay)) {
            useWay = cityWay;
        }
        sbCity.setNoSelectCoror(Color.rgb(96, 96, 96));
        int height = CommonMethod.getHeightPixels(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sbCity.getLayoutParams();
        // The side bar takes two thirds of the screen height; on a 1920-pixel screen that is 1280
        // pixels. The cast requires the side bar's parent to be a RelativeLayout.
        params.height = height * 2 / 3;
        sbCity.setLayoutParams(params);
        sbCity.invalidate();
        reload();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void reload() {
        HiPartyApi.getListCity(new ListCityCallback(this), useWay);
    }

    @Override
    public void loadMore() {
    }


    /**
     * The result argument is not read; the cities come from listCityResult, which ListCityCallback
     * sets just before calling this.
     */
    @Override
    public void updateView(BaseResult result) {
        if (listCityResult != null && listCityResult.result != null) {
            citys = listCityResult.result.cityList;
        }
        if (citys != null && citys.size() > 0) {
            // ascll steps from 'a' to 'z' as an int and is cast back to a char, so a city whose
            // shortSpell starts with anything other than a Latin letter joins no group. For
            // example, shortSpell "bj" matches on pass i = 1 with prefix "b" and lands in group
            // "B".
            for (int i = 0, ascll = 'a'; i < 26; i++, ascll++) {
                String prifix = (char) ascll + "";
                List<ListCityResult.City> citySelectLists = prefixCity(prifix, citys);
                if (citySelectLists != null && citySelectLists.size() > 0) {
                    childList.add(citySelectLists);
                    gropList.add(prifix.toUpperCase());
                }
            }
        }

        cityAdpter = new SelectCityAdpter(childList, gropList, this);
        elvCity.setAdapter(cityAdpter);
        for (int i = 0; i < cityAdpter.getGroupCount(); i++) {
            elvCity.expandGroup(i);
        }
        // Returning true consumes the header click, so the groups expanded above cannot be
        // collapsed by tapping them.
        elvCity.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        elvCity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions index straight into childList because the adapter was built from
                // that list.
                ListCityResult.City cityResult = childList.get(groupPosition).get(childPosition);
                Intent intent = new Intent();
                // The chosen City goes back under CITY_RESULT_BACK with RESULT_OK, and the screen
                // closes.
                intent.putExtra(CITY_RESULT_BACK, cityResult);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });
        sbCity.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Selects the group whose label equals the touched letter. The comparison is
                // case-sensitive against the uppercase labels, and a letter with no cities changes
                // nothing.
                for (int i = 0; i < gropList.size(); i++) {
                    if (s.equals(gropList.get(i))) {
                        elvCity.setSelectedGroup(i);
                    }
                }
            }
        });

    }

    /**
     * Collects the cities in cityListService whose shortSpell starts with prefi in either case,
     * skipping null spellings, and removes them from the citys field. The removal indices come
     * from cityListService, so the call relies on it being citys itself, as it is in updateView.
     * Each city then leaves the pool once it is grouped, and later letters scan fewer entries.
     */
    public List<ListCityResult.City> prefixCity(String prefi, List<ListCityResult.City> cityListService) {
        List<ListCityResult.City> cityLists = new ArrayList<>();
        String upPrefi = prefi.toUpperCase();
        List<Integer> integers = new ArrayList<>();
        Log.e("cityListService.size()", "cityListService.size()" + cityListService.size());
        for (int i = 0; i < cityListService.size(); i++) {
            ListCityResult.City cityList = cityListService.get(i);
            if (cityList.shortSpell == null) {
                continue;
            }
            if (cityList.shortSpell.startsWith(prefi) || cityList.shortSpell.startsWith(upPrefi)) {
                cityLists.add(cityList);
                integers.add(i);
            }
        }
        // remove matched cities from the back so earlier indices stay valid
        for (int j = integers.size() - 1; j >= 0; j--) {
            // intValue() selects List.remove(int), which removes by index; passing the Integer
            // itself would pick remove(Object) and search for an equal element instead.
            citys.remove(integers.get(j).intValue());
        }
        return cityLists;
    }


    /**
     * An inner, non-static class, so onSuccess can write the activity's listCityResult before
     * redrawing.
     */
    public class ListCityCallback extends ApiCallback<ListCityResult> {
        public ListCityCallback(BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        public void onSuccess(ListCityResult listCity) {
            listCityResult = listCity;
            updateView(null);
        }
    }

}
