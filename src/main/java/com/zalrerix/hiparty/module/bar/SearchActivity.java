/*
 * Searches a bar list held in local storage by name and shows the matches, recent search terms and
 * a grid of popular bars. onCreate reads the history and the full bar list from two SqlInfoDao
 * tables, then asks the server for hot bar ids, matches them against the local list and lays them
 * out in rows of four. A search from the button, a history chip or a hot bar tile fills
 * searchEndBarList and calls searchEnd, which hands that same list to SelectBarAdapter. The item
 * click handler also reads from searchEndBarList, so all of these share one list. Only a button
 * search that finds matches is saved to history, after which the chips are rebuilt.
 */
package com.zalrerix.hiparty.module.bar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.FlowLayout;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.request.DynamicBarInfoRequest;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.HotBarResult;
import com.zalrerix.hiparty.module.chat.entity.HistoryBarName;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.VerifyLib;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.search_ceditText)
    CEditText searchCeditText;

    @InjectView(R.id.searchBtn)
    TextView searchBtn;
    @InjectView(R.id.historySearch)
    FlowLayout historySearch;
    @InjectView(R.id.barRecyclerView)
    MyRecyclerView barRecyclerView;
    @InjectView(R.id.historyLayout)
    View historyLayout;
    @InjectView(R.id.backImage)
    ImageView backImage;
    private SelectBarAdapter adapter;
    @InjectView(R.id.hotBarLayout)
    LinearLayout hotBarLayout;

    @InjectView(R.id.notFound)
    TextView notFound;

    @InjectView(R.id.searchResultLayout)
    View searchResultLayout;

    /**
     * historyDao reads and writes the recent search names, and barDao holds the full local bar
     * list; both are opened in onCreate.
     */
    private SqlInfoDao historyDao;
    private SqlInfoDao barDao;
    private List<HistoryBarName> historyList;
    /**
     * The list shown in the result view. searchEnd passes it to the adapter, which keeps the
     * reference, so clearing or filling it changes what the adapter and onItemClickListener see.
     */
    private List<BarInfoResult.BarInfo> searchEndBarList;
    /**
     * All bars, loaded once in onCreate. Every search filters this list in memory.
     */
    private List<BarInfoResult.BarInfo> barList;
    /**
     * The hot bars in server order. Tile tags are indexes into this list.
     */
    private List<BarInfoResult.BarInfo> hotBarInfos;
    /**
     * A hot bar tile click searches for exactly that bar. The tag is the tile's index into
     * hotBarInfos, set in requestHotBar. The result list becomes that single bar, with no name
     * filtering.
     */
    private View.OnClickListener searchOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            BarInfoResult.BarInfo barinfo = hotBarInfos.get(position);
            long hotBarId = barinfo.barId;
            List<Long> searchList = new ArrayList<>();
            searchList.add(hotBarId);
            searchCeditText.setText(barinfo.getName());
            searchEndBarList.clear();
            searchEndBarList.add(hotBarInfos.get(position));
            searchEnd(searchList);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        searchBtn.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // If a DAO read throws, the exception is printed and onCreate carries on with the
        // remaining setup.
        try {
            historyDao = new SqlInfoDao(this, "historyBarInfoList");
            historyList = historyDao.getAll(HistoryBarName.class);
            initFlowLayoutHis(historyList);
            searchEndBarList = new ArrayList<>();
            barDao = new SqlInfoDao(this, "baseBarInfoList");
            barList = barDao.getAll(BarInfoResult.BarInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The watcher only reacts when the text is emptied. Typing does not start a search.
        searchCeditText.addWatcher(watcher);
        // The server callback fills the hot bar grid from barList, which is read just above.
        requestHotBar();
        // The adapter starts empty, because its count is zero until searchEnd calls setData.
        adapter = new SelectBarAdapter(this);
        barRecyclerView.setRecyclerViewAdapter(adapter);
        barRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(onItemClickListener);
    }

    private void requestHotBar() {
        // Gets a new list on each call, so tile positions always index the latest result.
        hotBarInfos = new ArrayList<>();
        HiPartyApi.getHotBar(new ApiCallback<HotBarResult>(this) {
            @Override
            public void onSuccess(HotBarResult hotBarResult) {
                // For each hot id in server order, the inner loop adds every local bar with that
                // id. Tiles therefore follow the server's order, and ids with no local bar are
                // dropped.
                List<Long> list = hotBarResult.result.hotBarList;
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < barList.size(); j++) {
                        if (barList.get(j).barId == list.get(i)) {
                            hotBarInfos.add(barList.get(j));
                        }
                    }
                }
                // 每行4个，最多显示3行
                int length = 0;
                // Rounds up to whole rows of four, then caps the count at three rows. For example,
                // 10 bars give 2 rows plus a remainder, so 3 rows; 13 bars give 4 rows, which is
                // capped to 3, so at most 12 tiles are shown.
                int barInfoSize = hotBarInfos.size();
                if (barInfoSize % 4 == 0) {
                    length = barInfoSize / 4;
                } else {
                    length = barInfoSize / 4 + 1;
                }
                if (length > 3) {
                    length = 3;
                }
                for (int i = 0; i < length; i++) {
                    LinearLayout linearLayouts = new LinearLayout(SearchActivity.this);
                    linearLayouts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    linearLayouts.setOrientation(LinearLayout.HORIZONTAL);
                    // Each row always gets four cells, so columns line up even when the last row
                    // is short.
                    for (int j = 0; j < 4; j++) {
                        BarInfoResult.BarInfo barinfo = null;
                        // Maps a row and column to a list index. For example, row 2, column 1
                        // gives 2*4+1 = 9. Past the end of the list, barinfo stays null and the
                        // cell is an empty placeholder with no image, text or click handler.
                        int position = i * 4 + j;
                        if (position < hotBarInfos.size()) {
                            barinfo = hotBarInfos.get(position);
                        }
                        LinearLayout linearLayout = new LinearLayout(SearchActivity.this);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        CircleImageView circleImageView = new CircleImageView(SearchActivity.this);
                        TextView textView = new TextView(SearchActivity.this);
                        // The weight of 1 splits the row width equally among the four cells.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(CommonMethod.dip2px(54), CommonMethod.dip2px(54), 1);
                        imgParams.gravity = Gravity.CENTER_HORIZONTAL;
                        imgParams.setMargins(0, CommonMethod.dip2px(16), 0, 0);
                        circleImageView.setLayoutParams(imgParams);
                        if (barinfo != null) {
                            if (!TextUtils.isEmpty(barinfo.getLogo())) {
                                // Picasso shows the default image while loading and if loading
                                // fails. Requests are tagged with the App instance.
                                Picasso.with(App.getInstance()).load(barinfo.getLogo()).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).tag(App.getInstance()).into(circleImageView);
                            } else {
                                circleImageView.setImageResource(R.mipmap.jiubalogomoren);
                            }
                        }

                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textParams.gravity = Gravity.CENTER_HORIZONTAL;
                        textParams.setMargins(0, CommonMethod.dip2px(8), 0, 0);
                        textView.setTextAppearance(SearchActivity.this, R.style.text2_12);
                        if (barinfo != null) {
                            textView.setText(barinfo.name);
                            // Only filled cells get a position tag and the listener, so empty
                            // placeholders cannot be clicked.
                            linearLayout.setTag(position);
                            linearLayout.setOnClickListener(searchOnclickListener);
                        }
                        textView.setLayoutParams(textParams);
                        linearLayout.addView(circleImageView);
                        linearLayout.addView(textView);
                        linearLayout.setLayoutParams(params);
                        linearLayouts.addView(linearLayout);
                    }
                    hotBarLayout.addView(linearLayouts);
                }
            }
        });
    }


    private void initFlowLayoutHis(List<HistoryBarName> list) {
        int left = CommonMethod.dip2px(15);
        int top = CommonMethod.dip2px(7);
        // Removes the existing chips first, so rebuilding after a search does not duplicate them.
        historySearch.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setText(list.get(i).getName());
            textView.setBackgroundResource(R.drawable.search_btn_bg_pressed);
            textView.setPadding(left, top, left, top);
            textView.setTextColor(ContextCompat.getColorStateList(this, R.drawable.search_btn_text_pressed));
            // The tag carries the history name that onClickListener reads back as the search text.
            textView.setTag(list.get(i).getName());
            textView.setOnClickListener(onClickListener);
            historySearch.addView(textView);
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) // 在文本框中的文本改变后，触发的方法
        {
            // Clearing the box hides the result list and notFound and shows the history area
            // again. Any other edit leaves the screen unchanged.
            if (s.length() == 0) {
                barRecyclerView.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.VISIBLE);
                notFound.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A history chip search does a case-insensitive substring match of the chip's name
            // against every bar name.
            String name = (String) v.getTag();
            List<Long> searchList = new ArrayList<>();
            searchEndBarList.clear();
            for (int i = 0; i < barList.size(); i++) {
                String barName = barList.get(i).name;
                name = name.toLowerCase();
                if (barName.toLowerCase().contains(name)) {
                    searchEndBarList.add(barList.get(i));
                    searchList.add(barList.get(i).barId);
                }
            }
            // The box and the results change only when something matches. This path never writes
            // to history.
            if (searchEndBarList.size() > 0){
                searchEnd(searchList);
                searchCeditText.setText(name);
            }

        }
    };

    /**
     * Callers must fill searchEndBarList before calling. This hands that list to the adapter,
     * shows the result list and hides the history area.
     */
    private void searchEnd(List<Long> searchList) {
        DynamicBarInfoRequest request = new DynamicBarInfoRequest();
        request.barIds = searchList;
        adapter.setData(searchEndBarList);
        barRecyclerView.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // Drops the DAO references before the base class tears down the activity.
        historyDao = null;
        barDao = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the search button are registered with this listener in onCreate.
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.searchBtn:
                // The query is trimmed first, so input that is only spaces gets the toast.
                String text = searchCeditText.getText();
                text = text.trim();
                List<Long> searchList = new ArrayList<>();
                if (!text.equals("")) {
                    // Removes 酒吧 before 吧 so that both characters go together. For example, Star酒吧
                    // becomes Star. Input that is only 酒吧 leaves an empty query, which contains
                    // matches in every bar name.
                    text = text.replace("酒吧", "");
                    text = text.replace("吧", "");
                    searchEndBarList.clear();

                    for (int i = 0; i < barList.size(); i++) {
                        String barName = barList.get(i).name;
                        text = text.toLowerCase();
                        // 循环遍历，如果包含输入框输入的文字，则加入新容器中
                        if (barName.toLowerCase().contains(text)) {
                            searchEndBarList.add(barList.get(i));
                            searchList.add(barList.get(i).barId);
                        }
                    }
                    // The history stores the stripped, lowercased query, not the raw input.
                    if (searchEndBarList.size() > 0) {
                        searchEnd(searchList);
                        saveDataBase(text);
                        try {
                            // Reloads from the table so that the chips reflect the insert and any
                            // delete made by saveDataBase.
                            historyList = historyDao.getAll(HistoryBarName.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initFlowLayoutHis(historyList);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        notFound.setVisibility(View.GONE);
                    } else {
                        // With no match, the result area is hidden and the not-found text is shown
                        // instead.
                        searchResultLayout.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(this, "请输入搜索条件", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Records a search term. It inserts only when no row already has that exact name, so repeated
     * searches add nothing.
     */
    private void saveDataBase(String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", text);
        List list = historyDao.getSelectObject(map, HistoryBarName.class);
        if (list.size() <= 0) {
            HistoryBarName barName = new HistoryBarName();
            barName.name = text;
            try {
                // Below four entries, the new name is inserted and also appended to the in-memory
                // list. From four entries on, the new row is inserted and the rows named like the
                // last entry of historyList are deleted. For example, with four distinct names
                // stored, the count goes to five and then back to four.
                if (historyList.size() < 4) {
                    historyDao.insert(barName);
                    historyList.add(barName);
                } else {
                    historyDao.insert(barName);
                    historyDao.clear("name", historyList.get(historyList.size() - 1).getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    BaseAdapter.OnItemClickListener onItemClickListener = new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Position indexes searchEndBarList, the same list the adapter displays.
            BarInfoResult.BarInfo barInfo = searchEndBarList.get(position);
            Intent intent = new Intent(SearchActivity.this, UsersNewListActivity.class);
            intent.putExtra("EXTRA_BARID", barInfo.barId);
            intent.putExtra("EXTRA_BAR_LOGO", barInfo.logo);
            intent.putExtra("isRefreshBar", false);
            // The user list screen opens only when VerifyLib.isCompleteDataAndPower returns true
            // for this intent.
            if (VerifyLib.isCompleteDataAndPower(SearchActivity.this, intent)) {
                startActivity(intent);
            }
        }
    };
}
