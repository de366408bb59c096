/*
 * Modal loading dialog that spins an image while it is shown. The rotation is loaded once in
 * onCreate, started after each show and cleared on dismiss.
 */
package com.zalrerix.hiparty.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalrerix.hiparty.R;

public class WaitDialog extends Dialog {

    private ImageView circleImg;
    private Activity context;
    private Animation animation;

    public WaitDialog(Context context) {
        super(context, R.style.wait_dialog);
        // The context is kept as an Activity and later used to load the rotation animation.
        this.context = (Activity) context;
    }

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_dialog);
        circleImg = (ImageView) findViewById(R.id.circleImg);
        animation = AnimationUtils.loadAnimation(context, R.anim.wait_rotate);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    private void showAnimation() {
        circleImg.startAnimation(animation);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so circleImg and animation exist before
        // showAnimation uses them.
        super.show();
        showAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss can be called before the dialog was ever shown; onCreate has then not run and
        // circleImg is still null.
        if (circleImg != null) {
            circleImg.clearAnimation();
        }
    }

}
