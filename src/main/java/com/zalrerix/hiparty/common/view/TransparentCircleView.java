/*
 * Circular image holder built from a layout inflated directly into this RelativeLayout. It has a
 * check-mark image shown or hidden by isCheck and a swappable background image behind the circle.
 * circleImage is public so callers can load the picture into it.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrerix.hiparty.R;

public class TransparentCircleView extends RelativeLayout {

    public ImageView circleImage;
    private ImageView vImage;
    private ImageView circleBg;
    private RelativeLayout circleLayoutBg;

    public TransparentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view during inflation makes the layout's views its children, so the
        // findViewById lookups below can search from here.
        inflater.inflate(R.layout.transparent_circle_view, this, true);
        circleImage = (ImageView) findViewById(R.id.circleImage);
        vImage = (ImageView) findViewById(R.id.vImage);
        circleBg = (ImageView) findViewById(R.id.circleBg);
    }

    /**
     * @param view
     *            VISIBLE,GONE
     */
    public void isCheck(int view) {
        // Takes a visibility constant such as VISIBLE or GONE, not a boolean.
        vImage.setVisibility(view);
    }

    /**
     * @param circleView
     *            background resource id
     */
    public void setCircleBg(int circleView) {
        circleBg.setBackgroundResource(circleView);
    }

}
