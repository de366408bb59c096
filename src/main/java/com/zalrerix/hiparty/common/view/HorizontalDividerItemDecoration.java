/*
 * Reserves a gap of the given pixel size under each row except the adapter's last, then paints the
 * gap as a rectangle. getItemOffsets makes the room and onDraw fills it; both use the same
 * last-row test so the gap and the paint match.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal divider of the given colour and size below each row but the last, inset by
 * the margin on both sides. Built with {@link Builder}.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int margin;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        margin = builder.margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets no bottom space, so no divider hangs below the list.
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's inner width minus margin at each end. For example, a width
        // of 400, padding of 0 and a margin of 16 draw from 16 to 384.
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // Starts below the child's bottom margin, where the offset from getItemOffsets begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares with the item count of the current layout pass, not with the children on
        // screen.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    public static class Builder {
        private final Context context;
        private int color = 0xFFE5E5E5;
        /**
         * Defaults: a light grey line one pixel high, with no side margin.
         */
        private int size = 1;
        private int margin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            // Turns a dimension resource into whole pixels, which is the unit getItemOffsets and
            // onDraw expect.
            this.size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        /**
         * The margin is in pixels and applied on both the left and the right.
         */
        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
