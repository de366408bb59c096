/*
 * Builds one slider page by inflating render_slide_type, hiding its description and sizing the
 * image as a width-by-width square. It then hands the view and image to the base class's
 * bindEventAndShow.
 */
package com.zalrerix.hiparty.module.Community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class SliderImageView extends BaseSliderView {
    private int width;

    public SliderImageView(Context context, int width) {
        super(context);
        this.width = width;
    }

    @Override
    public View getView() {
        // A new view is inflated on each call without a parent, so the layout parameters come from
        // the XML root.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_slide_type, null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView)v.findViewById(R.id.description);
        description.setText(getDescription());
        description.setVisibility(View.GONE);

        ViewGroup.LayoutParams ps = target.getLayoutParams();
        // Width and height both take the constructor's width, which makes the image square.
        ps.width = width;
        ps.height = width;
        target.setLayoutParams(ps);
        target.setMaxWidth(width);
        target.setMaxHeight(606);

        bindEventAndShow(v, target);
        return v;
    }
}
