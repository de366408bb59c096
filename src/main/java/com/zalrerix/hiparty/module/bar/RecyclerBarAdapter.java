/*
 * Binds a list of bar cards into a RecyclerView and runs an animation on one chosen card. Static
 * bar data comes from the list, and live counts and avatars come from a map keyed by bar id.
 * onBindViewHolder fills in text and logos, and one shared click listener sends each button to a
 * screen for that bar. startAnima picks a visible card, clears the previous card's effects with
 * hideAllView, and points the single repeating timer at the new card. It then posts a message
 * whose handler starts the ring through showAnimation. clearAllTimer cancels the timer, and a
 * later startAnima then builds a fresh one.
 */
package com.zalrerix.hiparty.module.bar;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.MapImageShowCode;
import com.zalrerix.hiparty.entity.result.BarDynamicResult;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.social.HiTaskListActivity;
import com.zalrerix.hiparty.module.user.UsersNewListActivity;
import com.zalrerix.hiparty.util.VerifyLib;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class RecyclerBarAdapter extends RecyclerView.Adapter<RecyclerBarAdapter.SimpleViewHolder> {
    private int mCurrentItemId = 0;
    private Context mContext;
    private List<BarInfoResult.BarInfo> barInfos;
    /**
     * Live counts and avatars per bar id. The map is held by reference from the constructor and is
     * read at bind time and at animation time.
     */
    private Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarInfos;
    /**
     * One timer and one task are shared by all cards; startAnima retargets the task instead of
     * scheduling another.
     */
    private MapTimerTask timerTask;
    private Timer timer;
    /**
     * The keyword view of the card that last received the animation, which hideAllView clears
     * before another card starts.
     */
    private MapImageShowCode oldImageShow;
    private ImageView circleView;
    private ObjectAnimator ringAnimator;

    public RecyclerBarAdapter(Context context, List<BarInfoResult.BarInfo> items, Map<Long, BarDynamicResult.DynamicBarInfoList> dyBarInfos) {
        mContext = context;
        barInfos = items;
        this.dyBarInfos = dyBarInfos;
    }

    /**
     * Replaces the list reference and rebinds every card; the dynamic map stays the one given to
     * the constructor.
     */
    public void notifyDataChange(List<BarInfoResult.BarInfo> barInfoResults) {
        this.barInfos = barInfoResults;
        notifyDataSetChanged();
    }

    /**
     * The ring fades from opaque to transparent while growing from 0 to 2.8 times its size over
     * 2000 ms. It then restarts until hideAllView cancels it.
     */
    private void initAnimationSet(View flyingFileLayout) {
        PropertyValuesHolder alphaAnimtor = PropertyValuesHolder.ofFloat("alpha", 1f, 0.0f);
        PropertyValuesHolder scaleAnimtorX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 2.8f);
        PropertyValuesHolder scaleAnimtorY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 2.8f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(flyingFileLayout, alphaAnimtor,
                scaleAnimtorX, scaleAnimtorY);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        // Kept so that hideAllView can cancel it before the next card's ring starts.
        ringAnimator = objectAnimator;
    }

    /**
     * Only notifies. The list must already hold the change at index i, because getItemCount reads
     * its size.
     */
    public void addItem(int i) {
        ++mCurrentItemId;
        notifyItemInserted(i);
    }

    public void removeItem(int i) {
        notifyItemRemoved(i);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, int i) {
        // Counts are written only when a dynamic entry exists for this barId; otherwise they are
        // blank, as on a new card.
        final BarDynamicResult.DynamicBarInfoList info = dyBarInfos.get(barInfos.get(i).barId);
        viewHolder.barName.setText(barInfos.get(i).getName());
        if (info != null) {
            viewHolder.yuehuiNum.setText(info.hiCount + "");
            viewHolder.xiehouNum.setText(info.userCount + "");
        } else {
            viewHolder.yuehuiNum.setText("");
            viewHolder.xiehouNum.setText("");
        }
        // An empty logo cancels a pending load and gets the built-in default image. Loads are tagged
        // with the App instance so they can be paused or cancelled as a group.
        if (!TextUtils.isEmpty(barInfos.get(i).getLogo())) {
            Picasso.with(App.getInstance()).load(barInfos.get(i).getLogo()).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).tag(App.getInstance()).into(viewHolder.barImage);
        }else{
            Picasso.with(App.getInstance()).cancelRequest(viewHolder.barImage);
            viewHolder.barImage.setImageResource(R.mipmap.jiubalogomoren);
        }
        viewHolder.xiehou.setOnClickListener(onClickListener);
        viewHolder.yuehui.setOnClickListener(onClickListener);
        viewHolder.huodong.setOnClickListener(onClickListener);
        // The tag holds the card's holder, whose current adapter position onClick reads to find
        // the bar, so it stays right after items are inserted or removed.
        viewHolder.xiehou.setTag(viewHolder);
        viewHolder.yuehui.setTag(viewHolder);
        viewHolder.huodong.setTag(viewHolder);
        viewHolder.barImage.setOnClickListener(onClickListener);
        viewHolder.barImage.setTag(viewHolder);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated without being attached, since RecyclerView adds it itself. Each
        // view is looked up once here, so binding only sets content.
        final View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.item_bar_recycler, viewGroup, false);
        SimpleViewHolder vh = new SimpleViewHolder(itemLayoutView);
        vh.keywordsFlow = (MapImageShowCode) itemLayoutView.findViewById(R.id.keyWordsFlow);
        vh.huodong = itemLayoutView.findViewById(R.id.huodong);
        vh.xiehou = itemLayoutView.findViewById(R.id.xiehou);
        vh.yuehui = itemLayoutView.findViewById(R.id.yuehui);
        vh.barName = (TextView) itemLayoutView.findViewById(R.id.barName);
        vh.barImage = (CircleImageView) itemLayoutView.findViewById(R.id.barImage);
        vh.yuehuiNum = (TextView) itemLayoutView.findViewById(R.id.yuehuiNum);
        vh.xiehouNum = (TextView) itemLayoutView.findViewById(R.id.xiehouNum);
        vh.white_bg = (ImageView) itemLayoutView.findViewById(R.id.white_bg);
        return vh;
    }


    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView barImage;
        public Thread thread;
        public TextView barName;
        public View huodong, xiehou, yuehui;
        public TextView yuehuiNum, xiehouNum;
        public ImageView white_bg;
        public MapImageShowCode keywordsFlow;

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One listener serves every card button and tells them apart by view id. Each view's tag must
     * be the card's holder set in onBindViewHolder.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = ((SimpleViewHolder) view.getTag()).getAdapterPosition();
            // A card that is being removed has no position any more.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // All three values are read before the switch, so every branch sees the bar at the
            // position current at click time.
            final long barId = Long.valueOf(barInfos.get(position).barId);
            final String logo = barInfos.get(position).getLogo();
            final String barName = barInfos.get(position).getName();
            switch (view.getId()) {
                case R.id.xiehou:
                    Intent intent = new Intent(mContext, UsersNewListActivity.class);
                    intent.putExtra("EXTRA_BARID", barId);
                    intent.putExtra("isRefreshBar", false);
                    intent.putExtra("EXTRA_BAR_LOGO", logo);
                    // The screen opens only when VerifyLib accepts the intent; otherwise this
                    // click starts nothing.
                    if (VerifyLib.isCompleteDataAndPower(mContext, intent)) {
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.yuehui:
                    intent = new Intent(mContext, HiTaskListActivity.class);
                    intent.putExtra("com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARID", barId);
                    intent.putExtra("com.zalrerix.hiparty.module.social.HiTaskListActivity.EXTRA_BARNAME", barName);
                    intent.putExtra("isRefreshBar", false);
                    if (VerifyLib.isCompleteDataAndPower(mContext, intent)) {
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.huodong:
                    //点击了活动
                    Toast.makeText(mContext, "点击了第" + position + "活动", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.barImage:
                    Map<String, Object> startupParams = new HashMap<>();
                    startupParams.put("barId", barId);
                    // Casts the context to Activity, so the adapter must be built with an Activity
                    // context or this click throws ClassCastException.
                    HtmlActivity.startup((Activity) mContext,
                            Config.APP_SERVER_URL, "homepage", "index.html",
                            startupParams);
                    break;
            }
        }
    };
    /**
     * Routes showAnimation through a handler that holds the adapter weakly, so a queued message
     * does not keep the adapter reachable.
     */
    private ShowAnimaHandler showAnimaHandler = new ShowAnimaHandler(this);

    private static class ShowAnimaHandler extends Handler {
        private WeakReference<RecyclerBarAdapter> adapterWeakReference;

        public ShowAnimaHandler(RecyclerBarAdapter recyclerBarAdapter) {
            adapterWeakReference = new WeakReference<>(recyclerBarAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            adapterWeakReference.get().showAnimation();
        }
    }

    /**
     * Takes the position of the card to animate and derives which visible child holds it.
     */
    public void startAnima(RecyclerView recyclerView, final int position) {
        final SimpleViewHolder item;
        // With position above zero the second visible child is used; for example, position 3 uses
        // getChildAt(1). Position 0 uses the first child. With no child there, nothing is
        // animated, but hideAllView still runs.
        if (position > 0) {
            final View view = recyclerView.getChildAt(1);
            item = view == null ? null : (SimpleViewHolder) recyclerView.getChildViewHolder(view);
        } else {
            final View view = recyclerView.getChildAt(0);
            item = view == null ? null : (SimpleViewHolder) recyclerView.getChildViewHolder(view);
        }
        // The old card's views and ring are stopped before the fields are pointed at the new card.
        hideAllView();
        if (item != null) {
            oldImageShow = item.keywordsFlow;
            oldImageShow.initRandom();
            circleView = item.white_bg;
            if (timer == null) {
                timer = new Timer();
                timerTask = new MapTimerTask(oldImageShow);
                // The first run is immediate, then one run every 1100 ms on the timer's own
                // thread.
                timer.schedule(timerTask, 0, 1100);
            } else {
                // The running task is redirected to the new card, so only one timer thread ever
                // exists per adapter.
                timerTask.setMapImageShow(oldImageShow);
            }
            // Avatars come from the entry for the bar at position, not from the picked child's
            // bound data; with no entry, no URLs are set.
            final BarDynamicResult.DynamicBarInfoList info = dyBarInfos.get(barInfos.get(position).barId);
            if (info != null) {
                item.keywordsFlow.setImageURL(info.getAvatars());
            }
            // The ring starts when the handler processes this message, not inline here.
            showAnimaHandler.sendEmptyMessage(0);
        }
    }

    public void showAnimation() {
        // Does nothing until startAnima has picked a card.
        if (circleView != null) {
            circleView.setVisibility(View.VISIBLE);
            initAnimationSet(circleView);
        }
    }

    //停止所有的动画
    public void hideAllView() {
        // The null checks cover calls made before the first startAnima.
        if (oldImageShow != null) {
            oldImageShow.removeAllView();
        }
        if (circleView != null) {
            // clearAnimation only stops view animations; the property animator is cancelled
            // separately below.
            circleView.clearAnimation();
            circleView.setVisibility(View.GONE);
        }
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }

    }

    /**
     * Same as hideAllView; the timer keeps running.
     */
    public void stopAllAnimation() {
        hideAllView();
    }

    public void clearAllTimer() {
        hideAllView();
        // A cancelled Timer cannot be scheduled again, so it is set to null and startAnima then
        // builds a new timer with a new task.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    @Override
    public int getItemCount() {
        // Follows the current list, so after notifyDataChange the count matches the new list.
        return barInfos.size();
    }

}
