/*
 * Binds the four view fields of a ReportActivity to views found by id in the given source, and
 * clears them again in reset. inject has to run before the activity touches any of those fields.
 * The quoted field names are only used to describe the field when a lookup or cast fails.
 */
package com.zalrerix.hiparty.module.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;

public class ReportActivity$$ViewInjector<T extends ReportActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is bound in two steps. findRequiredView fails when the id is absent from source,
    // and castView then converts the view to the field's declared type, so a layout missing an id
    // or holding another view class fails here.
    view = finder.findRequiredView(source, R.id.ll_item_tab, "field 'llItemTab'");
    target.llItemTab = finder.castView(view, R.id.ll_item_tab, "field 'llItemTab'");
    view = finder.findRequiredView(source, R.id.c_editext_repeart, "field 'cEditTextReport'");
    target.cEditTextReport = finder.castView(view, R.id.c_editext_repeart, "field 'cEditTextReport'");
    view = finder.findRequiredView(source, R.id.ll_report_image, "field 'llReportImage'");
    target.llReportImage = finder.castView(view, R.id.ll_report_image, "field 'llReportImage'");
    view = finder.findRequiredView(source, R.id.show_number_view, "field 'show_number_view'");
    target.show_number_view = finder.castView(view, R.id.show_number_view, "field 'show_number_view'");
  }

  @Override public void reset(T target) {
    // After reset the fields no longer hold views and must be injected again before use.
    target.llItemTab = null;
    target.cEditTextReport = null;
    target.llReportImage = null;
    target.show_number_view = null;
  }
}
