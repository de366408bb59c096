/*
 * Lets the user pick a city from a list split into cities with running bars and the rest, and
 * returns the picked city to the caller. onCreate reads the extras in init, then either splits a
 * city list passed in by the caller or fetches one from the server and splits it when the reply
 * arrives. isRunCity feeds the two halves to separate SelectBarView widgets, and only clicks on
 * the first widget produce a result.
 */
package com.zalrerix.hiparty.module.bar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.RunCityResult;
import com.zalrerix.hiparty.module.bar.view.SelectBarView;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

public class SelectBarCityActivity extends BaseActivity {

    /**
     * Id of the city to show as selected; init replaces the 0 start value with the extra, or with
     * -1 when the extra is absent.
     */
    private int selectCityId = 0;
    public static final String SELECT_TYPE = "SELECT_TYPE";
    public static final String THEME_TYPE = "theme_type";
    public static String SELETE_CITY_ID = "com.zalrerix.hiparty.module.main.map.SelectBarCity.selete_city_id";
    public static String GPS_CITY_NAME = "com.zalrerix.hiparty.module.main.map.SelectBarCity.gps_city_name";
    public static String CITY_LIST = "com.zalrerix.hiparty.module.main.map.SelectBarCity.city_list";

    public String select_type;

    @InjectView(R.id.gpsCity)
    TextView gpsCity;
    @InjectView(R.id.choiceCity)
    SelectBarView choiceCity;
    @InjectView(R.id.notChoiceCity)
    SelectBarView notChoiceCity;
    @InjectView(R.id.gpsCityText)
    TextView gpsCityText;
    @InjectView(R.id.ll_select)
    LinearLayout llSelect;

    private String gpsCityName;
    private List<RunCityResult.RunBarCity> cityList;

    List<RunCityResult.RunBarCity> runBarCity;
    List<RunCityResult.RunBarCity> notRunBarCity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bar_city);
        // Views must be injected before init, which writes to gpsCity and gpsCityText.
        ButterKnife.inject(this);
        init();

        // A list passed in the extras is used at once; otherwise the cities are fetched
        // asynchronously, so both widgets stay empty until the reply.
        if (cityList == null) {
            requestData();
        } else {
            isRunCity(cityList);
        }
        // Styling depends only on select_type, so it runs without waiting for the city data.
        setLlSelect();
    }

    private void init() {
        setTitle("选择城市", true);
        Bundle bundle = getIntent().getExtras();
        select_type = bundle.getString(SELECT_TYPE);
        selectCityId = bundle.getInt(SELETE_CITY_ID, -1);
        gpsCityName = bundle.getString(GPS_CITY_NAME);
        cityList = (List<RunCityResult.RunBarCity>) bundle.getSerializable(CITY_LIST);
        // Without a located city name a placeholder is shown in gpsCity and gpsCityText is hidden.
        if (TextUtils.isEmpty(gpsCityName)) {
            gpsCity.setText("未定位到城市");
            gpsCityText.setVisibility(View.GONE);
        } else {
            gpsCity.setText(gpsCityName);
        }
        runBarCity = new ArrayList<>();
        notRunBarCity = new ArrayList<>();

        choiceCity.setOnCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each city entry carries its city id as an Integer tag; the id is matched by a
                // linear search over cityList, and if nothing matches, a null city is returned.
                int code = (Integer) v.getTag();
                RunCityResult.RunBarCity cityBar = null;
                Intent intent = new Intent();
                for (RunCityResult.RunBarCity city : cityList) {
                    if (city.cityId == code) {
                        cityBar = city;
                        break;
                    }
                }
                intent.putExtra("BarListFragment.result_city", cityBar);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void requestData() {

        HiPartyApi.listRunBarCity(new ApiCallback<RunCityResult>(this) {
            @Override
            public void onSuccess(RunCityResult result) {

                List<RunCityResult.RunBarCity> barCity = result.result.runBarCity;
                // cityList is set before splitting so that the click listener can search it.
                cityList = barCity;
                isRunCity(barCity);
            }
        });
    }

    /**
     * Splits by openBarStatus, where only 1 counts as running: statuses 1, 0 and 2 put the first
     * city in runBarCity and the other two in notRunBarCity. The lists are only appended to here
     * and never cleared.
     */
    private void isRunCity(List<RunCityResult.RunBarCity> barCity) {
        for (int i = 0; i < barCity.size(); i++) {
            RunCityResult.RunBarCity city = barCity.get(i);
            if (city.openBarStatus == 1) {
                runBarCity.add(city);
            } else {
                notRunBarCity.add(city);
            }
        }

        // Only the running list gets the selected id and true; the other list gets -1 and false.
        choiceCity.addCityList(runBarCity, selectCityId, true, select_type);
        notChoiceCity.addCityList(notRunBarCity, -1, false, select_type);
    }

    public void setLlSelect() {
        // THEME_TYPE selects a white panel with explicit size-13 text colours; any other type,
        // including null, uses the dark background and text styles.
        if (THEME_TYPE.equals(select_type)) {
            llSelect.setBackgroundColor(getResources().getColor(R.color.white));
            gpsCity.setTextSize(13);
            gpsCity.setTextColor(getResources().getColor(R.color.color_3));
            gpsCityText.setTextSize(13);
            gpsCityText.setTextColor(getResources().getColor(R.color.color_9));
        } else {
            llSelect.setBackgroundColor(getResources().getColor(R.color.black_3));
            gpsCity.setTextAppearance(getApplication(), R.style.text2_13);
            gpsCityText.setTextAppearance(getApplication(), R.style.text4_13);
        }
    }
}
