/*
 * Wraps a RecyclerView from an inflated layout in a FrameLayout and adds pull-down refresh and
 * pull-up load-more on top of it. A scroll listener tracks the first and last visible positions,
 * an item-touch intercept records where each gesture starts, and a view touch listener turns drag
 * distance into header and footer bottom padding, which drives refreshState and moreState. The
 * header image steps through frames while it is pulled and switches to an animation while
 * refreshing. Callers end each phase with setRefreshComplete or setMoreLoadingComplete, and must
 * set the adapter before setLayoutManager, because a non-grid layout manager hands its footer to
 * the adapter.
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

/**
 *  描    述: 自定义RecyclerView 实现上下了刷新，headerView和footView的添加，以及对RecyclerView的OnScrollListener和OnTouchListener的重新事件处理
 *  实现ScrollStateListener接口进行RecyclerView的OnScrollListener监听，实现RefreshListener接口可以进行下拉刷新的监听，实现MoreListener接口进行上拉加载的监听
 *
 */
public class OverlengthRecyclerView  extends FrameLayout {


    /* 刷新页面的图像  */
    private int[] refreshDrawable = {R.mipmap.refresh_001, R.mipmap.refresh_002, R.mipmap.refresh_003,R.mipmap.refresh_004,R.mipmap.refresh_005,R.mipmap.refresh_006,R.mipmap.refresh_007,R.mipmap.refresh_008,R.mipmap.refresh_009,
                                  R.mipmap.refresh_010,R.mipmap.refresh_011};

    private RecyclerView myRecycleView;//用于显示的RecyclerView

    /**
     * Root of the inflated layout holding the RecyclerView, the header and the grid footer; it is
     * attached to this frame by addView at the end of init.
     */
    private View view;

    /* 正在刷新时候的动画的图片的集合 */
    private AnimationDrawable animationRefresh;


    private int moreState;//上拉加载状态的标记
    /**
     * Moves from REFRESH_OFF to REFRESH_ON on a downward pull, to REFRESH_ING on a release past
     * the threshold, and back to REFRESH_OFF through setRefreshComplete.
     */
    private int refreshState;//下拉刷新状态的标记

    /* 下拉刷新最上方图片  */
    private ImageView headerViewImg;

    /* 刷新时的动作 */
    private static int REFRESH_ING = 1;
    /**
     * While a move finds this state, the touch listener consumes the event so the list does not
     * scroll under the pulled header.
     */
    private static int REFRESH_ON = 2;
    private static int REFRESH_OFF = 3;

    /* 加载时候的动作  */
    private static int MORE_ING = 4;
    private static int MORE_OFF = 6;

    /**
     * Header padding grows one pixel for every RATIO pixels dragged, so with RATIO 2 a 300px drag
     * opens the header by 150px.
     */
    private static final int RATIO = 2;//遵循下拉增长高度原则，比例

    private int headerViewHeight;//header的高度
    /**
     * Current bottom padding of the header: -headerViewHeight when hidden, 0 when fully shown, and
     * positive when pulled past its height; a release with this above headerViewHeight starts a
     * refresh.
     */
    private int refreshHeight;//下拉刷新时候高度的移动值

    /**
     * Footer bottom padding while a grid load is being pushed back by a downward drag; 0 means
     * fully shown.
     */
    private int moreHeight;//上拉加载时候高度的移动值

    private int footViewHeight;//footView的高度

    public View footView;//上拉加载的footView
    private MoreListener moreListener;//上拉加载的接口

    private int lastPosition;//屏幕显示item的最大显示项
    private int firstPosition = -1;//屏幕开始显示项

    /**
     * Position that lastPosition must equal for load-more to arm; it is recomputed at each
     * ACTION_DOWN from the current item count.
     */
    private int count;//记录item开始添加的下标

    /**
     * Updated only under MyLinearLayoutManager; with any other manager it stays 0, which keeps
     * isFirstItem true.
     */
    private int scorllY;//滑动Y轴的距离

    private LinearLayout headerView;//自定义的headerView

    /**
     * The header is resized by a pull only while this is true; it is recomputed on every scroll
     * state change.
     */
    private boolean isFirstItem = true;//是否第一项显示

    private BaseAdapter adapter;//传入的适配器

    /**
     * Set in the item-touch intercept on ACTION_DOWN; the view touch listener does nothing on
     * ACTION_DOWN and only reads it.
     */
    private float Down_y;//用户按下时候的Y轴的触摸点

    /**
     * Start point for the up-drag test; recorded only when a gesture begins with the last item at
     * count, load-more enabled and no load running, and set to -1 when loading ends.
     */
    private float MORE_DOWN_Y;//上拉加载时候用户按下的Y轴的触摸点
    private float Move_y;//用户滑动后的Y轴的触摸点

    /**
     * Signed drag distance from Down_y; positive when the finger moves down.
     */
    private int moveHeight = 0;//用户按下和移动的距离

    private boolean onMoreEnable = false;//是否支持上拉加载更多

    private boolean onRefreshEnable = false;//是否支持下拉刷新

    private RefreshListener refreshListener;//下拉刷新的接口

    private ScrollStateListener scrollStateListener;//滑动监听接口

    private RecyclerView.LayoutManager layoutManager;//布局管理

    public OverlengthRecyclerView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(attrs);
    }

    public OverlengthRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 加载UI组件
     */
    public void init(AttributeSet attrs){

        // Inflated with no parent; it is added to this frame only after all wiring is done.
        view = View.inflate(getContext(), R.layout.my_recycler_view,null);

        myRecycleView = (RecyclerView) view.findViewById(R.id.myRecyclerView);

        headerView = (LinearLayout) view.findViewById(R.id.headerView);

        headerViewImg = (ImageView) view.findViewById(R.id.headerViewImg);

        // Measured before any layout pass, with unbounded height, so its natural height is known
        // right away.
        measureView(headerView);

        headerViewHeight = headerView.getMeasuredHeight();//获取headerView的高度
        refreshHeight = headerViewHeight * -1;//用于设置header的高度

        // A bottom padding of minus its own height collapses the header; pulling raises this
        // padding back toward 0.
        headerView.setPadding(0,0,0,refreshHeight);//先将高度进行压缩

        moreState = MORE_OFF;
        refreshState = REFRESH_OFF;

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyRecyclerView);

        // Reads index 0 of the MyRecyclerView styleable with -1 as default; any other value adds a
        // horizontal divider in that color with margin 1.
        int color = array.getColor(0, -1);

        if(color!=-1){
            myRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).margin(1).build());
        }

        array.recycle();

        myRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // GridLayoutManager extends LinearLayoutManager, so grids must be excluded here to
                // reach their own branch.
                if (layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)) {
                    lastPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                    firstPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                    if (layoutManager instanceof MyLinearLayoutManager) {
                        scorllY = ((MyLinearLayoutManager)layoutManager).getScrollY();
                    }
                }else if(layoutManager instanceof GridLayoutManager){
                    // Grids use the last completely visible position, so load-more arms only when
                    // the last cell is fully on screen, while lists use the last partly visible
                    // one.
                    lastPosition = ((GridLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition();
                    firstPosition = ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
                }

                if(scrollStateListener!=null){
                    scrollStateListener.onScrolled(dy);
                }

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // isFirstItem turns false only when the first completely visible position is not 0
                // and scorllY is nonzero; with firstPosition at its initial -1 and scorllY at 0 it
                // stays true.
                if(firstPosition!=0 && scorllY!=0){
                    isFirstItem = false;
                }else{
                    isFirstItem = true;
                }
                if(scrollStateListener!=null){
                    scrollStateListener.onScrollState(newState);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Returns false for every event so the RecyclerView keeps handling the gesture; it serves
        // only to record the ACTION_DOWN coordinates.
        myRecycleView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        Down_y = e.getRawY();

                        if (layoutManager instanceof GridLayoutManager) {
                            // For 20 items, count is 19 in a grid and 18 in a linear list.
                            count =layoutManager.getItemCount() -1;
                        }else if(layoutManager instanceof LinearLayoutManager){
                            count =layoutManager.getItemCount() -2;
                        }

                        // Arms load-more for this gesture only when it starts at the last item and
                        // no load is running.
                        if(lastPosition==count && onMoreEnable && moreState!=MORE_ING) {
                            MORE_DOWN_Y = e.getRawY();
                        }
                        break;

                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });

        // Returning true consumes the event so the RecyclerView doesn't scroll; that happens for
        // every event during a refresh and for moves while the header is pulled.
        myRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(refreshState!=REFRESH_ING) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Move_y = event.getRawY();
                            // Example: a down at rawY 300 and a move to 500 give moveHeight 200.
                            moveHeight = (int) (Move_y - Down_y);
                            if (onRefreshEnable) {
                                setHeaderViewHeight();
                                if (refreshHeight > headerViewHeight) {
                                    setRefreshImageBitmap();
                                } else {
                                    setRefreshImageBitmap();
                                }
                                // After a downward pull set REFRESH_ON, later moves are consumed
                                // so the header follows the finger; a release below the threshold
                                // resets the state to REFRESH_OFF.
                                if(refreshState == REFRESH_ON){
                                    return true;
                                }
                            }

                            // Fires when the finger has moved more than 100 pixels up from
                            // MORE_DOWN_Y with the last item at count; MORE_ING then blocks repeat
                            // calls until setMoreLoadingComplete.
                            if (lastPosition == count && Move_y - MORE_DOWN_Y < -100 && onMoreEnable && moreState != MORE_ING && moreListener!=null) {
                                // Zero padding shows the whole footer.
                                footView.setPadding(0,0,0,0);
                                moreHeight = 0;//初始化moreHeight;
                                moreListener.onLoadingMore();
                                moreState = MORE_ING;//当前状态为ing,需要设置false结束
                            }


                            // Grid only: while a load runs, a downward drag shrinks the footer
                            // again through setFootViewHeight, until its padding has reached
                            // -footViewHeight.
                            if (layoutManager instanceof GridLayoutManager && moreHeight > -footViewHeight && moveHeight > 0 && moreState == MORE_ING) {
                                setFootViewHeight();
                                return false;
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            if (onRefreshEnable) {
                                // With a 100px header, refreshHeight = -100 + moveHeight/2 exceeds
                                // 100 only after a drag past 400px; shorter pulls collapse the
                                // header again.
                                if (refreshHeight > headerViewHeight) {
                                    refreshing();
                                    return true;
                                } else {
                                    setRefreshComplete();//设置没有正在刷新
                                }
                            }
                            break;
                    }
                    return false;
                }
                // 正在刷新时消费触摸事件
                return true;
            }
        });
        addView(view);

    }

    /**
     * 设置footView的高度
     */
    private void setFootViewHeight(){

        // Tests the padding left by the previous move: once the footer was pushed fully out,
        // loading state ends without any listener call.
        if(moreHeight<=-footViewHeight){
            moreState=MORE_OFF;
            MORE_DOWN_Y = -1;
        }

        // Padding follows the drag: a 30px downward move gives padding -30.
        moreHeight =-moveHeight;

        footView.setPadding(0, 0, 0, moreHeight);

    }


    /**
     * 设置刷新时候，下拉的图片
     */
    private void setRefreshImageBitmap(){
        // Splits the header height into 11 steps; with a 110px header each step is 10px, so
        // refreshHeight -110 gives i -10 and no change, 0 gives frame 1, 95 gives frame 10, and
        // any i outside 0..10 keeps the current image.
        int imageHead = headerViewHeight/11;//获取图片图像阶梯
        int i =(refreshHeight/imageHead)+1;
        if(i>=0&&i<=10){
            headerViewImg.setBackgroundResource(refreshDrawable[i]);
        }
    }

    /**
     * 设置header的高度
     */
    private void setHeaderViewHeight() {

        if(isFirstItem){
            // Any downward drag switches to REFRESH_ON; an upward drag leaves the state as it was.
            if(moveHeight>0){
                refreshState = REFRESH_ON;//将刷新状态改成on
            }
            // Example with a 100px header: a 120px drag gives -100 + 60 = -40.
            refreshHeight = (-1 * headerViewHeight) + (moveHeight / RATIO);
            headerView.setPadding(0,0,0,refreshHeight);
        }

    }


    /**
     * 进入想要开启上拉加载的方法
     */
    public void setOnMoreEnable(boolean b){

        onMoreEnable = b;

        // Disabling reads the adapter, so it must be set first; enabling reads footView, so
        // setLayoutManager must have run first.
        if(!b){

            if(adapter.getFootView()!=null){
                setMoreLoadingComplete();
            }

        }else{
            // Shows the footer only when it carries the footView id, as the grid footer looked up
            // by that id does.
            if(footView.getId()==R.id.footView){
                footView.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * 进入想要开启下拉刷新
     */
    public void setOnRefreshEnable(boolean b){
        onRefreshEnable = b;
    }

    public void setHeaderView(View view){
        // Delegates to the adapter; without an adapter the view is ignored and getHeaderView
        // returns null.
        if(adapter!=null){
            adapter.setHeaderView(view);
        }
    }
    public View getHeaderView(){
        return adapter!=null?adapter.getHeaderView():null;
    }

    /**
     * Indexes the RecyclerView's attached child views, not adapter positions.
     */
    public View findChildAt(int position){
        return myRecycleView.getChildAt(position);
    }


    /**
     * 设置动画正在刷新的动画
     */
    private void refreshing() {

        headerViewImg.setBackgroundResource(R.drawable.pull_list_anim_head);

        // Kept so setRefreshComplete can stop the animation later.
        animationRefresh = (AnimationDrawable) headerViewImg.getBackground();

        animationRefresh.run();//开始播放动画

        moveHeight = 0;
        // From here every touch is consumed until setRefreshComplete sets REFRESH_OFF.
        refreshState = REFRESH_ING;
        refreshHeight = headerViewHeight;
        headerView.setPadding(0,0,0,0);

        if(refreshListener!=null) {
            refreshListener.onRefreshed();
        }
    }

    /**
     * Must run before setLayoutManager when a non-grid manager is used, since that manager's
     * footer is handed to this adapter.
     */
    public void setRecyclerViewAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        myRecycleView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getRecyclerViewAdapter(){
        return  myRecycleView.getAdapter();
    }

    public void  setItemAnimator(RecyclerView.ItemAnimator transitions){
        myRecycleView.setItemAnimator(transitions);
    }

    public RecyclerView.ItemAnimator getItemAnimator(){
       return  myRecycleView.getItemAnimator();
    }

    /**
     * 设置不在刷新状态
     */
    public void setRefreshComplete(){

        // Stops the animation only when one was started and is running, so without a prior refresh
        // this just resets the header.
        if(animationRefresh!=null&&animationRefresh.isRunning()) {
            animationRefresh.stop();
        }
        moveHeight=0;
        refreshState = REFRESH_OFF;
        refreshHeight = headerViewHeight*-1;//设置移动的距离
        headerView.setPadding(0, 0, 0, refreshHeight);

    }

    /**
     * 设置不在加载的状态
     */
    public void setMoreLoadingComplete(){

        // Hides the footer with negative padding equal to its height; footView must already exist
        // from setLayoutManager.
        footView.setPadding(0, 0, 0, footViewHeight * (-1));

        moreState = MORE_OFF;
        MORE_DOWN_Y = -1;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager){
        layoutManager =  manager;
        myRecycleView.setLayoutManager(layoutManager);

        // Grids use the footer in the inflated layout, made visible only to be measured and then
        // set GONE until load-more is enabled; other managers inflate a separate footer and give
        // it to the adapter.
        if(layoutManager instanceof GridLayoutManager){
            footView = view.findViewById(R.id.footView);
            footView.setVisibility(VISIBLE);
            measureView(footView);
            footViewHeight = footView.getMeasuredHeight();//获取footView的高度
            footView.setPadding(0, 0, 0, footViewHeight * (-1));
            footView.setVisibility(GONE);
        }else{
            footView = View.inflate(getContext(), R.layout.foot_view_layout, null);
            measureView(footView);
            footViewHeight = footView.getMeasuredHeight();//获取footView的高度
            footView.setPadding(0, 0, 0, footViewHeight * (-1));
            adapter.setFootView(footView);
        }
    }

    public void setHasFixedSize(boolean bool){
        myRecycleView.setHasFixedSize(bool);
    }

    /**
     * 计算View的宽度和高度
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Width comes from the layout params alone against an unspecified parent spec.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; MATCH_PARENT, WRAP_CONTENT and 0 are
        // measured unbounded to get the natural content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Adds rather than replaces, so repeated calls stack decorations on top of any styled divider.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration){
        myRecycleView.addItemDecoration(decoration);
    }

    /*****************接口回调**********************/

    /**
     * 内部下拉刷新接口类
     */
    public interface RefreshListener{
        /**
         * Called from refreshing when a release passes the threshold; end the refresh with
         * setRefreshComplete.
         */
        void onRefreshed();
    }

    /**
     * 设置下拉刷新的接口
     */
    public void setOnRefreshedListener(RefreshListener listener){
         this.refreshListener = listener;
    }

    /**
     * 内部上拉加载接口类
     */
    public interface MoreListener{
        /**
         * Called when an up-drag arms load-more; setMoreLoadingComplete is needed before it can be
         * called again.
         */
        void onLoadingMore();
    }

    /**
     * 设置上拉加载的接口
     */
    public void setOnMoreListener(MoreListener listener){
        this.moreListener = listener;
    }


    public void setOnScrollStateListener(ScrollStateListener scrollStateListener){
        this.scrollStateListener = scrollStateListener;
    }
    public interface ScrollStateListener{
        /**
         * Receives each new scroll state from the RecyclerView.
         */
        public void onScrollState(int scrollState);
        /**
         * Receives the vertical delta of each onScrolled callback.
         */
        public void onScrolled(int dy);

    }

    public RecyclerView.LayoutManager getLayoutManager(){
        return layoutManager;
    }
    /****************  ViewHolder   *****************/
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Caches views by id; getView returns null for any id not first passed to addView.
         */
        private Map<Integer, View> map =new HashMap<Integer, View>();

        public View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView =itemView;
        }

        public void addView(@IdRes int id){
            map.put(id,itemView.findViewById(id));
        }

        public View getView(@IdRes int id){
            return map.get(id);
        }
    }


    /****************  ItemDecoration   *****************/

    /**
     * 自定义RecyclerView的ItemDecoration
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {

        private Paint paint ;

        /**
         * The int argument is passed straight to Paint.setColor as a color value; context is not
         * read.
         */
        public MyItemDecoration(Context context,int resource){

            paint = new Paint();

            paint.setColor(resource);
        }
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

            drawHorizontal(c, parent);
        }

        public void drawHorizontal(Canvas c, RecyclerView parent) {

            final int childCount = parent.getChildCount();

            // Draws a line along the bottom of each attached child except the last two, so with
            // two or fewer children nothing is drawn.
            for (int i = 0; i < childCount-2; i++)
            {
                final View child = parent.getChildAt(i);
                c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }

        }
    }

}
