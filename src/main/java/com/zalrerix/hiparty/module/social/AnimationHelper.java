/*
 * Static helpers that run one-shot property animations on a given View: a fade-in, and scale
 * sequences built with AnimatorSet that grow, shrink back and grow again, in one case while also
 * translating. Each call builds and starts its own AnimatorSet, so calls share no state.
 */
package com.zalrerix.hiparty.module.social;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationHelper {

	/**
	 * 透明度变化
	 */
	public static void playAlpha(View view){
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f)); //透明度变化
		// The view fades from fully transparent to opaque over 2.5 s, whatever its alpha was
		// before.
		animSet.setDuration(2500);
		animSet.start();
	}
	/**
	 * 放大缩小
	 */
	public static void playScale(View view) {
		AnimatorSet animSet = new AnimatorSet();
		List<Animator> animatorList = new ArrayList<>();
		animatorList.add(ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.2f));//先放大
		animatorList.add(ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.2f));
		AnimatorSet.Builder builder = null;
		// The first animator becomes the anchor through play(), and every later one is attached
		// with with(), so all of them start together.
		for (Animator anim : animatorList) {
			if (builder == null)
				builder = animSet.play(anim);
			else
				builder.with(anim);
		}
		// The shrink pair hangs off the anchor through before(), so it starts once the anchor
		// group ends. The grow pair starts after the shrink ends.
		Animator shrinkX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1);//再缩小
		builder.before(shrinkX);
		builder.before(ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1));
		animSet.play(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f)).after(shrinkX)//再放大
				.with(ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f));
		// Duration set on the AnimatorSet applies to each child animation, so every phase lasts
		// 2500 ms, about 7.5 s in all. The view ends at 1.2 scale, not 1.
		animSet.setDuration(2500);
		animSet.start();
	}


	/**
	 * 位移动画
	 * @param width 横向偏移
	 * @param height 纵向偏移
	 */
	public static void playAnim(float width, float height, View view){

		AnimatorSet animSet = new AnimatorSet();
		List<Animator> animatorList = new ArrayList<>();
		// Translation runs only during the first phase and always starts from 0, so a view that
		// was already offset jumps back before moving to (width, height).
		animatorList.add(ObjectAnimator.ofFloat(view, "translationX", 0, width)); //位移
		animatorList.add(ObjectAnimator.ofFloat(view, "translationY", 0, height));
		animatorList.add(ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.2f));//先放大
		animatorList.add(ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.2f));
		AnimatorSet.Builder builder = null;
		for (Animator anim : animatorList){
			if (builder == null)
				builder = animSet.play(anim);
			else
				builder.with(anim);
		}
		Animator shrinkX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1);//再缩小
		builder.before(shrinkX);
		builder.before(ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1));
		animSet.play(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f)).after(shrinkX)//再放大
				.with(ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f));
		// This uses the same three phases as playScale, at 3000 ms each, about 9 s in total.
		animSet.setDuration(3000);
		animSet.start();
	}
}
