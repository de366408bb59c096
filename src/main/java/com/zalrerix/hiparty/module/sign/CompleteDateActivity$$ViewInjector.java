/*
 * Binds the views of CompleteDateActivity's layout into that activity's fields and clears them
 * again. inject looks up each id in the given source through the ButterKnife finder, casts the
 * view to the field's declared type and assigns it. reset sets the same twelve fields back to
 * null, so after a reset the activity must not touch them until it injects again.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompleteDateActivity$$ViewInjector<T extends CompleteDateActivity>  implements ButterKnife.Injector<T> {
    /**
     * The finder's findRequiredView fails when an id is absent from the source, and the quoted
     * field name is the label used in that error. Each field is therefore either bound or
     * injection stops.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.completeNickName, "field 'nickName'");
        target.nickName = (EditText) finder.castView(view, R.id.completeNickName, "field 'nickName'");
        view = finder.findRequiredView(source, R.id.sexGirl, "field 'sexGirl'");
        target.sexGirl = (RadioButton) finder.castView(view, R.id.sexGirl, "field 'sexGirl'");
        view = finder.findRequiredView(source, R.id.sexBoy, "field 'sexBoy'");
        target.sexBoy = (RadioButton) finder.castView(view, R.id.sexBoy, "field 'sexBoy'");
        view = finder.findRequiredView(source, R.id.sexRadio, "field 'sexRadio'");
        target.sexRadio = (RadioGroup) finder.castView(view, R.id.sexRadio, "field 'sexRadio'");
        // setAge and ageLayout are declared as plain View in the activity, so they are assigned
        // without a cast.
        view = finder.findRequiredView(source, R.id.setAge, "field 'setAge'");
        target.setAge = view;
        view = finder.findRequiredView(source, R.id.headerImage, "field 'headerImage'");
        target.headerImage = (CircleImageView) finder.castView(view, R.id.headerImage, "field 'headerImage'");
        view = finder.findRequiredView(source, R.id.updateImage, "field 'updateImage'");
        target.updateImage = (Button) finder.castView(view, R.id.updateImage, "field 'updateImage'");
        view = finder.findRequiredView(source, R.id.ageText, "field 'ageText'");
        target.ageText = (TextView) finder.castView(view, R.id.ageText, "field 'ageText'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.ageLayout, "field 'ageLayout'");
        target.ageLayout = view;
        // The layout id selectClick is bound to the field selectClock; the description string
        // names the field, not the id.
        view = finder.findRequiredView(source, R.id.selectClick, "field 'selectClock'");
        target.selectClock = (TextView) finder.castView(view, R.id.selectClick, "field 'selectClock'");
        view = finder.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.headerLayout = (LinearLayout) finder.castView(view, R.id.headerLayout, "field 'headerLayout'");
    }

    /**
     * Nulls exactly the fields inject assigned, releasing the view references held by the target.
     */
    @Override public void reset(T target) {
        target.nickName = null;
        target.sexGirl = null;
        target.sexBoy = null;
        target.sexRadio = null;
        target.setAge = null;
        target.headerImage = null;
        target.updateImage = null;
        target.ageText = null;
        target.progressBar = null;
        target.ageLayout = null;
        target.selectClock = null;
        target.headerLayout = null;
    }
}
