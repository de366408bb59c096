/*
 * Wraps a RecyclerView, inflated from a layout, in a FrameLayout and adds pull-down-to-refresh and
 * pull-up-to-load-more. Touch handling is split in two: an item touch listener records where a
 * gesture starts, and a plain touch listener turns later moves into header or footer bottom
 * padding and calls the listeners. A scroll listener keeps the first and last fully visible
 * positions, which decide whether a pull counts as a refresh at the top or a load at the end.
 * Integer state fields track whether the header is idle, being pulled or refreshing, and whether
 * the footer is loading; callers end each phase with setRefreshComplete or setMoreLoadingComplete.
 * The adapter must be set before a non-grid layout manager, because that manager's footer is
 * handed to the adapter.
 */
package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrerix.hiparty.R;

import java.util.HashMap;
import java.util.Map;

public class MyRecyclerView extends FrameLayout {
    private View view;
    private RecyclerView myRecycleView;
    private BaseAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RefreshListener refreshListener;
    private MoreListener moreListener;
    private LinearLayout headerView;
    private int headerViewHeight, footViewHeight;
    private int moreHeight, refreshHeight;
    public View footView;
    private ScrollStateListener scrollStateListener;
    /**
     * Raw screen y values: Down_y is where the current gesture started, Move_y is the latest move,
     * and MORE_DOWN_Y is the start of a gesture begun at the list end, or -1 after loading ends.
     */
    private float Move_y, Down_y, MORE_DOWN_Y;
    private int moveHeight = 0;
    private ImageView headerViewImg;
    private AnimationDrawable animationRefresh;
    private int refreshState, moreState;
    /**
     * Distinct codes for refreshState and moreState. Refresh goes from OFF to ON while the header
     * is dragged, to ING on a long enough release, and back to OFF on completion.
     */
    private static int REFRESH_ING = 1, REFRESH_ON = 2, REFRESH_OFF = 3, MORE_ING = 4, MORE_OFF = 6;
    private boolean isFirstItem = true, onMoreEnable = false, onRefreshEnable = false;
    /**
     * count is the position lastPosition must equal for a load-more gesture. firstPosition stays
     * at -1 until the first scroll reports a position.
     */
    private int firstPosition = -1, lastPosition, count, scorllY = 0;
    private static final int RATIO = 2;
    /**
     * Eleven frames, indexed 0 to 10 by setRefreshImageBitmap as the header is pulled further.
     */
    private int[] refreshDrawable = {R.mipmap.refresh_001,
            R.mipmap.refresh_002,
            R.mipmap.refresh_003,
            R.mipmap.refresh_004,
            R.mipmap.refresh_005,
            R.mipmap.refresh_006,
            R.mipmap.refresh_007,
            R.mipmap.refresh_008,
            R.mipmap.refresh_009,
            R.mipmap.refresh_010,
            R.mipmap.refresh_011};


    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // Inflated without a parent and attached by addView only at the end, so the header and
        // footer are measured by hand with measureView.
        view = View.inflate(getContext(), R.layout.my_recycler_view, null);
        myRecycleView = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        headerView = (LinearLayout) view.findViewById(R.id.headerView);
        headerViewImg = (ImageView) view.findViewById(R.id.headerViewImg);
        measureView(headerView);
        headerViewHeight = headerView.getMeasuredHeight();
        // the header starts hidden behind a negative bottom padding
        refreshHeight = headerViewHeight * -1;
        headerView.setPadding(0, 0, 0, refreshHeight);
        moreState = MORE_OFF;
        refreshState = REFRESH_OFF;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyRecyclerView);
        // -1 (opaque white as an int color) is the default when the attribute is absent, so a
        // divider is added only for another color; white is treated the same as no attribute.
        int color = typedArray.getColor(0, -1);
        if (color != -1) {
            myRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).margin(1).build());
        }
        typedArray.recycle();
        myRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so this first branch also handles
                // grids. Both calls give the completely visible range, so partly shown items never
                // count as first or last.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    firstPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    firstPosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // isFirstItem is updated only when the scroll state changes, so a pull can start a
                // refresh only when the last reported top item was position 0.
                if (firstPosition == 0) {
                    isFirstItem = true;
                } else {
                    isFirstItem = false;
                }
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollState(newState);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        myRecycleView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                                                 @Override
                                                 public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                                     switch (e.getAction() & MotionEvent.ACTION_MASK) {
                                                         case MotionEvent.ACTION_DOWN:
                                                             Down_y = e.getRawY();
                                                             // The grid check comes first because a
                                                             // GridLayoutManager is also a LinearLayoutManager.
                                                             // For a linear list, count is two below the item
                                                             // count (12 items give 10); for a grid it is one
                                                             // below (12 items give 11).
                                                             if (layoutManager instanceof GridLayoutManager) {
                                                                 count = layoutManager.getItemCount() - 1;
                                                             } else if (layoutManager instanceof LinearLayoutManager) {
                                                                count = layoutManager.getItemCount() - 2;
                                                             }
                                                             // MORE_DOWN_Y is recorded only when the gesture
                                                             // starts with the list already at its end, so the
                                                             // move handler measures the upward pull from that
                                                             // point.
                                                             if (lastPosition == count && onMoreEnable && moreState != MORE_ING) {
                                                                 MORE_DOWN_Y = e.getRawY();
                                                             }
                                                             break;
                                                     }
                                                     // Always returning false means nothing is
                                                     // intercepted, so the RecyclerView and its touch
                                                     // listener still see the whole gesture.
                                                     return false;
                                                 }

                                                 @Override
                                                 public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                                                 }

                                                 @Override
                                                 public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                 }
                                             }
        );
        myRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // While a refresh is running every event is consumed, so the list can't be
                // scrolled or pulled again until setRefreshComplete.
                if (refreshState != REFRESH_ING) {


                    switch (e.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Move_y = e.getRawY();
                            // Positive when the finger has moved down since ACTION_DOWN, negative
                            // when it has moved up.
                            moveHeight = (int) (Move_y - Down_y);
                            if (onRefreshEnable) {
                                setHeaderViewHeight();
                                if (refreshHeight > headerViewHeight) {
                                    setRefreshImageBitmap();
                                } else {
                                    setRefreshImageBitmap();
                                }
                                // Once a downward pull has switched the header to REFRESH_ON, the
                                // move is consumed so the list doesn't scroll under the growing
                                // header.
                                if (refreshState == REFRESH_ON) {
                                    return true;
                                }
                            }
                            // Fires when a drag that began at the list end has moved more than 100
                            // px up. The footer is shown fully, and MORE_ING blocks further calls
                            // until loading ends.
                            if (lastPosition == count && (Move_y - MORE_DOWN_Y < -100 && onMoreEnable && moreState != MORE_ING) && moreListener != null) {
                                footView.setPadding(0, 0, 0, 0);
                                moreHeight = 0;
                                moreListener.onLoadingMore();
                                moreState = MORE_ING;
                            }
                            // Only the grid footer, which lives in the layout rather than the
                            // adapter, is shrunk back when the user drags down during a load.
                            if (layoutManager instanceof GridLayoutManager) {
                                if (moreHeight > -footViewHeight && moveHeight > 0 && moreState == MORE_ING) {
                                    setFootViewHeight();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (onRefreshEnable) {
                                // A release starts a refresh only past headerViewHeight. With a
                                // 110 px header, refreshHeight = -110 + moveHeight/2, so the drag
                                // must reach at least 442 px; a shorter pull snaps the header back
                                // to hidden.
                                if (refreshHeight > headerViewHeight) {
                                    refreshing();
                                    return true;
                                } else {
                                    setRefreshComplete();
                                }
                            }
                            break;
                    }
                    return false;
                } else {
                    return true;
                }
            }
        });
        addView(view);
    }

    private void setFootViewHeight() {
        // Padding follows the downward drag: a 60 px footer dragged down 30 px gets -30. At 60 px
        // or more the footer is fully hidden and loading is marked off, as if completed.
        moreHeight = -moveHeight;
        if (moreHeight <= -footViewHeight) {
            moreState = MORE_OFF;
            MORE_DOWN_Y = -1;
        }
        footView.setPadding(0, 0, 0, moreHeight);
    }

    private void setRefreshImageBitmap() {
        // Splits the header height into eleven bands. With a 110 px header each band is 10 px, so
        // refreshHeight 40 gives frame 5. Frames change only while refreshHeight is between -19
        // and 99, since integer division truncates toward zero; outside that range the previously
        // set frame stays.
        int imageHead = headerViewHeight / 11;
        int position = (refreshHeight / imageHead)+1;
        if (position >= 0 && position <= 10) {
            headerViewImg.setBackgroundResource(refreshDrawable[position]);
        }
    }

    private void setHeaderViewHeight() {
        if (isFirstItem) {
            if (moveHeight > 0) {
                refreshState = REFRESH_ON;
            }
            // Halving the drag makes the header open at half the finger's speed: a 110 px header
            // dragged 300 px gets padding -110 + 150 = 40. When the list is not at its first item,
            // nothing changes.
            refreshHeight = (headerViewHeight * -1) + moveHeight / RATIO;
            headerView.setPadding(0, 0, 0, refreshHeight);
        }
    }

    public void setOnMoreEnable(boolean enable) {
        onMoreEnable = enable;
        // Uses adapter and, when enabling, footView, so call this after setRecyclerViewAdapter and
        // setLayoutManager. Disabling hides the footer only when the adapter holds one.
        if (!enable) {
            if (adapter.getFootView()!=null){
                setMoreLoadingComplete();
            }
        } else {
            // Only the grid footer found by R.id.footView is made visible here; a footer inflated
            // for a linear list keeps its current visibility.
            if (footView.getId() == R.id.footView) {
                footView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnRefreshEnable(boolean enable) {
        onRefreshEnable = enable;
    }

    public void setHeaderView(View view) {
        if (adapter!=null){
            adapter.setHeaderView(view);
        }
    }

    public View getHeaderView(){
        if (adapter!=null){
          return  adapter.getHeaderView();
        }
        return null;
    }

    public View findChildAt(int height) {
        // The argument is an index into the currently attached child views, not a position in the
        // adapter data.
        return myRecycleView.getChildAt(height);
    }

    private void refreshing() {
        headerViewImg.setBackgroundResource(R.drawable.pull_list_anim_head);
        animationRefresh = (AnimationDrawable) headerViewImg.getBackground();
        animationRefresh.run();
        // State is set before the listener runs, so a listener that calls setRefreshComplete at
        // once is not undone afterwards.
        moveHeight = 0;
        refreshState = REFRESH_ING;
        // refreshHeight equal to headerViewHeight marks the header as fully open, and padding 0
        // shows all of it.
        refreshHeight = headerViewHeight;
        headerView.setPadding(0, 0, 0, 0);

        if (refreshListener != null) {
            refreshListener.onRefreshed();
        }
    }

    public void setRecyclerViewAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        myRecycleView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getRecyclerViewAdapter() {
        return myRecycleView.getAdapter();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        myRecycleView.setItemAnimator(itemAnimator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return myRecycleView.getItemAnimator();
    }

    public void setRefreshComplete() {
        if (animationRefresh != null && animationRefresh.isRunning()) {
            animationRefresh.stop();
        }
        moveHeight = 0;
        refreshState = REFRESH_OFF;
        // The same hidden position as in init, so the next pull starts from -headerViewHeight.
        refreshHeight = headerViewHeight * -1;
        headerView.setPadding(0, 0, 0, refreshHeight);
    }

    public void setMoreLoadingComplete() {

        // Hides the footer behind negative padding equal to its own height; footView must already
        // have been set by setLayoutManager.
        footView.setPadding(0, 0, 0, footViewHeight * -1);
        moreState = MORE_OFF;
        // -1 clears the start point, so a new ACTION_DOWN at the list end is needed before another
        // load can start.
        MORE_DOWN_Y = -1;

    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        myRecycleView.setLayoutManager(layoutManager);
        // A grid footer cannot be an adapter row, so the footer in the inflated layout is measured
        // while VISIBLE and then set GONE. Other managers get a freshly inflated footer passed to
        // the adapter, so the adapter must already be set.
        if (layoutManager instanceof GridLayoutManager) {
            footView = view.findViewById(R.id.footView);
            footView.setVisibility(View.VISIBLE);
            measureView(footView);
            footViewHeight = footView.getMeasuredHeight();
            footView.setPadding(0, 0, 0, footViewHeight * -1);
            footView.setVisibility(View.GONE);
        } else {
            footView = View.inflate(getContext(),R.layout.foot_view_layout, null);
            measureView(footView);
            footViewHeight = footView.getMeasuredHeight();
            footView.setPadding(0, 0, 0, footViewHeight * -1);
            adapter.setFootView(footView);
        }
    }

    public void setHasFixedSize(boolean bool) {
        myRecycleView.setHasFixedSize(bool);
    }

    private void measureView(View child) {
        // Measures a view that isn't attached yet so that getMeasuredHeight is usable. Missing
        // layout params default to match-parent width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly. Match and wrap values are negative, so they
        // get UNSPECIFIED and the view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Adds rather than replaces, so repeated calls stack decorations on top of any divider
        // added in init.
        myRecycleView.addItemDecoration(itemDecoration);
    }

    public void setOnRefreshedListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setOnScrollStateListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public interface RefreshListener {
        void onRefreshed();
    }


    public interface MoreListener {
        void onLoadingMore();
    }

    public interface ScrollStateListener {
        void onScrollState(int newState);
    }

    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint();

        public MyItemDecoration(Context context, int color) {
            paint.setColor(color);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            this.drawHorizontal(c, parent);
        }

        public void drawHorizontal(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();
            // Draws a line along the bottom of every attached child except the last two; with
            // fewer than three children nothing is drawn.
            for (int i = 0; i < childCount - 2; i++) {
                View child = parent.getChildAt(i);
                c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
        }
    }


    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        /**
         * Caches child views by id. getView returns null for any id not first registered with
         * addView.
         */
        private Map<Integer, View> map = new HashMap<>();

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void addView(@IdRes int id) {
            map.put(id, itemView.findViewById(id));
        }

        public View getView(@IdRes int id) {
            return map.get(id);
        }
    }
}
