/*
 * Binds the photo pager, the page counter and the save button from the activity's layout into the
 * fields of PhotoDetailActivity, and clears them again on reset. Each lookup is required, so a
 * missing id fails with the quoted field name.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.ViewPagerFixed;

public class PhotoDetailActivity$$ViewInjector<T extends PhotoDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tx_pageNum, "field 'mTxtPageNum'");
        target.mTxtPageNum = finder.castView(view, R.id.tx_pageNum, "field 'mTxtPageNum'");
        view = finder.findRequiredView(source, R.id.btn_save_photo, "field 'btnSavePhoto'");
        // The save button field is declared as a plain View, so the found view is assigned as it
        // is, with no cast.
        target.btnSavePhoto = view;
    }

    @Override
    public void reset(T target) {
        target.mViewPager = null;
        target.mTxtPageNum = null;
        target.btnSavePhoto = null;
    }
}
