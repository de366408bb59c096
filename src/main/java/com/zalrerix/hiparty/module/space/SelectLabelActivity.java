/*
 * Screen for choosing up to eight personal tags. It reads the already-chosen tags from the "signs"
 * intent extra and a tag type, then asks the server for all tags of that type. It adds one
 * checkable LabelView per tag to labelContainer, unchecking any tag not chosen before. The confirm
 * menu item returns every checked label as a Tag list with RESULT_OK.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.LabelView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.ListTagResult;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;

/**
 * @ClassName: SelectLabelActivity
 * @Description: 标签选择页
 */

public class SelectLabelActivity extends BaseActivity {
    /**
     * Extra key under which the checked Tag list is returned to the caller.
     */
    public static final String LABEL_RESULT = "SelectLabelActivity_LABEL_RESULT";

    @InjectView(R.id.custom_group)
    ViewGroup labelContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        setTitle("个性标签",true);
        // Must run after setContentView, so that custom_group exists in the view hierarchy when it
        // is bound.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // Filled before reload starts, so the server callback can compare each fetched tag against
        // the earlier choice.
        originTagIds = new ArrayList<Integer>();
        ArrayList<Tag> tags = getIntent().getParcelableArrayListExtra("signs");
        for (int i =0 ;i < tags.size() ;i++) {
            originTagIds.add(tags.get(i).tagId);
        }
        // Falls back to 2 when the caller passes no tagType; the value is forwarded to listTag.
        tagType = getIntent().getIntExtra("tagType", 2);
        reload();
    }
    private ArrayList<Integer> originTagIds;
    private int tagType;

    private void reload() {
        HiPartyApi.listTag(new ApiCallback<ListTagResult>(this) {
            @Override
            public void onSuccess(ListTagResult baseResult) {
                for (int i = 0; i< baseResult.result.tags.size(); i++) {
                    final Tag tag = baseResult.result.tags.get(i);
                    LabelView labelView = new LabelView(SelectLabelActivity.this);
                    labelView.setText(tag.tag);
                    // The view tag holds the tag id as an Integer, which onOptionsItemSelected
                    // reads back when building the result.
                    labelView.setTag(tag.tagId);
                    // Only tags outside the original selection are explicitly unchecked; the rest
                    // keep the state a new LabelView starts with.
                    if (!originTagIds.contains(tag.tagId)) {
                        labelView.setChecked(false);
                    }
                    labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LabelView pv = (LabelView) v;
                            // With 8 labels checked, tapping an unchecked one only shows the
                            // banner, while tapping a checked one unchecks it and leaves 7.
                            if (getCheckedCount() >= 8 && !pv.isChecked()) {
                                BannerTips.show(SelectLabelActivity.this,"最多选择8个", 4);
                            } else {
                                pv.setChecked(!pv.isChecked());
                            }
                        }
                    });
                    labelContainer.addView(labelView);
                }
            }
        },tagType);
    }

    /**
     * Scans the container on each call and casts every child to LabelView, so the container must
     * hold only labels.
     */
    private int getCheckedCount(){
        int viewCount = labelContainer.getChildCount();
        int j = 0;
        for (int i = 0; i < viewCount; i++) {
            LabelView view = (LabelView) labelContainer.getChildAt(i);
            if (view.isChecked()) {
                j++;
            }
        }
        return j;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sign_selected:
                ArrayList<Tag> tags = new ArrayList<Tag>();
                int viewCount = labelContainer.getChildCount();
                for (int i = 0; i < viewCount; i++) {
                    LabelView view = (LabelView) labelContainer.getChildAt(i);
                    // Rebuilds each Tag from the label's text and id, keeping the labels' display
                    // order.
                    if (view.isChecked()) {
                        Tag tg = new Tag();
                        tg.tag = (String) view.getText();
                        tg.tagId = (Integer) view.getTag();
                        tags.add(tg);
                    }
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(LABEL_RESULT,tags);
                setResult(RESULT_OK,intent);
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
