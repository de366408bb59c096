/*
 * Image toggle that flips a boolean on each click and shows one of two images for on and off,
 * telling a listener about changes.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalrerix.hiparty.R;

public class SwitchView extends ImageView implements View.OnClickListener {

    private boolean state = false;

    private int onImgResId;

    private int offImgResId;

    private OnStateChangedListener onStateChangedListener;

    public SwitchView(Context context) {
        super(context);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stores the default on and off images but shows neither; the displayed image changes only on
     * the first state set or click.
     */
    private void init() {
        setOnClickListener(this);
        setSwitchImageResource(R.mipmap.kaiqi, R.mipmap.guanbi);
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    @Override
    public void onClick(View v) {
        innerSetState(!state, true);
    }

    public boolean getState() {
        return state;
    }

    /**
     * 初始化其状态，不触发相关事件
     * @param state
     */
    public void initState(boolean state) {
        innerSetState(state, false);
    }

    /**
     * 设置状态，触发相关事件
     * @param state
     */
    public void setState(boolean state) {
        innerSetState(state, true);
    }

    /**
     * initState updates the state and image without the listener; setState and clicks call it,
     * even when the value is unchanged.
     */
    private void innerSetState(boolean newState, boolean callOnStateChangedListener) {
        state = newState;
        setImageResource(state ? onImgResId : offImgResId);
        if (callOnStateChangedListener && onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(state);
        }
    }

    /**
     * Only stores the ids; the shown image is not refreshed until the next state change.
     */
    public void setSwitchImageResource(int onImgResId, int offImgResId) {
        this.onImgResId = onImgResId;
        this.offImgResId = offImgResId;
    }

    //开关状态改变监听
    public static interface OnStateChangedListener {
        void onStateChanged(boolean state);
    }

}
