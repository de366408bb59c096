/*
 * Spaces RecyclerView rows: each row but the last gets a bottom gap of four times top, and the
 * first row also gets a top gap of that size.
 */
package com.zalrerix.hiparty.module.social;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int top;
    private int lastBottom;

    public SpacesItemDecoration(int top, int lastBottom) {
        this.top=top;
        this.lastBottom=lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets no offset at all, so a one-row list gets none.
        if (parent.getLayoutManager().getItemCount() - 1 != parent.getChildAdapterPosition(view)) {
            outRect.bottom = top*4;
            if(parent.getChildAdapterPosition(view)==0){
                outRect.top = top*4;
            }
        }
    }
}
