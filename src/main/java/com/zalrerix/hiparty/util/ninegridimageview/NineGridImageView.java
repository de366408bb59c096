/*
 * Lays out up to nine data items as equal square ImageView cells. setImagesData rebuilds the
 * children from a per-index cache of views and lets the adapter create, fill and handle taps on
 * them. onMeasure and onLayout then work out every cell from the view's width. Both layout passes
 * read the column count that setImagesData sets, and the adapter must be set before the data,
 * because cells are built only in setImagesData.
 */
package com.zalrerix.hiparty.util.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine pictures as square cells, three to a row (two to a row for exactly four).
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX = 9;

    private NineGridImageViewAdapter<T> adapter;
    private List<T> imagesData = new ArrayList<T>();
    /**
     * This cache only grows, so a later list reuses views, together with their click listeners, by
     * position.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private int gap;
    private int columns = 3;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = CommonMethod.dip2px(4);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> data) {
        removeAllViews();
        imagesData = data == null ? new ArrayList<T>() : data;
        if (adapter == null) {
            return;
        }
        // Items after the ninth are ignored; four items give a two-by-two grid, and five give a
        // row of three and a row of two.
        int count = Math.min(imagesData.size(), MAX);
        columns = count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    private ImageView getImageView(final int index) {
        if (index < imageViews.size()) {
            return imageViews.get(index);
        }
        ImageView imageView = adapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the tap happens, so a reused view reports its index into
                // the current list.
                adapter.onItemImageClick(getContext(), index, imagesData);
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    private int cellSize(int width) {
        // Always splits the width in three, even with two columns; for example, a width of 330, no
        // padding and a 12 px gap give (330 - 24) / 3 = 102.
        return (width - getPaddingLeft() - getPaddingRight() - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Ceiling division: 5 children in 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = (count + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columns;
            int col = i % columns;
            int left = getPaddingLeft() + col * (cell + gap);
            int top = getPaddingTop() + row * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
