/*
 * Renders a list of system messages in a RecyclerView, handing each row to a strategy chosen by
 * the extra string of the message's text content. The constructor fills messageTypeMap once.
 * onBindViewMyHolder looks up the strategy, and the strategy fills the holder by calling back into
 * showItemView, setImageNick and tvSureClick. Taps on the confirm button are not handled here;
 * they are posted to the Handler given to the constructor as a SEND_VALUE_CONTENT message carrying
 * the row position and the IM message.
 */
package com.zalrerix.hiparty.module.chat.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.AcceptHiTaskRequest;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.AddFriendRequest;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.BroadCastRequest;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.GroupHeadFailRequest;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.HiInviteRequest;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.NoAnalyzeRequest;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.NotExistRequest;
import com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack.ReceiveGiftRequest;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.util.TimeUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息adapter
 */
public class SystemMessageAdapter extends BaseAdapter<SystemMessageAdapter.MessageViewHolder> {

    public Context context;
    /**
     * Held by reference, not copied, so getItemMyCount and binding see the caller's later edits to
     * this list.
     */
    private List<SystemMessageGroup> systemMessageGroups;
    /**
     * Value of android.os.Message.what posted to the handler when the confirm button is tapped.
     */
    public static final int SEND_VALUE_CONTENT = 1;
    /**
     * Overwritten on every bind, so it holds only the group of the row bound most recently.
     */
    private SystemMessageGroup messageGroup;
    private Handler handler;
    /**
     * Keys are the extra string of a message's TextMessage content; values render that kind of
     * row.
     */
    private HashMap<String, SystemMessageType> messageTypeMap = new HashMap<>();  //个人消息策略模式map
    /**
     * Created lazily on the first row whose extra has no entry, then reused for every such row.
     */
    private NotExistRequest notExistRequest; // 消息中不存在type值策略
    public boolean isFreeze;  //是否被冻结
    public SystemMessageAdapter(Context context, List<SystemMessageGroup> systemMessageGroups, Handler handler, boolean isFreeze) {
        this.context = context;
        this.systemMessageGroups = systemMessageGroups;
        this.isFreeze = isFreeze;
        this.handler = handler;
        // Must run before any bind, since onBindViewMyHolder relies on the map to pick a renderer.
        registerMessageTypeMap(); // 注册type值map
    }

    // 建立map
    public void registerMessageTypeMap() {
        // Each put overwrites an earlier value for the same key, so calling this method again
        // rebuilds the same keys with fresh instances.
        messageTypeMap.put("3", new AddFriendRequest());
        messageTypeMap.put("4", new ReceiveGiftRequest());
        messageTypeMap.put("5", new HiInviteRequest());
        // "31" and "32" are rendered by the same class but get separate BroadCastRequest
        // instances.
        messageTypeMap.put("31", new BroadCastRequest());
        messageTypeMap.put("32", new BroadCastRequest());

        messageTypeMap.put("12", new AcceptHiTaskRequest());
        messageTypeMap.put("34", new GroupHeadFailRequest());

        // Every code in this list maps to one NoAnalyzeRequest instance, created on the first loop
        // pass and shared by the rest.
        String[] noAnalyze = new String[]{"6", "7", "8", "13", "14", "15", "16", "17", "18",
                "28", "35", "11", "37", "38", "41", "40"};
        NoAnalyzeRequest noAnalyzeRequest = null;
        for (int i = 0; i < noAnalyze.length; i++) {
            if (noAnalyzeRequest == null) noAnalyzeRequest = new NoAnalyzeRequest();
            messageTypeMap.put(noAnalyze[i], noAnalyzeRequest);
        }
    }

    @Override
    public MessageViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once here and cached on the holder, so the strategies can fill
        // them on each bind without searching again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
        MessageViewHolder viewHolder = new MessageViewHolder(view);
        viewHolder.tvItem = (TextView) view.findViewById(R.id.tv_item);
        viewHolder.civHeadImage = (CircleImageView) view.findViewById(R.id.civ_head_image);
        viewHolder.tvMessage = (TextView) view.findViewById(R.id.tv_message);
        viewHolder.giftIcon = (ImageView) view.findViewById(R.id.gift_icon);
        viewHolder.tvSure = (TextView) view.findViewById(R.id.tv_sure);
        viewHolder.tvTimeShow = (TextView) view.findViewById(R.id.tv_time_show);
        viewHolder.llSureView = (LinearLayout) view.findViewById(R.id.ll_sure_view);
        viewHolder.viewLine = view.findViewById(R.id.vw_line);
        return viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MessageViewHolder holder, int position) {

        messageGroup = systemMessageGroups.get(position);
        Message message = messageGroup.message;

        // Precondition: every message in the list must carry TextMessage content, or this cast
        // throws ClassCastException.
        TextMessage textMessage = (TextMessage) message.getContent();
        // 从map中获取type值
        SystemMessageType messageType = messageTypeMap.get(textMessage.getExtra());

        // 判断特殊消息
        if (messageType != null) {
            // The strategy receives the adapter itself so it can call back into showItemView,
            // setImageNick and tvSureClick.
            messageTypeMap.get(textMessage.getExtra()).request(position, this, messageGroup, holder);
        } else {
            // An extra that is null or not registered falls through to this shared fallback
            // renderer.
            if (notExistRequest == null) notExistRequest = new NotExistRequest();
            notExistRequest.request(holder, position, this);
        }
    }

    // adapter回调
    public void tvSureClick(int position, Message message, TextView tvSure) {
        // Setting a new listener replaces the one a recycled row held, so a tap reports this row's
        // position and message.
        tvSure.setOnClickListener(new ViewClick(position, message));
    }

    /**
     * 设置显示item值
     *
     * @param position     消息key值
     * @param viewHolder   itemview
     * @param showCotent   显示内容
     * @param titleValue   标题
     * @param sureContent  提交按钮显示内容
     */
    public void showItemView(int position, MessageViewHolder viewHolder, String showCotent, String titleValue, String sureContent) {
        // 显示时间
        showMessageTime(position, viewHolder.tvTimeShow);
        // The time label is decided first from this and the previous row's received times; the
        // three strings are then set exactly as passed.
        viewHolder.tvMessage.setText(showCotent);
        viewHolder.tvItem.setText(titleValue);
        viewHolder.tvSure.setText(sureContent);
    }

    // 设置用户头像和昵称
    public void setImageNick(CircleImageView civHeadImage, String avatar, String friendId) {
        // Cleared first so a recycled row with no avatar, or with a hidden image, does not keep
        // the previous user's click.
        civHeadImage.setOnClickListener(null);
        if (!TextUtils.isEmpty(avatar)) {
            // Only a visible image with a non-empty avatar becomes tappable to open that user's
            // space page.
            if (civHeadImage.getVisibility() == View.VISIBLE) {
                civHeadImage.setOnClickListener(new NickImageClick(friendId));
            }
            // The placeholder shows while loading and the same image on error; tagging with the
            // app instance lets Picasso pause or cancel these requests together by that tag.
            Picasso.with(App.getInstance())
                    .load(avatar)
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(App.getInstance())
                    .into(civHeadImage);
        } else {
            // An empty or null avatar shows the system icon and leaves the image with no click
            // listener.
            civHeadImage.setImageResource(R.mipmap.xitongtouxiang);
        }
    }

    // 点击头像跳转个人主页
    public class NickImageClick implements View.OnClickListener {
        private String friendId;

        public NickImageClick(String friendId) {
            this.friendId = friendId;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, SpaceActivity.class);
            // friendId must parse as a decimal long; otherwise Long.valueOf throws
            // NumberFormatException when the image is tapped.
            intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(friendId));
            context.startActivity(intent);
        }
    }

    // 点击同意做额外操作
    public class ViewClick implements View.OnClickListener {
        public int position;
        public Message message;
        public String friendId;

        public ViewClick(int position, Message message) {
            this.position = position;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // Only the confirm button's id is acted on; a click reported for any other view id is
            // ignored.
            switch (v.getId()) {
                case R.id.tv_sure:
                    // The handler's owner does the actual work: what is SEND_VALUE_CONTENT, arg1
                    // the row position and obj the IM message captured when the listener was set.
                    android.os.Message message = new android.os.Message();
                    message.what = SEND_VALUE_CONTENT;
                    message.arg1 = position;
                    message.obj = this.message;
                    handler.sendMessage(message);
                    break;
            }
        }
    }

    // 策略模式接口
    public interface SystemMessageType {
        /**
         * Implemented once per message kind; the implementation decides which holder views to show
         * and with what text, then calls back into the adapter.
         */
        void request(int position, SystemMessageAdapter systemMessageAdapter, SystemMessageGroup messageGroup, MessageViewHolder holder);
    }

    // 显示消息时间
    public void showMessageTime(int position, TextView viewTime) {
        try {
            Long frontMesageTime = systemMessageGroups.get(position).message.getReceivedTime();//当前消息时间
            Long backMessageTime = 0L;//上条消息时间

            // For the first row the previous time stays 0, so the gap is the whole timestamp and
            // the time is shown.
            if(position > 0){
                backMessageTime = systemMessageGroups.get(position - 1).message.getReceivedTime();
            }
            Date date = new Date(frontMesageTime);

            // 600000 ms is ten minutes: with the previous row at 1,000,000 and this one at
            // 1,700,000 the gap is 700,000 and the label shows; at 1,500,000 the gap is 500,000
            // and it is hidden. abs makes the check hold in either list order.
            if (Math.abs(frontMesageTime - backMessageTime) > 600000) {

                // The label text is formatted relative to the current time.
                String timeValue = TimeUtil.getDateHorOrDateDayTime(frontMesageTime, System.currentTimeMillis());
                viewTime.setText(timeValue);
                viewTime.setVisibility(View.VISIBLE);
            } else {
                viewTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as no message at this or the previous position, hides the label
            // instead of breaking the bind.
            viewTime.setVisibility(View.GONE);
        }
    }


    @Override
    public MessageViewHolder getViewHolder(View view) {
        // Unlike onCreateViewMyHolder, this wraps the view without looking up its children, so the
        // holder's view fields stay null.
        return new MessageViewHolder(view);
    }


    @Override
    public int getItemMyCount() {
        return systemMessageGroups.size();
    }

    /**
     * Plain container for a row's child views, filled by onCreateViewMyHolder and read by the
     * strategies.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvSure;
        public CircleImageView civHeadImage;
        public TextView tvItem;
        public ImageView giftIcon;
        public TextView tvTimeShow;
        public LinearLayout llSureView;
        public View viewLine;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
