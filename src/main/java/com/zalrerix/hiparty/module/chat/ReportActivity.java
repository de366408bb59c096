/*
 * Screen for filing a report about a trend, comment, user or group, with optional evidence images.
 * onCreate reads the target ids and report type from the intent, binds the views, then builds the
 * category rows, the character counter and the add-image tile. Chosen images first get a tile and
 * then are uploaded. Upload callbacks, deletes and submit all share four maps keyed by the local
 * file path. The complete button checks that a category is chosen, text is entered and no upload
 * batch is running. It then builds the request from the report type and sends it, and a successful
 * reply closes the screen.
 */
package com.zalrerix.hiparty.module.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.PictureUtil;
import com.zalrerix.hiparty.util.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ReportActivity extends BaseActivity {
    //举报动态id
    public static final String TREND_ID = "trendId";
    //评论id
    public static final String COMMENT_ID = "commentId";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    /**
     * Decides which ids go into the request on submit. Callers must pass it, since submit calls
     * equals on it.
     */
    private String reportType;

    //被举报用户
    private long complaintUserId;
    //动态Id
    public Long trendId;
    //评论id
    public Long commentId;

    public static final String REPORT_TYPE = "reportType";
    /**
     * Request code that routes the image selector's result to onActivityResult.
     */
    private int ADD_REPORT_IMAGE = 1;

    /**
     * Counts upload batches started but not yet reported by onAllProcessed. Submit is refused
     * while it is above zero.
     */
    private volatile int uploadingCount = 0;

    @InjectView(R.id.ll_item_tab)
    LinearLayout llItemTab;
    @InjectView(R.id.c_editext_repeart)
    CEditText cEditTextReport;
    @InjectView(R.id.ll_report_image)
    LinearLayout llReportImage;
    @InjectView(R.id.show_number_view)
    TextView show_number_view;

    /**
     * Six dp in pixels, the spacing unit of the image row. The tile margins, the four-unit delete
     * icon and the five-unit progress bar are all multiples of it.
     */
    private int IMAGE_GAP = CommonMethod.dip2px(6);
    //举报图片宽度
    private int imageReportWidth;

    /**
     * Category labels. Index i matches imageViews.get(i) and ViewClick(i), and
     * collectComplaintReason joins the checked labels in this order.
     */
    public static final String[] values = new String[]{"色情低俗", "广告骚扰", "政治敏感", "欺诈谣言", "违法犯罪"};

    /**
     * One checkmark per category, added in values order. Its visibility is the only record of
     * whether that category is selected.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    //key为图片path
    private HashMap<String, ImageView> deleteImages = new HashMap<>();
    //key为图片path
    private HashMap<String, ProgressBar> progressBars = new HashMap<>();
    //将上传成功的图片地址记录下来
    private HashMap<String, String> updateSaveImageUrl = new HashMap<>();
    //key为path
    private HashMap<String, RelativeLayout> relativeLayoutArrayMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras can be read before inject. The three builder calls use bound views, so
        // they must stay after ButterKnife.inject. Missing long extras default to 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setTitle(R.string.report, true, true);
        setRightText(R.string.complete);

        reportType = getIntent().getStringExtra(REPORT_TYPE);
        complaintUserId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        trendId = getIntent().getLongExtra(TREND_ID, 0);
        commentId = getIntent().getLongExtra(COMMENT_ID, 0);

        ButterKnife.inject(this);

        int width = CommonMethod.getWidthPixels(this);
        // Subtracts ten gap units from the screen width and splits the rest into four square
        // tiles: the add tile plus up to three images. For example, a 1080 px width with an 18 px
        // gap gives (1080 - 180) / 4 = 225 px.
        imageReportWidth = (width - IMAGE_GAP * 10) / 4;

        addLlItemTab();
        setEditTextReport();
        setAddImage();
    }


    /**
     * Runs once, before any image is chosen, so the add tile is the row's first child and image
     * tiles appended later sit to its right.
     */
    public void setAddImage() {
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(imageReportWidth, imageReportWidth);

        ImageView addImage = new ImageView(this);
        ll.leftMargin = IMAGE_GAP * 2;
        ll.rightMargin = IMAGE_GAP;
        addImage.setLayoutParams(ll);

        addImage.setImageResource(R.mipmap.add_report_image);
        addImage.setOnClickListener(new AddReportImageClick());

        llReportImage.addView(addImage);
    }


    /**
     * Opens the selector only while fewer than three image tiles are shown, and caps the pick at
     * the free slots. With one tile shown, max_select_count is 2. Tiles still uploading count as
     * taken.
     */
    public class AddReportImageClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (relativeLayoutArrayMap.size() < 3) {
                Intent intent = new Intent(ReportActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("max_select_count", 3 - relativeLayoutArrayMap.size());
                startActivityForResult(intent, ADD_REPORT_IMAGE);
            } else {
                BannerTips.info(ReportActivity.this, "最多可以上传三张举报图片");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_REPORT_IMAGE && resultCode == RESULT_OK) {
            List<String> selectImages = data.getStringArrayListExtra("select_result");
            // The selector can return paths that already have a tile. Filtering them keeps each
            // path tied to at most one tile and one upload.
            List<String> needUploadImages = selectNeedUploadImages(selectImages);
            if (needUploadImages.size() > 0) {
                // Tiles are created before the upload starts so that the callbacks can find each
                // path's progress bar and delete icon.
                showSelectReportImage(needUploadImages);
                UploadUtil.uploadComplaintImages(this, needUploadImages, "hi_complaint", complaintUserId, new UploadUtil.UploadCallback() {

                    @Override
                    public void onSuccess(String filePath, String localUrl) {
                        // Callbacks identify images by local path. The containsKey checks skip
                        // images deleted during the upload, so their remote url is never recorded.
                        if (relativeLayoutArrayMap.containsKey(localUrl)) {
                            updateSaveImageUrl.put(localUrl, filePath);
                        }
                        if (progressBars.containsKey(localUrl)) {
                            progressBars.get(localUrl).setVisibility(View.INVISIBLE);
                        }
                        if (deleteImages.containsKey(localUrl)) {
                            deleteImages.get(localUrl).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAllProcessed(HashMap<String, String> uploadSuccessResult) {
                        // Runs once per batch, matching the single increment below, however many
                        // files succeeded.
                        uploadingCount--;
                    }

                    @Override
                    public void onFailure(String localURL) {
                        // A failed image loses its tile and all its map entries, which frees its
                        // slot for another pick.
                        removeUpdateImage(localURL);
                        BannerTips.show(ReportActivity.this, "上传失败", 3);
                    }
                });
                // Only batches that actually started are counted. A pick made only of duplicates
                // leaves the count unchanged.
                uploadingCount++;
            }
        }
    }

    /**
     * Keeps, in pick order, the paths that have no tile yet. For example, with {a} shown and [a,
     * b] picked, the result is [b]. An empty result means nothing is shown or uploaded.
     */
    public List<String> selectNeedUploadImages(List<String> allSelectImage) {
        List<String> needUploadImages = new ArrayList<>();
        for (int i = 0; i < allSelectImage.size(); i++) {
            if (!relativeLayoutArrayMap.containsKey(allSelectImage.get(i))) {
                needUploadImages.add(allSelectImage.get(i));
            }
        }
        return needUploadImages;
    }

    /**
     * Undoes showSelectReportImage for one path. It drops the tile from the row and the path from
     * all four maps, so both the free-slot count and the submitted url list shrink.
     */
    public void removeUpdateImage(String path) {
        RelativeLayout relativeLayout = relativeLayoutArrayMap.get(path);
        llReportImage.removeView(relativeLayout);
        if (updateSaveImageUrl.containsKey(path)) {
            updateSaveImageUrl.remove(path);
        }
        relativeLayoutArrayMap.remove(path);
        progressBars.remove(path);
        deleteImages.remove(path);
    }

    public class DeleteImageListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag was set to the image path in showSelectReportImage, and it is the key into
            // the maps.
            String imagePath = (String) v.getTag();
            removeUpdateImage(imagePath);
        }
    }

    /**
     * Builds one framed tile per path: a full-size thumbnail, a delete icon at the bottom right
     * and a centred progress bar, which onSuccess hides.
     */
    public void showSelectReportImage(List<String> imagePaths) {
        for (String imagePath : imagePaths) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(imageReportWidth, imageReportWidth);

            ll.rightMargin = IMAGE_GAP;
            ll.leftMargin = IMAGE_GAP;
            relativeLayout.setLayoutParams(ll);
            relativeLayout.setBackgroundResource(R.mipmap.add_report_kuang);

            ProgressBar pb = new ProgressBar(this);
            RelativeLayout.LayoutParams plLl = new RelativeLayout.LayoutParams(IMAGE_GAP * 5, IMAGE_GAP * 5);
            plLl.addRule(RelativeLayout.CENTER_VERTICAL);
            plLl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pb.setLayoutParams(plLl);

            //删除
            ImageView deleteImage = new ImageView(this);
            deleteImage.setTag(imagePath);

            RelativeLayout.LayoutParams deleteImageLp = new RelativeLayout.LayoutParams(IMAGE_GAP * 4, IMAGE_GAP * 4);
            deleteImageLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            deleteImageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            deleteImageLp.rightMargin = IMAGE_GAP;
            deleteImageLp.bottomMargin = IMAGE_GAP;

            deleteImage.setImageResource(R.drawable.delete_button);
            deleteImage.setLayoutParams(deleteImageLp);
            deleteImage.setOnClickListener(new DeleteImageListener());

            //选中的图片
            ImageView selectImage = new ImageView(this);

            RelativeLayout.LayoutParams lLselectImage = new RelativeLayout.LayoutParams(imageReportWidth, imageReportWidth);
            selectImage.setLayoutParams(lLselectImage);

            selectImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap bitmap = null;
            // A thumbnail failure is only logged. The tile, the map entries and the upload still
            // go ahead, leaving an empty frame.
            try {
                bitmap = PictureUtil.getThumbnail(ReportActivity.this, imagePath, 200);
                selectImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Add order sets drawing order: the thumbnail at the bottom, then the delete icon,
            // then the progress bar on top.
            relativeLayout.addView(selectImage);
            relativeLayout.addView(deleteImage);
            relativeLayout.addView(pb);
            // All three maps use the same path key. These entries are what the upload callbacks
            // and removeUpdateImage look up.
            progressBars.put(imagePath, pb);
            deleteImages.put(imagePath, deleteImage);
            relativeLayoutArrayMap.put(imagePath, relativeLayout);
            llReportImage.addView(relativeLayout);
        }
    }

    /**
     * After each edit the counter shows the length over 300; 12 characters shows 12/300. The
     * watcher only displays the count and does not limit input.
     */
    public void setEditTextReport() {
        cEditTextReport.setSingleLine(false);
        //显示已输入字数
        cEditTextReport.addWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                show_number_view.setText(s.length() + "/300");
            }
        });
    }

    /**
     * Adds one row per category to llItemTab, each followed by a half-dp divider, so the container
     * gets two children per category. Each checkmark starts GONE and is stored at the same index
     * as its label.
     */
    public void addLlItemTab() {
        for (int i = 0; i < values.length; i++) {
            final int viewMargin = CommonMethod.dip2px(10f);
            final int viewWidth = CommonMethod.dip2px(0.5f);
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setPadding(viewMargin, viewMargin, viewMargin, viewMargin); //设置填充边距
            layout.setLayoutParams(layoutParams);


            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            TextView txt = new TextView(this);
            txt.setText(values[i]);
            txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
            txt.setTextAppearance(getApplicationContext(), R.style.text3_14);
            txt.setLayoutParams(txtParams);

            ImageView imageView = new ImageView(this);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(CommonMethod.dip2px(15f), CommonMethod.dip2px(15f));
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setLayoutParams(imageParams);
            imageView.setImageResource(R.mipmap.gouxuan);
            imageView.setVisibility(View.GONE);
            imageViews.add(imageView);

            layout.setBackgroundResource(R.drawable.item_click_bg);

            // The loop index is passed in so each row toggles only its own checkmark.
            layout.setOnClickListener(new ViewClick(i));

            View line = new View(this);
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewWidth);
            line.setBackgroundResource(R.color.black_6);
            line.setLayoutParams(viewParams);

            layout.addView(txt);
            layout.addView(imageView);
            llItemTab.addView(layout);
            llItemTab.addView(line);

        }
    }


    /**
     * Flips one checkmark between GONE and VISIBLE and leaves the other rows alone, so several
     * categories can be chosen at once.
     */
    public class ViewClick implements View.OnClickListener {
        int i = 0;

        public ViewClick(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            if (imageViews.get(i).getVisibility() == View.GONE) {
                imageViews.get(i).setVisibility(View.VISIBLE);
            } else {
                imageViews.get(i).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checks run in order: a category, then non-empty text, then no running upload batch. Only
        // the first failing check shows a tip. The superclass call runs for every item, submit
        // included.
        switch (item.getItemId()) {
            case R.id.right_first:
                String reportReason = collectComplaintReason();
                String reportText = cEditTextReport.getText();
                if (reportReason.length() == 0) {
                    BannerTips.show(ReportActivity.this, "请选择举报类型", 3);
                } else if (TextUtils.isEmpty(reportText)) {
                    BannerTips.show(ReportActivity.this, "举报内容不能为空", 3);
                } else if (uploadingCount > 0) {
                    BannerTips.show(ReportActivity.this, "正在上传截图，请稍后", 3);
                } else {
                    // Holds only the urls of uploads that succeeded and were not deleted. They
                    // come in HashMap order, which may differ from the row order.
                    ArrayList<String> list = new ArrayList<>(updateSaveImageUrl.values());

                    com.zalrerix.hiparty.entity.request.Complaint complaint = new com.zalrerix.hiparty.entity.request.Complaint();

                    // Trend reports send the trend and user ids, and comment reports add the
                    // comment id. User reports send only the user id, and group reports put
                    // complaintUserId in the group id. Any other type sends only reason, text and
                    // images.
                    if (reportType.equals("communityApp/complaint/complaintTrend")) {
                        complaint.trendId = trendId;
                        complaint.complaintUserId = complaintUserId;
                    } else if (reportType.equals("communityApp/complaint/complaintComment")) {
                        complaint.complaintUserId = complaintUserId;
                        complaint.trendId = trendId;
                        complaint.commentId = commentId;
                    } else if (reportType.equals("user/complaintUser")) {//聊天个人举报
                        complaint.complaintUserId = complaintUserId;
                    } else if (reportType.equals("group/complaintGroup")) {
                        complaint.complaintGroupId = complaintUserId;
                    }

                    complaint.complaintReason = reportReason;
                    complaint.complaintContent = reportText;
                    complaint.evidenceImages.clear();
                    complaint.evidenceImages.addAll(list);

                    // Complaint here is the inner callback class, which is why the request entity
                    // is written with its full package name.
                    HiPartyApi.complaint(new Complaint(this), complaint, reportType);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only success is overridden: it shows a tip and closes the screen. Every other outcome keeps
     * ApiCallback's behaviour.
     */
    public class Complaint extends ApiCallback<BaseResult> {

        public Complaint(ReportActivity reportActivity) {
            super(reportActivity);
        }

        @Override
        public void onSuccess(BaseResult result) {
            BannerTips.show(ReportActivity.this, "举报成功", 2, 800l);
            ReportActivity.this.finish();
        }
    }

    @NonNull
    private String collectComplaintReason() {
        StringBuffer reportReason = new StringBuffer();
        for (int i = 0; i < imageViews.size(); i++) {
            if (imageViews.get(i).getVisibility() == View.VISIBLE) {
                reportReason.append(values[i]).append(",");
            }
        }
        return reportReason.length() > 0 ? reportReason.substring(0, reportReason.length() - 1) : reportReason.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
