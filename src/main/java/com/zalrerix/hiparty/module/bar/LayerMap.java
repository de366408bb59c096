/*
 * Builds one-time coach-mark overlays on a ShowcaseView, each shading the screen around a
 * ViewTarget, using the app theme, hiding the button and closing on touch. Each method inflates
 * its own layer layout, places it with RelativeLayout margins, sets the caption image on
 * showcase_text, and runs the same animation: case_line grows downward from its top-left corner
 * while fading from half to full opacity, then the caption fades in. The methods share no state
 * and differ only in layout, single-shot id and how the layer is placed.
 */
package com.zalrerix.hiparty.module.bar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class LayerMap {


    /**
     * @param image         箭头图片的ResId
     * @param borderMarginLeft  箭头尾端距离border的距离right
     * @param borderMarginBottom  箭头尾端距离border的距离bottom
     */
    public static ShowcaseView setChatShowcase(Activity activity, ViewTarget target, int singleId, @DrawableRes int image, int borderMarginLeft, int borderMarginBottom) {
        // singleShot makes ShowcaseView remember the id once the overlay has been shown, so a
        // later call with the same id does not show it again; here the caller chooses the id,
        // while the other two methods use fixed ids.
        ShowcaseView showcaseView = new ShowcaseView.Builder(activity)
                .withShadowShowcase()
                .setTarget(target)
                .setStyle(R.style.HiPartyShowcaseTheme)
                .hideButton()
                .hideOnTouche()
                .singleShot(singleId)
                .build();

        // Inflated without a parent, so the root's XML layout attributes are dropped, and only the
        // explicit RelativeLayout params set below place the layer.
        View view = activity.getLayoutInflater().inflate(R.layout.map_message_layer, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        int width = CommonMethod.dip2px(borderMarginLeft);
        int height = CommonMethod.dip2px(borderMarginBottom);
        // Pins the layer to the bottom, with borderMarginLeft applied as the right margin and
        // borderMarginBottom as the bottom margin, both passed through CommonMethod.dip2px first.
        layoutParams.setMargins(0, 0, width, height);

        view.setLayoutParams(layoutParams);
        showcaseView.addView(view);

        final View case_line = view.findViewById(R.id.case_line);
        ImageView showcase_text = (ImageView)view.findViewById(R.id.showcase_text);
        showcase_text.setImageResource(image);

        ObjectAnimator lineFadeIn = ObjectAnimator.ofFloat(case_line, "alpha", .5f, 1);
        ObjectAnimator lineScaleY = ObjectAnimator.ofFloat(case_line, "scaleY", 0, 1);
        ObjectAnimator textFadeIn = ObjectAnimator.ofFloat(showcase_text, "alpha", 0, 1);
        lineScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        // With the pivot at the top-left corner, scaleY going from 0 to 1 makes the line grow
        // downward from its top edge instead of from its centre.
        case_line.setPivotX(0);
        case_line.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        // The line's fade and stretch run together, and the caption fade starts only when both
        // have finished.
        set.play(lineFadeIn).with(lineScaleY).before(textFadeIn);

        // A duration set on the AnimatorSet applies to every child, so the line takes 1000 ms and
        // the caption another 1000 ms, about two seconds in total.
        set.setDuration(1000);
        set.start();

        return showcaseView;
    }


    public static ShowcaseView setFriendShowcase(Activity activity, ViewTarget target, @DrawableRes int image) {
        ShowcaseView showcaseView = new ShowcaseView.Builder(activity)
                .withShadowShowcase()
                .setTarget(target)
                .setStyle(R.style.HiPartyShowcaseTheme)
                .hideButton()
                .hideOnTouche()
                .singleShot(104L)
                .build();

        View view = activity.getLayoutInflater().inflate(R.layout.map_hi_friend_layer, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Point point = target.getPoint();
        int boderMarginBottom = CommonMethod.dip2px(170);

        // Puts the layer's top-left at the target's x and 170 dp above its y; for example, with
        // the target at (300, 900) and dip2px(170) returning 340, the layer starts at left 300,
        // top 560.
        layoutParams.setMargins(point.x, point.y - boderMarginBottom, 0, 0);

        view.setLayoutParams(layoutParams);
        showcaseView.addView(view);

        final View case_line = view.findViewById(R.id.case_line);
        ImageView showcase_text = (ImageView)view.findViewById(R.id.showcase_text);
        showcase_text.setImageResource(image);

        ObjectAnimator lineFadeIn = ObjectAnimator.ofFloat(case_line, "alpha", .5f, 1);
        ObjectAnimator lineScaleY = ObjectAnimator.ofFloat(case_line, "scaleY", 0, 1);
        ObjectAnimator textFadeIn = ObjectAnimator.ofFloat(showcase_text, "alpha", 0, 1);
        lineScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        case_line.setPivotX(0);
        case_line.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        set.play(lineFadeIn).with(lineScaleY).before(textFadeIn);

        set.setDuration(1000);
        set.start();

        return showcaseView;
    }

    public static ShowcaseView setHiShowcase(Activity activity, ViewTarget target, @DrawableRes int image) {
        ShowcaseView showcaseView = new ShowcaseView.Builder(activity)
                .withShadowShowcase()
                .setTarget(target)
                .setStyle(R.style.HiPartyShowcaseTheme)
                .hideButton()
                .hideOnTouche()
                .singleShot(103L)
                .build();

        View view = activity.getLayoutInflater().inflate(R.layout.map_hi_task_layer, null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Point point = target.getPoint();
        int boderMarginLeft = CommonMethod.dip2px(190);
        int boderMarginBottom = CommonMethod.dip2px(170);

        // Offsets the layer 190 dp left of and 170 dp above the target point; for example, a
        // target at (600, 900) with dip2px giving 380 and 340 yields left 220, top 560, and a
        // target near the top or left edge gives a negative margin.
        layoutParams.setMargins(point.x - boderMarginLeft, point.y - boderMarginBottom, 0, 0);

        view.setLayoutParams(layoutParams);
        showcaseView.addView(view);

        final View case_line = view.findViewById(R.id.case_line);
        ImageView showcase_text = (ImageView)view.findViewById(R.id.showcase_text);
        showcase_text.setImageResource(image);

        ObjectAnimator lineFadeIn = ObjectAnimator.ofFloat(case_line, "alpha", .5f, 1);
        ObjectAnimator lineScaleY = ObjectAnimator.ofFloat(case_line, "scaleY", 0, 1);
        ObjectAnimator textFadeIn = ObjectAnimator.ofFloat(showcase_text, "alpha", 0, 1);
        lineScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        case_line.setPivotX(0);
        case_line.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        set.play(lineFadeIn).with(lineScaleY).before(textFadeIn);

        set.setDuration(1000);
        set.start();

        return showcaseView;
    }
}
