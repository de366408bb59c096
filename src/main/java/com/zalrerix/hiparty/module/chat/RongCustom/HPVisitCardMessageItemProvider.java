/*
 * Draws chat bubbles for HPVisitCardMessage, a card with a user's avatar and nickname. bindView
 * sets the bubble side and the nickname at once. It hands the avatar view and URL to mHandler
 * inside an ImageValue, and the handler later calls msgHandler, which loads the picture with
 * Picasso. The handler holds the provider only weakly, so a queued load is dropped once the
 * provider has been collected.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.lang.ref.WeakReference;

/**
 * Function: 显示个人名片对应的消息
 */
@ProviderTag(messageContent = HPVisitCardMessage.class)
public class HPVisitCardMessageItemProvider extends IContainerItemProvider.MessageProvider<HPVisitCardMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_card, null);
        ViewHolder holder = new ViewHolder();
        holder.civUserImage = (CircleImageView) view.findViewById(R.id.civ_user_image);
        holder.tvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
        holder.rlVicard = (LinearLayout) view.findViewById(R.id.rl_vicard);
        // The found views are kept on the tag so bindView can read them back.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, HPVisitCardMessage visitCardMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.rlVicard.setBackgroundResource(R.mipmap.rc_ic_no_right);
        } else {
            holder.rlVicard.setBackgroundResource(R.mipmap.rc_ic_no_left);
        }
        //进行全局用户信息的代码
        holder.tvNickName.setText(visitCardMessage.getNickName());
        final String uriValue = visitCardMessage.getAvatarUrl();
        // 头像通过 Handler 交给 msgHandler 加载
        android.os.Message message=new android.os.Message();
        ImageValue imageValue=new ImageValue();
        imageValue.civUserImage=holder.civUserImage;
        imageValue.avatarUrl=uriValue;
        message.obj=imageValue;
        // The avatar load runs on a later turn of mHandler's looper, not inside this bindView
        // call.
        mHandler.sendMessage(message);
    }

    @Override
    public Spannable getContentSummary(HPVisitCardMessage visitCardMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, HPVisitCardMessage visitCardMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, HPVisitCardMessage visitCardMessage, UIMessage uiMessage) {

    }

    /**
     * Runs for each message that mHandler delivers. It uses the application instance as Picasso's
     * context and tag, so avatar loads are grouped under the app rather than the screen.
     */
    public void msgHandler(android.os.Message msg)
    {
        //进行全局用户信息的代码
        ImageValue imageValue=(ImageValue)msg.obj;
        Picasso.with(App.getInstance())
                .load(imageValue.avatarUrl)
                .placeholder(R.mipmap.morentupian)
                .error(R.mipmap.morentupian)
                .tag(App.getInstance())
                .into(imageValue.civUserImage);
    }
    /**
     * Static so it keeps no hidden reference to the provider, which it reaches only through the
     * WeakReference.
     */
    private static class MHandler extends Handler{
        private WeakReference<HPVisitCardMessageItemProvider> hpVisitCardMessageItemProviderWeakReference;
        public MHandler(HPVisitCardMessageItemProvider hpVisitCardMessageItemProvider)
        {
            hpVisitCardMessageItemProviderWeakReference=new WeakReference<HPVisitCardMessageItemProvider>(hpVisitCardMessageItemProvider);
        }
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if ( hpVisitCardMessageItemProviderWeakReference.get()!=null){
                hpVisitCardMessageItemProviderWeakReference.get().msgHandler(msg);
            }
        }
    }

    class ViewHolder {
        CircleImageView civUserImage;
        TextView tvNickName;
        LinearLayout rlVicard;
    }

    /**
     * Built along with the provider by the no-argument Handler constructor, so it is tied to the
     * Looper of the thread that creates the provider, and that thread must have one.
     */
    private Handler mHandler =new MHandler(this);

    /**
     * Message.obj holds a single object, so this class pairs the target avatar view with its URL
     * for msgHandler.
     */
    public class ImageValue
    {
        public CircleImageView civUserImage;
        public String avatarUrl;
    }
}
