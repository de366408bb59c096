/*
 * Renders VisiteCardMessage items in the conversation list using the item_visite_card layout,
 * showing the card's nick name. newView builds each row once and stores its child views in a
 * ViewHolder tag, and bindView fills that holder for every message it is given.
 */
package com.zalrerix.hiparty.module.chat.view;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * ProviderTag ties this provider to VisiteCardMessage content.
 */
@ProviderTag(messageContent = VisiteCardMessage.class)
public class VisiteCardMessageItemProvider extends IContainerItemProvider.MessageProvider<VisiteCardMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // A null parent means the XML root's layout params are not applied at inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.item_visite_card, null);
        ViewHolder holder = new ViewHolder();
        holder.avatar_image = (ImageView) view.findViewById(R.id.avatar_image);
        holder.nick_name_view = (TextView) view.findViewById(R.id.nick_name_view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, VisiteCardMessage visiteCardMessage, UIMessage uiMessage) {
        // The tag must be the holder set in newView, or this cast fails.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.nick_name_view.setText(visiteCardMessage.getNickName());
    }

    @Override
    public Spannable getContentSummary(VisiteCardMessage visiteCardMessage) {
        // No summary text is produced for this message type.
        return null;
    }

    @Override
    public void onItemClick(View view, int i, VisiteCardMessage visiteCardMessage, UIMessage uiMessage) {
    }

    @Override
    public void onItemLongClick(View view, int i, VisiteCardMessage visiteCardMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        ImageView avatar_image;
        TextView nick_name_view;
    }
}
