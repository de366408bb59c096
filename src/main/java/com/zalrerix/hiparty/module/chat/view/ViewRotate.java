/*
 * Flips a pair of views like a card: the front turns edge-on about the Y axis while it shrinks and
 * fades, then the back turns in from the opposite side while it grows to full size. setRotate
 * builds the two animator sets and chains them with listeners, and flip starts a run. When the
 * second set ends the views swap roles and both sets are retargeted, so every later flip turns the
 * card back the other way.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public class ViewRotate {

    /**
     * Only stores the views; setRotate must run before flip, because flip starts mAniSet1Out,
     * which stays null until then.
     */
    public ViewRotate(View mFontView, View backView) {
        this.mFontView = mFontView;
        this.backView = backView;
    }

    private View mFontView;
    private View backView;
    private AnimatorSet mAniSet1Out;
    private AnimatorSet mAniSet2In;
    private ArrayList<Animator> mAniCollection1Out;
    private ArrayList<Animator> mAniCollection2In;
    /**
     * True from flip until the second set ends, so a flip requested mid-animation is ignored.
     */
    private boolean isFlipping = false;


    public void setRotate() {
        // Property Animator动画
        DecelerateInterpolator di = new DecelerateInterpolator(1.0f);
        AccelerateInterpolator ai = new AccelerateInterpolator(1.0f);
        // 定义3D变换动画集
        mAniSet1Out = new AnimatorSet();
        // 定义带缩放的翻转动画集
        mAniCollection1Out = new ArrayList<Animator>();

        // 围绕Y轴旋转，0-90
        mAniCollection1Out.add(ObjectAnimator.ofFloat(mFontView, "rotationY", 0,
                90f));

        // The front shrinks to half size with deceleration while it turns from 0 to 90 degrees and
        // fades to half alpha.
        ObjectAnimator oaX = ObjectAnimator
                .ofFloat(mFontView, "scaleX", 1f, 0.5f);
        ObjectAnimator oaY = ObjectAnimator
                .ofFloat(mFontView, "scaleY", 1f, 0.5f);

        oaX.setInterpolator(di);
        oaY.setInterpolator(di);
        // 添加进入动画集
        mAniCollection1Out.add(oaX);
        mAniCollection1Out.add(oaY);

        mAniCollection1Out.add(ObjectAnimator.ofFloat(mFontView, "alpha", 1f,
                0.5f));
        // Each phase lasts 700 ms, so a full flip takes 1400 ms.
        mAniSet1Out.setDuration(700);
        mAniSet1Out.playTogether(mAniCollection1Out);

        // 定义3D变换动画集
        mAniSet2In = new AnimatorSet();
        // 定义带缩放的翻转动画集
        mAniCollection2In = new ArrayList<Animator>();
        // 围绕Y轴旋转，-90-0

        mAniCollection2In.add(ObjectAnimator.ofFloat(backView, "rotationY",
                -90f, 0f));
        // The back grows from half size with acceleration while it turns from -90 to 0 degrees,
        // mirroring the front.
        ObjectAnimator oaX1 = ObjectAnimator
                .ofFloat(backView, "scaleX", 0.5f, 1f);
        ObjectAnimator oaY1 = ObjectAnimator
                .ofFloat(backView, "scaleY", 0.5f, 1f);
        oaX1.setInterpolator(ai);
        oaY1.setInterpolator(ai);
        mAniCollection2In.add(oaX1);
        mAniCollection2In.add(oaY1);
        mAniCollection2In.add(ObjectAnimator.ofFloat(backView, "alpha", 0.5f,
                1f));
        mAniSet2In.setDuration(700);

        mAniSet2In.playTogether(mAniCollection2In);

        // 监听第一个动画，结束时，应启动第二个动画
        mAniSet1Out.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Starting the second set only here keeps the back from turning in until the front
                // has reached 90 degrees.
                mAniSet2In.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mAniSet2In.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("backView.getVisibility()", backView.getVisibility() + "");
                // The back may start hidden; it becomes visible only as it begins to turn in.
                backView.setVisibility(View.VISIBLE);
                Log.e("backView.getVisibility()1", backView.getVisibility() + "");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the swap, mAniSet1Out drives the view now showing; for example, on the
                // second flip it turns the former back view from 0 to 90 degrees.
                isFlipping = false;
                View temp = mFontView;
                mFontView = backView;
                backView = temp;
                mAniSet1Out.setTarget(mFontView);
                mAniSet2In.setTarget(backView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    // 禁止重复点击
    public void flip() {
        if (isFlipping)
            return;
        isFlipping = true;

        mAniSet1Out.start();
    }
}
