/*
 * Binds the view fields of SearchActivity to the views in its layout by id, and clears them again.
 * inject looks up each required view through the ButterKnife Finder and casts it to the field's
 * declared type. The two fields declared as plain View are assigned without a cast. reset nulls
 * the same nine fields, so the activity stops holding those views. ButterKnife.inject(this) in
 * SearchActivity.onCreate runs inject, which means setContentView must already have been called
 * there.
 */
package com.zalrerix.hiparty.module.bar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.FlowLayout;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
    /**
     * Each pair of lines finds the required view under one id and assigns it to the matching
     * field. The quoted field name is the description the Finder uses when it reports a lookup or
     * cast failure, so a missing id stops injection at that field.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_ceditText, "field 'searchCeditText'");
        target.searchCeditText = finder.castView(view, R.id.search_ceditText, "field 'searchCeditText'");
        view = finder.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
        target.searchBtn = finder.castView(view, R.id.searchBtn, "field 'searchBtn'");
        view = finder.findRequiredView(source, R.id.historySearch, "field 'historySearch'");
        target.historySearch = finder.castView(view, R.id.historySearch, "field 'historySearch'");
        view = finder.findRequiredView(source, R.id.barRecyclerView, "field 'barRecyclerView'");
        target.barRecyclerView = finder.castView(view, R.id.barRecyclerView, "field 'barRecyclerView'");
        // historyLayout is declared as View, so the found view is stored as is and needs no cast.
        view = finder.findRequiredView(source, R.id.historyLayout, "field 'historyLayout'");
        target.historyLayout = view;
        view = finder.findRequiredView(source, R.id.backImage, "field 'backImage'");
        target.backImage = finder.castView(view, R.id.backImage, "field 'backImage'");
        view = finder.findRequiredView(source, R.id.hotBarLayout, "field 'hotBarLayout'");
        target.hotBarLayout = finder.castView(view, R.id.hotBarLayout, "field 'hotBarLayout'");
        view = finder.findRequiredView(source, R.id.notFound, "field 'notFound'");
        target.notFound = finder.castView(view, R.id.notFound, "field 'notFound'");
        view = finder.findRequiredView(source, R.id.searchResultLayout, "field 'searchResultLayout'");
        target.searchResultLayout = view;
    }

    /**
     * Nulls exactly the fields inject set, so nothing in the activity keeps pointing at views from
     * the old layout.
     */
    @Override public void reset(T target) {
        target.searchCeditText = null;
        target.searchBtn = null;
        target.historySearch = null;
        target.barRecyclerView = null;
        target.historyLayout = null;
        target.backImage = null;
        target.hotBarLayout = null;
        target.notFound = null;
        target.searchResultLayout = null;
    }
}
