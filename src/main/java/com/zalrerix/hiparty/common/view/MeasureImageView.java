/*
 * Shows one of five bar images chosen from a progress value. setProgress swaps the picture in the
 * inflated ImageView, which init must have found first, as every constructor ensures.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrerix.hiparty.R;

public class MeasureImageView extends LinearLayout {
    private ImageView tiao;

    public MeasureImageView(Context context) {
        super(context);
        init();
    }

    public MeasureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeasureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.measure_image_view, this);
        tiao = (ImageView) v.findViewById(R.id.tiao);
    }

    /**
     * Each range is 20 wide: up to 20 gives image 1, 21–40 image 2, and so on, with anything over
     * 80 giving image 5. Values below 0 fall into the first range and those above 100 into the
     * last; for example, 55 selects image 3.
     */
    public void setProgress(int progress) {
        if (progress <= 20) {
            tiao.setImageResource(R.mipmap.jiubaredu1);
        } else if (progress >= 21 && progress <= 40) {
            tiao.setImageResource(R.mipmap.jiubaredu2);
        } else if (progress >= 41 && progress <= 60) {
            tiao.setImageResource(R.mipmap.jiubaredu3);
        } else if (progress >= 61 && progress <= 80) {
            tiao.setImageResource(R.mipmap.jiubaredu4);
        } else {
            tiao.setImageResource(R.mipmap.jiubaredu5);
        }
    }
}
