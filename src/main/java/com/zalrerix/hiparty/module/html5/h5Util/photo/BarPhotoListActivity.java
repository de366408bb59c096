/*
 * Shows a titled three-column grid of photo URLs passed in by intent, and opens a detail screen
 * when a photo is tapped. onCreate injects views, reads the URL list and name from intent extras,
 * then builds the adapter and presenter. The adapter shares the same list object as this activity,
 * so renderList changes that list in place and notifies the adapter. Taps flow from each grid cell
 * back into toPhotoDetails with the cell's position.
 */
package com.zalrerix.hiparty.module.html5.h5Util.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.html5.h5Util.photo.presenter.BarPhotoListPresenter;
import com.zalrerix.hiparty.module.html5.h5Util.photo.presenter.BarPhotoListPresenterImpl;
import com.zalrerix.hiparty.module.html5.h5Util.photo.view.BarPhotoListView;
import com.zalrerix.hiparty.module.space.PhotoDetailActivity;
import com.zalrerix.hiparty.util.CommonMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BarPhotoListActivity extends BaseActivity implements BarPhotoListView {

    @InjectView(R.id.rl_photo)
    MyRecyclerView mPhotoRl;

    private BarPhotoListAdapter mAdapter;
    private List<String> mPhotoList;
    private BarPhotoListPresenter barPhotoListPresenter;
    private Long barId;
    private String barName;

    public static String BARLIST = "BARLIST";
    public static String BARNAME = "BARNAME";
    public static String BARID = "BARID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_photo);
        // Must follow setContentView so mPhotoRl is bound before initRecyclerView uses it.
        ButterKnife.inject(this);
        // The adapter keeps this exact list object, so later changes to it are what the grid
        // displays.
        mPhotoList = (ArrayList<String>) getIntent().getSerializableExtra(BARLIST);
        barName = getIntent().getStringExtra(BARNAME);
        // For example, a BARNAME of Blue gives the title Blue相册.
        setTitle(barName + "相册", true);
        initRecyclerView();
    }

    @Override
    public void initRecyclerView() {
        // Cells are one third of the screen width, matching the three-span grid; a 1080-pixel-wide
        // screen gives 360-pixel square thumbnails.
        mAdapter = new BarPhotoListAdapter(this, this, CommonMethod.getWidthPixelsForFragment(this) / 3, mPhotoList);
        barPhotoListPresenter = new BarPhotoListPresenterImpl(this, this);
        mPhotoRl.setLayoutManager(new GridLayoutManager(this, 3));
        mPhotoRl.setHasFixedSize(true);
        mPhotoRl.setRecyclerViewAdapter(mAdapter);
    }

    @Override
    public void showResultView() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void renderList(List<String> data) {
        // The list is cleared and refilled rather than replaced because the adapter holds this
        // reference. data must not be mPhotoList itself, or clear would empty it before addAll.
        mPhotoList.clear();
        mPhotoList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void toPhotoDetails(int index) {
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        // The whole current list and the tapped index are passed under fixed string keys. The
        // receiving screen must read them under the same names.
        intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST", (Serializable) mPhotoList);
        intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_CURRENT_INDEX", index);
        startActivity(intent);
    }

    @Override
    public void setRefreshComplete() {
        mPhotoRl.setRefreshComplete();
    }
}
