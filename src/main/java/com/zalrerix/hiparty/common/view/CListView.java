/*
 * A ListView that adds a pull-down refresh header and a load-more footer. Both are hidden by a
 * negative top padding equal to their measured height. Touches at the top of the list drive a
 * state machine in refreshTouch (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH, EXECUTING) that
 * changes the header through changeHeaderViewByState and calls the OnRefreshListener when the
 * finger is released past the threshold. When scrolling stops on the last row, the footer is shown
 * and the OnMoreListener is called. The caller ends each cycle with onRefreshComplete or
 * onMoreComplete, which hide the header or the footer again.
 */
package com.zalrerix.hiparty.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerix.hiparty.R;

@SuppressLint("NewApi")
public class CListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * States of the refresh header. The state field holds one of these and starts as DONE.
	 */
	private static final int PULL_To_REFRESH = 1;
	private static final int RELEASE_To_REFRESH = 0;
	private static final int RELEASE_TO_MORE = 5;
	private static final int PULL_UP_MORE = 6;
	private static final int EXECUTING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;
	/**
	 * Finger travel is divided by RATIO before it becomes header padding. The header therefore
	 * moves at a third of the drag speed, and the refresh threshold needs three header heights of
	 * drag.
	 */
	private static final int RATIO = 3;

	private View mCurrentItemView, mPreItemView;
	private LayoutInflater inflater;

	private LinearLayout headView;

	private ImageView arrowImageView, footArrow;
	private TextView tipsTextview, footTips;

	private Animation animation;

	/**
	 * The natural heights of the header and footer. Used as negative top padding to hide them.
	 */
	private int headContentHeight, footContentHeight;
	private int firstItemIndex;

	private boolean isRecored;

	private int listHeight;

	private int start_down_Y;

	private int state, moreState;

	private boolean isMoreBack, isBack;

	private OnRefreshListener refreshListener;
	private OnMoreListener moreListener;
	private boolean moreEnable, limitDetector, mIsShown;

	private LinearLayout footView;

	private AnimationDrawable animationDrawableHead, animationDrawableFoot;
	private boolean isMoreRecored;
	private int moreDownY;
	/**
	 * Header padding at the current move and at the last frame step. Once their difference passes
	 * 5 px, the arrow frame index i changes.
	 */
	private int refreshPaddingTop, refreshPaddingTopOld;
	private float mFirstX, mFirstY;
	private int remainItems;
	private boolean isRefreshEnable = false;
	private final int mDuration = 100;
	private final int mDurationStep = 10;
	private boolean rightFlag = false, MOVE_FLAG = false;

	/**
	 * Builds the hidden header and footer, loads the header's frame animation and starts both
	 * refresh and load-more in DONE.
	 */
	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.list_head, null);
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus the full height pushes the header above the list top, so it takes
		// no visible space.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// Passing false marks the header as not selectable, so it is not treated as a clickable
		// list row. The footer is added the same way below.
		addHeaderView(headView, null, false);
		footView = (LinearLayout) inflater.inflate(R.layout.list_foot, null);
		measureView(footView);
		footContentHeight = footView.getMeasuredHeight();
		footView.setPadding(0, -1 * footContentHeight, 0, 0);
		footView.invalidate();
		addFooterView(footView, null, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setBackgroundResource(R.drawable.pull_list_anim_head);
		animationDrawableHead = (AnimationDrawable) arrowImageView.getBackground();
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		initFootView();
		setOnScrollListener(this);
		state = DONE;
		moreState = DONE;
		// The listener set by onMoreMethed takes over scroll callbacks from here on. It records
		// firstItem for onTouchEvent and triggers load-more.
		onMoreMethed();
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	// 滑动到底部自动加载更多
	private void onMoreMethed() {
		// Load-more fires only when scrolling comes to rest, not on every scroll frame.
		this.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// getCount includes the header and footer, so count - 1 is the footer's
					// position. The check passes once the footer row is in view.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (isMoreEnable()) {
							Log.d("TAT", "OnScrollViewItem  = " + view.getCount());
							footArrow.setAnimation(animation);
							if (moreListener != null) {
								// Zero padding reveals the footer, and selecting the last position
								// keeps it on screen while the listener loads.
								footView.setPadding(0, 0, 0, 0);
								setSelection(view.getCount() - 1);
								moreListener.onMore();
							}
						}
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断是滚动到顶部
				firstItem = firstVisibleItem;
			}

		});
	}

	private void initFootView() {
		footArrow = (ImageView) footView.findViewById(R.id.foot_arrowImageView);
		footTips = (TextView) footView.findViewById(R.id.foot_tipsTextView);
	}

	// 计算headView的width及height值
	private void measureView(View child) {
		// Measures a view that has no parent yet. Missing layout params are treated as match-width
		// and wrap-height. Height is left unspecified unless a fixed positive height is set, so
		// getMeasuredHeight returns the content's natural height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Index into refreshDrawable for the arrow frame shown while pulling. Wrapping keeps it in
	 * 0..10.
	 */
	private int i = 1;
	/**
	 * First visible position as reported by the load-more scroll listener. Refresh gestures are
	 * tracked only while it is 0.
	 */
	private int firstItem = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;
		// Rows below the visible window. For example, 30 total rows, first visible row 20 and 8
		// visible rows leave 2.
		remainItems = totalItemCount - firstVisiableItem - visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event always goes on to ListView afterwards, so the list still scrolls while the
		// header follows the drag.
		if (isRefreshEnable && firstItem == 0) {
			refreshTouch(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * DOWN, or the first MOVE at the top, records the start Y. Later MOVEs turn the distance from
	 * that point into header padding and state changes. UP either hides the header or starts a
	 * refresh.
	 */
	private void refreshTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isRecored && firstItemIndex == 0) {
				start_down_Y = (int) event.getY();
				isRecored = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Released before the threshold, so the header is hidden. This check runs first and
			// leaves DONE, so the check below cannot also fire on the same release.
			if (state == PULL_To_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			}
			// Released past the threshold. The header is pinned open and the listener is notified.
			if (state == RELEASE_To_REFRESH) {
				state = EXECUTING;
				changeHeaderViewByState();
				onRefresh();
			}
			isRecored = false;
			isBack = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();

			// Covers a drag that began lower down and scrolled up to the top, where no DOWN was
			// recorded at the top.
			if (!isRecored && firstItemIndex == 0) {
				start_down_Y = tempY;
				isRecored = true;
			}
			// Nothing is tracked while a refresh runs. The checks below run in order, so one move
			// can pass through more than one state.
			if (state != EXECUTING && isRecored && state != LOADING) {
				if (state == RELEASE_To_REFRESH) {
					setSelection(0);
					// With a 60 px header, a 150 px drag gives 50, which is less than 60, so the
					// state drops back to PULL_To_REFRESH. Dragging back above the start point
					// ends in DONE.
					if (((tempY - start_down_Y) / RATIO < headContentHeight) && (tempY - start_down_Y) > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					} else if (tempY - start_down_Y <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				if (state == PULL_To_REFRESH) {
					setSelection(0);
					// The threshold is reached when drag / 3 equals the header height, for example
					// 180 px of drag for a 60 px header.
					if ((tempY - start_down_Y) / RATIO >= headContentHeight) {
						state = RELEASE_To_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if (tempY - start_down_Y <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				if (state == DONE) {
					if (tempY - start_down_Y > 0) {
						state = PULL_To_REFRESH;
						changeHeaderViewByState();
					}
				}
				if (state == RELEASE_To_REFRESH || state == PULL_To_REFRESH) {
					// For a 60 px header, a 90 px drag gives a padding of -30, which shows the
					// lower half. A 180 px drag gives 0, which shows the whole header.
					refreshPaddingTop = (tempY - start_down_Y) / RATIO - headContentHeight;
					headView.setPadding(0, (tempY - start_down_Y) / RATIO - headContentHeight, 0, 0);
					if (state != RELEASE_To_REFRESH) {
						// Frames step only after more than 5 px of change since the last step, so
						// small jitters do not flicker. Pulling down steps forward and wraps 10 to
						// 0. Pushing up steps back and wraps 0 to 10.
						if (refreshPaddingTopOld - refreshPaddingTop > 5) {
							if (i > 0) {
								i--;
							} else {
								i = 10;
							}
							refreshPaddingTopOld = refreshPaddingTop;
						} else if (refreshPaddingTop - refreshPaddingTopOld > 5) {
							if (i < 10) {
								i++;
							} else {
								i = 0;
							}
							refreshPaddingTopOld = refreshPaddingTop;
						}
						arrowImageView.setBackgroundResource(refreshDrawable[i]);
					} else {
						// Past the threshold the last frame is held.
						arrowImageView.setBackgroundResource(refreshDrawable[10]);
					}
				}
			}
			break;
		}
	}

	/**
	 * Eleven frames, indices 0..10, matching the range that i is kept in.
	 */
	private int[] refreshDrawable = { R.mipmap.refresh_001, R.mipmap.refresh_002, R.mipmap.refresh_003, R.mipmap.refresh_004, R.mipmap.refresh_005, R.mipmap.refresh_006, R.mipmap.refresh_007, R.mipmap.refresh_008, R.mipmap.refresh_009,
			R.mipmap.refresh_010, R.mipmap.refresh_011 };

	/**
	 * Applies the look of each state. EXECUTING and DONE also set the padding that opens or hides
	 * the header.
	 */
	@SuppressLint("NewApi")
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setVisibility(View.VISIBLE);
			tipsTextview.setText(getResources().getString(R.string.loosen_refresh));
			break;
		case PULL_To_REFRESH:
			tipsTextview.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText(getResources().getString(R.string.drop_down_refresh));
			break;
		case EXECUTING:
			// refreshTouch replaced the background with still frames, so the animation drawable is
			// restored and fetched again before it starts.
			arrowImageView.setBackgroundResource(R.drawable.pull_list_anim_head);
			animationDrawableHead = (AnimationDrawable) arrowImageView.getBackground();
			headView.setPadding(0, 0, 0, 0);
			tipsTextview.setText(getResources().getString(R.string.refreshing));
			animationDrawableHead.start();
			break;
		case DONE:
			// Hides the header and stops its animation. Runs after a cancelled pull and from
			// onRefreshComplete.
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			animationDrawableHead.stop();
			break;
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void setRefreshEnable(boolean isRefreshEnable) {
		this.isRefreshEnable = isRefreshEnable;
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private void onMore() {
		if (moreListener != null) {
			moreListener.onMore();
		}
	}

	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	/**
	 * Opens the header in the refreshing state without calling the refresh listener.
	 */
	public void executing() {
		state = EXECUTING;
		changeHeaderViewByState();
	}

	/**
	 * Ends a load-more cycle by hiding the footer with the same negative padding the constructor
	 * used.
	 */
	public void onMoreComplete() {
		footArrow.clearAnimation();
		footView.setPadding(0, -1 * footContentHeight, 0, 0);
	}

	public OnMoreListener getMoreListener() {
		return moreListener;
	}

	public void setMoreListener(OnMoreListener moreListener) {
		this.moreListener = moreListener;
	}

	public interface OnMoreListener {
		public void onMore();
	}

	private GestureDetector mGestureDetector;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With limitDetector on, the list takes a gesture from its children only if ListView would
		// and the detector sees a mostly vertical scroll. Horizontal swipes stay with the
		// children.
		return limitDetector ? (super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev)) : super.onInterceptTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// True when vertical travel is at least the horizontal travel. For example, dx 10 and
			// dy 10 counts as vertical.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

	public boolean isLimitDetector() {
		return limitDetector;
	}

	public void setLimitDetector(boolean limitDetector) {
		this.limitDetector = limitDetector;
	}

	public boolean isMoreEnable() {
		return moreEnable;
	}

	public void setMoreEnable(boolean moreEnable) {
		this.moreEnable = moreEnable;
	}

	public void setRightFlag(boolean rightFlag) {
		this.rightFlag = rightFlag;
	}
}
