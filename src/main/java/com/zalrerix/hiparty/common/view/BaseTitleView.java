/*
 * Inflates its fixed child layout into itself and keeps references to each part. Callers switch
 * parts on or off through the setters.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;

/**
 * Title bar used in place of the toolbar: back image on the left, avatar with a red dot, a title
 * (or the community tab strip), two right-hand images and a right-hand text button.
 */
public class BaseTitleView extends RelativeLayout {

    /**
     * Public so screens can change the title or swap in the tab strip directly.
     */
    public TextView titleTextView;
    public View communityTabLayout;
    private ImageView leftImageView;
    private ImageView headImageView;
    private View headRedPoint;
    private ImageView rightFirstImageView;
    private ImageView rightSecondImageView;
    private TextView rightTextView;

    public BaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_title_view, this, true);
        // The theme colour is a fallback; a background set in the layout XML is kept.
        if (getBackground() == null) {
            setBackgroundResource(R.color.theme_primary);
        }
        titleTextView = (TextView) findViewById(R.id.title_view_title);
        communityTabLayout = findViewById(R.id.title_view_community_tab);
        leftImageView = (ImageView) findViewById(R.id.title_view_left);
        headImageView = (ImageView) findViewById(R.id.title_view_head);
        headRedPoint = findViewById(R.id.title_view_red_point);
        rightFirstImageView = (ImageView) findViewById(R.id.title_view_right_first);
        rightSecondImageView = (ImageView) findViewById(R.id.title_view_right_second);
        rightTextView = (TextView) findViewById(R.id.title_view_right_text);
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }

    public void setLeftImageViewVisibility(int visibility) {
        leftImageView.setVisibility(visibility);
    }

    public void setLeftImageViewListener(OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }

    /**
     * Setting an image also makes the avatar visible.
     */
    public void setHeadImageView(int resId) {
        headImageView.setVisibility(VISIBLE);
        headImageView.setImageResource(resId);
    }

    public ImageView getHeadImageView() {
        return headImageView;
    }

    public void setHeadImageViewListener(OnClickListener listener) {
        headImageView.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setHeadViewRedPointVisibility(int visibility) {
        headRedPoint.setVisibility(visibility);
    }

    /**
     * Passing 0 hides this image, and any other resource id shows it.
     */
    public void setRightFirstImageView(int resId) {
        show(rightFirstImageView, resId);
    }

    public void setRightFirstImageViewListener(OnClickListener listener) {
        rightFirstImageView.setOnClickListener(listener);
    }

    public void setRightSecondImageView(int resId) {
        show(rightSecondImageView, resId);
    }

    public void setRightSecondImageViewListener(OnClickListener listener) {
        rightSecondImageView.setOnClickListener(listener);
    }

    /** Resource id 0 hides the image. */
    private void show(ImageView imageView, int resId) {
        // GONE rather than INVISIBLE, so a hidden image gives its space back to the bar.
        if (resId == 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
        }
    }

    /** Null or empty text hides the button. */
    public void setRightText(CharSequence text) {
        // The text is set even when empty, so a hidden button never keeps stale text.
        rightTextView.setText(text);
        rightTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightTextViewListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    /**
     * Disabling keeps the button on screen but stops it from receiving clicks.
     */
    public void rightTextViewEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
    }
}
