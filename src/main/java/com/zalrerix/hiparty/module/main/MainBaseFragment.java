/*
 * Lets fragments hosted by MainFrameActivity change its right-side title bar images and text, and
 * makes each subclass implement three right-side click callbacks.
 */
package com.zalrerix.hiparty.module.main;

import android.content.Intent;
import android.support.annotation.DrawableRes;

import com.zalrerix.hiparty.base.BaseFragment;

public abstract class MainBaseFragment extends BaseFragment {

    /**
     * Casts the host to MainFrameActivity, so these setters throw if the fragment sits in another
     * activity.
     */
    public void setRightFirstImageViewResource(@DrawableRes int resourceId){
        ((MainFrameActivity)getActivity()).setRightFirstImageViewResource(resourceId);
    }

    public void setRightSecondImageViewResource(@DrawableRes int resourceId){
        ((MainFrameActivity)getActivity()).setRightSecondImageViewResource(resourceId);
    }

    public void setRightTextView(CharSequence text){
        ((MainFrameActivity)getActivity()).setRightTextView(text);
    }

    abstract void rightFirstImageOnClick();
    abstract void rightSecondImageOnClick();
    abstract void rightTextOnClick();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }
}
