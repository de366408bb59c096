/*
 * Binds the signature editor's text field, length label and complete button to
 * EditPersonalitySignActivity's fields by id, casting each view to its field's type, and reset
 * sets the three fields back to null. findRequiredView throws, naming the field, when a view id is
 * absent from source.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class EditPersonalitySignActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.space.EditPersonalitySignActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_sign, "field 'txtSign'");
        target.txtSign = finder.castView(view, R.id.txt_sign, "field 'txtSign'");
        view = finder.findRequiredView(source, R.id.tv_len, "field 'tvLen'");
        target.tvLen = finder.castView(view, R.id.tv_len, "field 'tvLen'");
        view = finder.findRequiredView(source, R.id.completeBtn, "field 'completeBtn'");
        target.completeBtn = finder.castView(view, R.id.completeBtn, "field 'completeBtn'");
    }

    @Override public void reset(T target) {
        target.txtSign = null;
        target.tvLen = null;
        target.completeBtn = null;
    }
}
