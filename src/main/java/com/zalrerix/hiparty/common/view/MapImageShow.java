/*
 * Layout that pops circular images in and out at random, each with a grow-and-fade animation. init
 * inflates the child layout and precomputes a 6×3 table of absolute positions. start picks one of
 * twelve image views, loads a random URL into it through a Handler, makes it visible and animates
 * it for three seconds, hiding it again when the animation ends. setImageURL supplies the URLs and
 * setImageViewGone hides every view at once.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class MapImageShow extends AbsoluteLayout {
    private Vector<CircleImageView> imageViews;

    /**
     * Absolute positions indexed [x-1][y-1], filled by init.
     */
    private AbsoluteLayout.LayoutParams paramses[][] = new AbsoluteLayout.LayoutParams[6][3];

    private List<String> imageURL;

    public MapImageShow(Context context) {
        super(context);
        init();
    }

    public MapImageShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public MapImageShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.map_image_show, this);

        imageURL = new ArrayList<>();
        // Both steps are given in dp and converted
        // to pixels.
        int stepX = 50;
        int stepY = 33;
        stepX = CommonMethod.dip2px(stepX);
        stepY = CommonMethod.dip2px(stepY);
        // Even rows step right from the left (y·stepX), odd rows mirror from 8·stepX; rows 1–2
        // step down, rows 3–4 share a top of 4·stepY, rows 5–6 step up from 8·stepY. E.g. x=1, y=1
        // gives left 7·stepX, top stepY.
        for (int x = 1; x <= 6; x++) {
            for (int y = 1; y <= 3; y++) {
                int left = 0;
                int top = 0;
                if ((x % 2) == 0) {
                    left = (y) * stepX;
                } else {
                    left = ((8 - y) * stepX);
                }
                if ((x == 1) || (x == 2)) {
                    top = ((y * stepY));
                } else if ((x == 3) || (x == 4)) {
                    top = ((2 + 2) * stepY);
                } else if ((x == 5) || (x == 6)) {
                    top = ((8 - y) * stepY);
                }
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, left, top);
                paramses[x - 1][y - 1] = layoutParams;
            }
        }
    }


    /**
     * msg.what indexes imageURL and msg.obj is the target view; the same placeholder image is
     * shown while loading and on failure.
     */
    private Handler uriHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Picasso.with(App.getInstance())
                    .load(imageURL.get(msg.what))
                    .placeholder(R.mipmap.hi_black)
                    .error(R.mipmap.hi_black)
                    .tag(App.getInstance())
                    .into((CircleImageView) msg.obj);
        }
    };


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Accepts only the 0–11 indices that start() produces.
            if (msg.what >= 0 && msg.what < 12)
                imageViews.get(msg.what).setVisibility(VISIBLE);
        }
    };

    /**
     * A randomly chosen view that is already shown makes the call return with no effect, so not
     * every call animates.
     */
    public synchronized void start() {
        Random random = new Random();
        int number = random.nextInt(12);
        final CircleImageView imgView = imageViews.get(number);
        if (imgView.isShown()) {
            return;
        }else {
            // Timeline: 0–1500 ms grow from 0.2 and fade in, 1500–3000 ms shrink and fade out;
            // fill-after holds the final state until the end listener sets the view GONE.
            AnimationSet animationset = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            scaleAnimation.setDuration(1500);
            alphaAnimation.setDuration(1500);

            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1f, 0.2f, 1f, 0.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);

            scaleAnimation2.setDuration(1500);
            alphaAnimation2.setDuration(1500);
            scaleAnimation2.setStartOffset(1500);
            alphaAnimation2.setStartOffset(1500);

            animationset.addAnimation(scaleAnimation);
            animationset.addAnimation(alphaAnimation);
            animationset.addAnimation(scaleAnimation2);
            animationset.addAnimation(alphaAnimation2);

            animationset.setFillAfter(true);

            // With no URLs the view keeps whatever image it last had.
            if(imageURL.size() > 0){
                int i = random.nextInt(imageURL.size());
                Message msg = new Message();
                msg.what = i;
                msg.obj = imgView;
                uriHandler.sendMessage(msg);
            }

            // Visibility is set through the handler, so it changes on a later message pass, not
            // within this call.
            if (imgView.getVisibility() == GONE) {
                handler.sendEmptyMessage(number);
            }

            animationset.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imgView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imgView.setAnimation(animationset);
        }
    }

    public void setImageViewGone() {
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(GONE);
        }
    }

    /**
     * The list is stored as given, not copied, so later changes to it are seen by start().
     */
    public void setImageURL(List<String> uris) {
        this.imageURL = uris;
    }
}
