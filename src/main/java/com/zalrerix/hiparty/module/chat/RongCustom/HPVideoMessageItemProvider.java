/*
 * Draws chat bubbles for HPVideoMessage. newView inflates the item layout and keeps its views in a
 * ViewHolder on the view's tag. bindView then fills those views for each message with a bubble for
 * the sending or receiving side, a duration label and a thumbnail loaded by Picasso. The summary
 * is null and clicks do nothing.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.squareup.picasso.Picasso;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.io.File;

/**
 * Function: 对应的短视频的界面
 */
@ProviderTag(messageContent = HPVideoMessage.class)
public class HPVideoMessageItemProvider extends IContainerItemProvider.MessageProvider<HPVideoMessage> {

    /**
     * Set in newView and read by bindView for Picasso, so it holds the context from the most
     * recent newView call.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_video, null);  //自定义消息Item资源文件
        this.context = context;
        ViewHolder holder = new ViewHolder();
        holder.imageViewVideo = (ImageView) view.findViewById(R.id.iv_video);
        holder.rlVideo = (RelativeLayout) view.findViewById(R.id.rl_video);
        holder.tvVideoLength = (TextView) view.findViewById(R.id.tv_video_length);
        // bindView takes its views back from this tag instead of searching the layout again.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, HPVideoMessage videoMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.rlVideo.setBackgroundResource(R.mipmap.rc_ic_no_right);
        } else {
            holder.rlVideo.setBackgroundResource(R.mipmap.rc_ic_no_left);
        }
        // The duration string is parsed as an int and shown after a "0:" prefix, padded to two
        // digits: 7 gives "0:07" and 45 gives "0:45".
        int videoDuration = Integer.valueOf(videoMessage.getVideoDuration());
        String videoTime;
        if(videoDuration < 10){
            videoTime = "0:0" + videoDuration;
        }else{
            videoTime = "0:" + videoDuration;
        }
        holder.tvVideoLength.setText(videoTime);
        String thumbnail = videoMessage.getThumbnailUrl();
        // A thumbnail containing "http:" is loaded as a URL with "@200h_200w" appended; anything
        // else is loaded as a local file path.
        if(thumbnail.contains("http:")){
            thumbnail = thumbnail + "@200h_200w";
            // Tagging requests with the context lets Picasso pause or cancel them as a group; the
            // video icon covers both loading and failure.
            Picasso.with(context)
                    .load(thumbnail)
                    .placeholder(R.mipmap.video_icon)
                    .error(R.mipmap.video_icon)
                    .tag(context)
                    .into(holder.imageViewVideo);
        }else{
            Picasso.with(context)
                    .load(new File(thumbnail))
                    .placeholder(R.mipmap.video_icon)
                    .error(R.mipmap.video_icon)
                    .tag(context)
                    .into(holder.imageViewVideo);
        }
    }

    @Override
    public Spannable getContentSummary(HPVideoMessage hpVideoMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, HPVideoMessage hpVideoMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, HPVideoMessage hpVideoMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        ImageView imageViewVideo;
        RelativeLayout rlVideo;
        TextView tvVideoLength;
    }
}
