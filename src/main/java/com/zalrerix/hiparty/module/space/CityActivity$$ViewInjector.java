/*
 * Binds CityActivity's two injected views. inject looks up the expandable city list and the letter
 * side bar by id, casts each to its field's type and stores it on the target, and reset sets both
 * fields back to null. findRequiredView throws, naming the field, when an id is missing from
 * source.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.SideBar;

public class CityActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.space.CityActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.elv_city, "field 'elvCity'");
        target.elvCity = finder.castView(view, R.id.elv_city, "field 'elvCity'");
        view = finder.findRequiredView(source, R.id.sb_city, "field 'sbCity'");
        target.sbCity = finder.castView(view, R.id.sb_city, "field 'sbCity'");
    }

    @Override public void reset(T target) {
        target.elvCity = null;
        target.sbCity = null;
    }
}
