/*
 * Screen for publishing a picture post, where the user picks pictures, writes text and may attach
 * a topic and a bar location. The pictures live in list and are shown in a three-column grid whose
 * height is recomputed from the entry count, with an "add" entry standing in for the add-picture
 * cell. Tapping the right title text uploads the real pictures through UploadUtil, and only when
 * none fails does commitData send their remote URLs, the text, the topic, the city from the
 * location callback and optionally the bar id to HiPartyApi. On success it posts RELEASE_SUCCESS
 * on EventBus and closes the screen.
 */
package com.zalrerix.hiparty.module.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.ReleaseRequest;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.module.bar.presenter.FragmentPresenter;
import com.zalrerix.hiparty.module.bar.view.MapViewClass;
import com.zalrerix.hiparty.module.main.presenter.LocationPresenter;
import com.zalrerix.hiparty.module.main.view.LocationView;
import com.zalrerix.hiparty.module.video.adapter.ReleasePictureAdapter;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.UnicodeUtil;
import com.zalrerix.hiparty.util.UploadUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReleasePictureActivity extends BaseActivity implements View.OnClickListener, LocationView {

    /**
     * Intent extra keys read in onCreate; SELECT_IMAGE is the request code that onActivityResult
     * treats as a picture selection.
     */
    public static final String MAX_PICTURE = "max_picture";
    public static final int SELECT_IMAGE = 18;
    public static final String PICTURE_LIST = "picture_list";
    public static final String TOPIC_NAME = "topic_name";
    public static final String TOPIC_ID = "topic_id";

    /**
     * Cleared by any failed upload so that onAllProcessed skips publishing; it is reset to true at
     * the start of each upload.
     */
    private boolean uploadSuccess = true;
    private List<String> list;
    /**
     * Picture limit taken from the MAX_PICTURE extra; a value of 1 suppresses the "add" entry and
     * locks a preset topic.
     */
    private int maxPicture = 9;
    /**
     * Null means no topic, because the -1 sentinel used in intents is turned into null before any
     * request is built.
     */
    private Long topicId;
    private String topicName;
    /**
     * Set only after the bar lookup in initPresenter finds the user's bar, and sent only while
     * addressLayout is shown.
     */
    private Long barId;

    @InjectView(R.id.releasePictureRecyclerView)
    MyRecyclerView recyclerView;
    @InjectView(R.id.baseTitleView)
    BaseTitleView baseTitleView;
    @InjectView(R.id.releasePictureText)
    EditText releasePictureText;
    @InjectView(R.id.barAddressName)
    TextView barAddressName;
    @InjectView(R.id.selectZhuti)
    View selectZhuti;
    @InjectView(R.id.deleteBarAddress)
    ImageView deleteBarAddress;
    @InjectView(R.id.zhuti_text)
    TextView zhuti_text;
    @InjectView(R.id.zhuti)
    View zhuti;
    @InjectView(R.id.addressLayout)
    View addressLayout;
    @InjectView(R.id.showAddressLayout)
    View showAddressLayout;

    private ReleasePictureAdapter adapter;
    private FragmentPresenter presenter;
    private int addImage = 0;
    //选择主题请求
    private final int SELECT_THEME_REQUEST = 178;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        ButterKnife.inject(this);
        baseTitleView.setTitleText("发布");
        baseTitleView.setRightText("完成");
        baseTitleView.setLeftImageViewVisibility(View.VISIBLE);
        baseTitleView.setLeftImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baseTitleView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts real pictures only, so a list of just ["add"] is rejected.
                if (adapter.pictureUriList.size() - (adapter.pictureUriList.contains("add") ? 1 : 0) > 0) {
                    uploadPicture();
                } else {
                    BannerTips.error(ReleasePictureActivity.this, "必须选择一张照片,才能发布");
                }

            }
        });
        list = getIntent().getStringArrayListExtra(PICTURE_LIST);
        maxPicture = getIntent().getIntExtra(MAX_PICTURE, 9);
        // A missing extra yields -1, meaning no preset topic; a preset topic replaces the select
        // button with the topic chip.
        topicId = getIntent().getLongExtra(TOPIC_ID, -1);
        if (topicId != -1) {
            topicName = getIntent().getStringExtra(TOPIC_NAME);
            zhuti_text.setText("#" + topicName);
            zhuti.setVisibility(View.VISIBLE);
            selectZhuti.setVisibility(View.GONE);
            // With a single-picture limit the preset topic chip is disabled, so the topic cannot
            // be changed.
            if (maxPicture == 1) {
                zhuti.setEnabled(false);
            }
        } else {
            topicId = null;
        }
        // Without a PICTURE_LIST extra the grid starts with no pictures, only the "add" entry.
        if (list == null) {
            list = new ArrayList<>();
        }
        initRecyclerView();
        initPresenter();
        // Starts locating so gpsCity can be filled before publishing; if no fix arrives first, the
        // request carries a null city.
        location();
        zhuti.setOnClickListener(this);
        selectZhuti.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        showAddressLayout.setOnClickListener(this);
    }


    private LocationPresenter locationPresenter;

    public void location() {
        locationPresenter = new LocationPresenter(ReleasePictureActivity.this, ReleasePictureActivity.this);
        locationPresenter.startLocation();
    }

    public void setRightTextViewEnabled(boolean enabled) {
        baseTitleView.rightTextViewEnabled(enabled);
    }

    public void uploadPicture() {
        // Rejects text whose length as measured by UnicodeUtil exceeds 300, before anything is
        // uploaded.
        if (UnicodeUtil.getStringLength(releasePictureText.getText().toString()) > 300) {
            BannerTips.show(this, "只能输150个字哦！！！", 3);
        } else {
            showRequestWaiting();
            // Reset here because a failure in an earlier attempt would otherwise block this
            // attempt's commit.
            uploadSuccess = true;
            // Works on a new list, so removing the "add" entry does not change the entries the
            // grid shows.
            final List<String> arrayList = new ArrayList<>();
            arrayList.addAll(adapter.pictureUriList);
            // Drops the "add" placeholder, which is not a picture.
            arrayList.remove("add");
            // Uploads each local path under community/image for the current user; the results
            // arrive through the callback below.
            UploadUtil.uploadReleasePicture(this, arrayList, UserPrefs.get(this).getUserId(), "community/image", new UploadUtil.UploadCallback() {
                @Override
                public void onSuccess(String remoteUrl, String localPath) {
                }

                @Override
                public void onAllProcessed(HashMap<String, String> successUploadedImageResults) {
                    // Maps each local path, in grid order, to its uploaded result and prefixes
                    // Config.HI_TASK_PIC_URL, so the photos are sent in the order the user sees
                    // them.
                    if (uploadSuccess) {
                        List<String> serviseUri = new ArrayList<String>();
                        for (String uri : arrayList) {
                            serviseUri.add(Config.HI_TASK_PIC_URL + successUploadedImageResults.get(uri));
                        }
                        commitData(serviseUri);

                    }
                }

                @Override
                public void onFailure(String localPath) {
                    // Marks the batch as failed so onAllProcessed will not publish a partial set,
                    // and hides the waiting indicator at once.
                    uploadSuccess = false;
                    tryHideRequestWaiting();
                    BannerTips.show(ReleasePictureActivity.this, "上传失败，请重试", 3);
                }
            });
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with error code 0 updates the city; a failed fix keeps the previous value.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            gpsCity = aMapLocation.getCity();
        }
    }

    private void initPresenter() {
        // -1 means the user has no bar, so the bar row and its toggle are both hidden and no bar
        // id can be sent.
        final long barId = UserPrefs.get(this).getIsOnlineBarId();
        if (barId != -1) {
            presenter = new FragmentPresenter(ReleasePictureActivity.this, new MapViewClass() {
                @Override
                public void notifyDataChanged(List<BarInfoResult.BarInfo> list) {
                    // Scans the loaded bars for the user's bar; the local barId shadows the field,
                    // which is why the assignment is qualified.
                    for (BarInfoResult.BarInfo barInfo : list) {
                        if (barId == barInfo.getBarId()) {
                            barAddressName.setText(barInfo.getName());
                            addressLayout.setVisibility(View.VISIBLE);
                            ReleasePictureActivity.this.barId = barId;
                        }
                    }
                }
            });
            presenter.loaderBarInfo();
        } else {
            addressLayout.setVisibility(View.GONE);
            showAddressLayout.setVisibility(View.GONE);
        }
    }

    private String gpsCity;

    /**
     * Builds the release request from the uploaded URLs; the waiting indicator shown in
     * uploadPicture is hidden here on success.
     */
    public void commitData(List<String> list) {
        ReleaseRequest request = new ReleaseRequest();
        request.photos = list;
        request.type = "IMAGE";
        request.text = releasePictureText.getText().toString();
        request.gpsCity = gpsCity;
        request.topicName = topicName;
        request.topicId = topicId;
        // isShown is false once the user has tapped the bar row away, so the bar id is then left
        // out.
        if (addressLayout.isShown()) {
            request.barId = barId;
        }
        HiPartyApi.releaseTrendInfo(new ApiCallback(this) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                tryHideRequestWaiting();
                Toast.makeText(ReleasePictureActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                // Notifies EventBus subscribers that a post was released, before the screen
                // closes.
                ReleasePictureActivity.postFilter();
                finish();
            }

            @Override
            public void onError(String errorMessage, String code) {
                super.onError(errorMessage, code);
            }
        }, request);
    }

    public static void postFilter() {
        EventBus.getDefault().post(EventAction.RELEASE_SUCCESS);
    }

    public void initRecyclerView() {
        // Appends the "add" entry while there are fewer than nine entries and more than one
        // picture is allowed; four pictures, for example, become five entries that fill two rows.
        if (list != null && list.size() < 9) {
            if (maxPicture != 1) {
                list.add("add");
                addImage = 1;
            }
        }
        setLayoutParams();
        adapter = new ReleasePictureAdapter(this, list, maxPicture);
        recyclerView.setRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }


    /**
     * Sizes the grid so all rows fit: rows = ceil(entries / 3), and each row is a third of the
     * screen width minus 34dp, plus a 5dp gap. For five entries rows = 2, and if the width minus
     * 34dp is 978 px and 5dp is 15 px, the height is 326*2 + 15*2 = 682 px.
     */
    public void setLayoutParams() {
        int column = 3;
        int dividerSpace = CommonMethod.dip2px(5);
        int column_row_num = list.size() % column == 0 ? list.size() / column : list.size() / column + 1;
        ViewGroup.LayoutParams layoutParams = this.recyclerView.getLayoutParams();
        layoutParams.height = (CommonMethod.getWidthPixels(this) - CommonMethod.dip2px(34)) / column * column_row_num + dividerSpace * column_row_num;
        this.recyclerView.requestLayout();
    }

    /**
     * Merges newly selected paths: the last entry, which is the "add" entry when one was appended,
     * is removed first so the new paths follow the existing pictures, then the "add" entry returns
     * below nine entries. Three pictures plus the "add" entry and five new paths give eight
     * pictures, and the "add" entry makes nine.
     */
    public void notifyDataChanged(List<String> path) {
        if (list != null && list.size() > 0) {
            list.remove(list.get(list.size() - 1));
        }
        list.addAll(path);
        if (list != null && list.size() < 9) {
            if (maxPicture != 1) {
                list.add("add");
            }
        }
        // Re-enables the publish text and resizes the grid, since the row count may have changed.
        setRightTextViewEnabled(true);
        setLayoutParams();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bar row and its show toggle swap visibility, so exactly one of them is visible
            // after each tap.
            case R.id.showAddressLayout:
                addressLayout.setVisibility(View.VISIBLE);
                showAddressLayout.setVisibility(View.GONE);
                break;
            case R.id.addressLayout:
                addressLayout.setVisibility(View.GONE);
                showAddressLayout.setVisibility(View.VISIBLE);
                break;
            // Opens the theme picker without an id when no topic is set, while the zhuti chip
            // passes the current topicId to the picker.
            case R.id.selectZhuti:
                Intent intent = new Intent();
                intent.setClass(ReleasePictureActivity.this, SelectThemeActivity.class);
                startActivityForResult(intent, SELECT_THEME_REQUEST);
                break;
            case R.id.zhuti:
                Intent intent2 = new Intent();
                intent2.setClass(ReleasePictureActivity.this, SelectThemeActivity.class);
                intent2.putExtra("select_theme_id_selectthemeactivitiy", topicId);
                startActivityForResult(intent2, SELECT_THEME_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // The selected picture paths arrive under select_result and are merged into the grid.
        if (SELECT_IMAGE == reqCode && RESULT_OK == resCode) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            notifyDataChanged(paths);
        } else if (reqCode == SELECT_THEME_REQUEST && RESULT_OK == resCode) {
            // A returned -1 clears the topic and brings back the select button; any other id shows
            // the new name on the chip.
            topicId = data.getLongExtra("select_theme_id_selectthemeactivitiy", -1);
            if (topicId == -1) {
                topicId = null;
                topicName = null;
                zhuti.setVisibility(View.GONE);
                selectZhuti.setVisibility(View.VISIBLE);
            } else {
                topicName = data.getStringExtra("select_theme_NAME_selectthemeactivitiy");
                zhuti_text.setText("#" + topicName);
                zhuti.setVisibility(View.VISIBLE);
                selectZhuti.setVisibility(View.GONE);
            }
        }
        // Called for every result, including those handled above.
        super.onActivityResult(reqCode, resCode, data);
    }
}
