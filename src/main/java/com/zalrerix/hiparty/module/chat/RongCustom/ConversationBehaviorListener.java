/*
 * Handles taps and long presses on chat messages and avatars, sending each message content type to
 * a viewer, an activity, a gift status check or the long-press dialog. For an image tap it pages
 * image history from the Rong client 100 at a time and turns each page into an oldest-first URL
 * list, looking for the tapped image in it. Pages arrive through ImageConversationBack and go
 * through MHandler into msgHandler. The fields targId, conversationType, currentMsgId,
 * currentIndex, lastMsgId and hasImage carry state across that paging, and a new image tap resets
 * them. A long press stores the message and hands mHandler to MessageLongDialog, whose delete and
 * forward codes also land in msgHandler.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CheckGiftStatusResult;
import com.zalrerix.hiparty.entity.result.CheckGroupGiftStatusResult;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.SendCardVisitRequest;
import com.zalrerix.hiparty.module.chat.view.MessageLongDialog;
import com.zalrerix.hiparty.module.chat.view.ReceiveGiftView;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.shop.MyGiftActivity;
import com.zalrerix.hiparty.module.space.PhotoDetailActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.module.video.PlayVideoActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 会话界面中消息点击、长按及头像点击的处理。
 */
public class ConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
    /**
     * The activity used to start every intent here and passed as the context of the gift status
     * callbacks.
     */
    public ConversationActivity mConversationActivity;

    /**
     * The last long-pressed message. Forwarding in msgHandler case 4 reads it, so
     * onMessageLongClick must have set it first.
     */
    private Message message;

    /**
     * Created lazily on the first image tap or long press. ImageConversationBack.onSuccess relies
     * on that order, because getImageList is only reached after one of those has created the
     * handler.
     */
    private MHandler mHandler;

    /**
     * The what code for a delivered image page. It shares the msgHandler switch with codes 1 and
     * 4.
     */
    private final int SELECT_IMAGE_BACK = 3;

    /**
     * Set to true after a non-empty page and to false after an empty one. The viewer's scroll
     * listener only asks for more images while it is true.
     */
    private boolean hasImage = false;

    /**
     * Id of the oldest message in the last page, used as the cursor for the next older page.
     */
    private int lastMsgId;

    /**
     * Id of the tapped image message, matched against each page to set currentIndex.
     */
    private int currentMsgId;

    /**
     * Position of the clicked image in the viewer list. It stays -1 while the clicked message is
     * not in the pages fetched so far.
     */
    private int currentIndex = 0;

    /**
     * Written by an ImageConversationBack just before it hands its page to msgHandler, so
     * msgHandler sees the flag of the callback that delivered the page.
     */
    boolean mIsFromclick;

    /**
     * Target of the conversation of the last tapped image. getImageList queries with this and
     * conversationType.
     */
    private String targId;

    private Conversation.ConversationType conversationType;
    public ConversationBehaviorListener(ConversationActivity conversationActivity) {
        super();
        mConversationActivity = conversationActivity;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message)
    {
        // Returning true consumes the tap. False leaves it to the IM kit's default handling, which
        // is what voice messages get.
        boolean result = false;
        if (message.getContent() instanceof VoiceMessage){
            result = false;
        }
        else if (message.getContent() instanceof ImageMessage)
        {
            if (mHandler == null) {
                mHandler = new MHandler(this);
            }

            targId = message.getTargetId();
            conversationType = message.getConversationType();
            currentMsgId = message.getMessageId();
            // -1 marks the image as not yet found, and getImageList(-1, ...) starts paging from
            // the newest image message.
            currentIndex = -1;
            getImageList(-1,true);
            result =  true;
        } else if (message.getContent() instanceof HPVisitCardMessage)
        {

            HPVisitCardMessage visitCardMessage = (HPVisitCardMessage)message.getContent();
            Intent intent = new Intent(mConversationActivity, SpaceActivity.class);
            // Long.valueOf throws NumberFormatException if the card's friend id is not numeric.
            intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(visitCardMessage.getFriendId()));
            mConversationActivity.startActivity(intent);

            result = true;
        } else if (message.getContent() instanceof HPGiftMessage)
        {
            HPGiftMessage giftMessage = (HPGiftMessage) message.getContent();
            Long orderId = giftMessage.getOrderId();

            // Order id 0 has no server order to check, so the gift list opens on the sent or
            // received tab according to direction. Any other id is checked on the server, and
            // CheckGiftStatus then shows a ReceiveGiftView.
            if(orderId == 0){
                Intent intent = new Intent(context, MyGiftActivity.class);
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    intent.putExtra("table_index",1);// 我送出的礼物
                } else {
                    intent.putExtra("table_index",2);// 我收到的礼物
                }
                context.startActivity(intent);
            } else {
                CheckGiftStatus checkGiftStatus = new CheckGiftStatus(mConversationActivity, message);
                HiPartyApi.checkGiftStatus(checkGiftStatus, orderId);
            }
            result = true;
        } else if (message.getContent() instanceof HPGroupGiftMessage)
        {
            HPGroupGiftMessage giftMessage = (HPGroupGiftMessage) message.getContent();
            Long orderId = giftMessage.getOrderId();
            // Group gifts always go through the server check, even when the order id is 0.
            CheckGroupGiftStatus checkGiftStatus = new CheckGroupGiftStatus(mConversationActivity, message);
            HiPartyApi.checkGroupGiftStatus(checkGiftStatus, orderId);

            result = true;
        } else if (message.getContent() instanceof HPPresentWineMessage)
        {
            HPPresentWineMessage giftMessage = (HPPresentWineMessage) message.getContent();
            HashMap<String, Object> params = new HashMap<>();
            params.put("orderId", giftMessage.getOrderId()
                    );
            // These parameters are handed to the receivewine.html page under the app server URL.
            params.put("selfUserId", UserPrefs.get(context).getUserId());
            HtmlActivity.startup(mConversationActivity,
                    Config.APP_SERVER_URL, "wine", "receivewine.html", params);
            result = true;
        } else if(message.getContent() instanceof HPVideoMessage)
        {
            HPVideoMessage mVideoMessage = (HPVideoMessage) message.getContent();
            Intent mIntent = new Intent(mConversationActivity,
                    PlayVideoActivity.class);
            mIntent.putExtra(
                    "video_uri_playvideoActivity", mVideoMessage.getVideoUrl());
            mConversationActivity.startActivity(mIntent);
            result = true;
        }
        return result;
    }

    /**
     * Asks for up to 100 image messages (object name RC:ImgMsg) older than lastMsgId. The page
     * comes back asynchronously to ImageConversationBack, which keeps isFromClick so that
     * msgHandler either searches the page for the tapped image or appends it to an open viewer.
     */
    public void getImageList(int lastMsgId, boolean isFromClick){
        RongIM.getInstance().
                getRongIMClient().getHistoryMessages(conversationType, targId, "RC:ImgMsg", lastMsgId, 100,
                new ImageConversationBack(isFromClick));
    }

    /**
     * Receives one page of image history and passes it to msgHandler through mHandler together
     * with its isFromclick flag.
     */
    public class ImageConversationBack extends RongIMClient.ResultCallback<List<Message>> {

        private final boolean isFromclick;

        public ImageConversationBack(boolean isFromclick) {
            this.isFromclick = isFromclick;
        }

        @Override
        public void onSuccess(List<Message> messages)
        {
            // An empty page means no older images remain. hasImage then stops further scroll
            // loads, and a tap whose image was never found opens nothing.
            if(messages == null || messages.isEmpty())
            {
                hasImage = false;
            }else
            {
                hasImage = true;
                android.os.Message msg = new android.os.Message();
                msg.what = SELECT_IMAGE_BACK;
                msg.obj = messages;
                mIsFromclick = isFromclick;
                // Calls handleMessage directly instead of sending the message, so msgHandler runs
                // synchronously on the thread that delivers this callback.
                mHandler.handleMessage(msg);
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode e)
        {

        }
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message)
    {
        // Always returns true, so a long press on any message type is consumed, though only the
        // three types below get the dialog.
        MessageContent msgContent =  message.getContent();
        this.message = message;
        if(msgContent instanceof TextMessage || msgContent instanceof ImageMessage || msgContent instanceof HPVideoMessage)
        {

            MessageLongDialog MessageLongDialog = new MessageLongDialog(context);

            MessageLongDialog.show();
            if (mHandler == null) {
                mHandler = new MHandler(this);
            }
            // The handler and message are given to the dialog after it is shown. Its actions come
            // back to msgHandler as codes 1 and 4.
            MessageLongDialog.setValueView(mHandler, message);
        }
        return  true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // Opens the tapped user's space with the EXTRA_FROM_CHAT action. Long.valueOf throws if
        // the user id is not numeric.
        Intent intent = new Intent(context, SpaceActivity.class);
        intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(userInfo.getUserId()));
        intent.setAction("EXTRA_FROM_CHAT");
        context.startActivity(intent);
        return true;
    }
    /**
     * Shows the state of a one-to-one gift after the server returns its order status.
     */
    public class CheckGiftStatus extends ApiCallback<CheckGiftStatusResult> {
        public Message message;

        public CheckGiftStatus(ConversationActivity context, Message message) {
            super(context);
            this.message = message;
        }

        @Override
        public void onSuccess(CheckGiftStatusResult result) {
            // The gift image, name and price come from the message itself. The server result only
            // decides the state shown.
            HPGiftMessage giftMessage = (HPGiftMessage) message.getContent();

            ReceiveGiftView receiveGiftView = new ReceiveGiftView(mConversationActivity);
            receiveGiftView.setVisibility(View.VISIBLE);
            receiveGiftView.setIvGiftImage(giftMessage.getGiftUrl());
            receiveGiftView.setTvGiftName(giftMessage.getGiftName());
            receiveGiftView.setTvHiBi(giftMessage.getGiftPrice());
            int SEND_DIRECTION = 2;
            int RECEIVE_DIRECTION = 1;
            // Direction defaults to receive, so a message with neither direction is treated as
            // received.
            int way = RECEIVE_DIRECTION;
            if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                way = RECEIVE_DIRECTION;
            }else if(message.getMessageDirection() == Message.MessageDirection.SEND){
                way = SEND_DIRECTION;
            }
            // With a null result, or a status other than 1 to 3, the view keeps the gift details
            // but gets no state.
            if(result.result != null){
                String note = "";
                if(result.result.status == 1){//未签收
                    if(way == RECEIVE_DIRECTION){
                        note = ConversationBehaviorListener.this.mConversationActivity.getString(R.string.gift_receive);
                        receiveGiftView.setPrivateReceiveStateValue(1,note);
                    }else if(way == SEND_DIRECTION){
                        note = ConversationBehaviorListener.this.mConversationActivity.getString(R.string.gift_send);
                    }

                    receiveGiftView.setPrivateReceiveStateValue(1,note);
                }else if(result.result.status == 2){//待确认
                    if(way == RECEIVE_DIRECTION){
                        // The recipient of a gift awaiting confirmation gets a confirm button
                        // carrying the order id instead of a note.
                        receiveGiftView.showBtnSure( giftMessage.getOrderId());
                    }else if(way == SEND_DIRECTION){
                        note = ConversationBehaviorListener.this.mConversationActivity.getString(R.string.wait_gift_receive);
                        receiveGiftView.setPrivateReceiveStateValue(3,note);
                    }
                }else if(result.result.status == 3){//待退款
                    if(way == RECEIVE_DIRECTION){
                        note = ConversationBehaviorListener.this.mConversationActivity.getString(R.string.gift_direction);
                    }else if(way == SEND_DIRECTION){
                        note = ConversationBehaviorListener.this.mConversationActivity.getString(R.string.gift_back);
                    }
                    receiveGiftView.setPrivateReceiveStateValue(2,note);
                }
            }
        }
    }

    /**
     * Shows a group gift with its count and the server's status for it.
     */
    public class CheckGroupGiftStatus extends ApiCallback<CheckGroupGiftStatusResult> {
        public Message message;

        public CheckGroupGiftStatus(ConversationActivity context, Message message) {
            super(context);
            this.message = message;
        }

        @Override
        public void onSuccess(CheckGroupGiftStatusResult checkGroupGiftStatusResult) {
            // Nothing is shown unless both the response and its result are present.
            if(checkGroupGiftStatusResult != null && checkGroupGiftStatusResult.result != null){
                CheckGroupGiftStatusResult.Result result =  checkGroupGiftStatusResult.result;
                HPGroupGiftMessage giftMessage = (HPGroupGiftMessage) message.getContent();

                ReceiveGiftView receiveGiftView = new ReceiveGiftView(mConversationActivity);
                // The view gets the sender's id as its targetId, and its group state is set from
                // the raw server status together with the order id.
                receiveGiftView.targetId = message.getSenderUserId();
                receiveGiftView.setVisibility(View.VISIBLE);
                receiveGiftView.setIvGiftImage(giftMessage.getGiftUrl());
                receiveGiftView.setTvGiftName(giftMessage.getGiftName());
                receiveGiftView.setTvHiBi(giftMessage.getGiftPrice());
                receiveGiftView.setGiftNumber(giftMessage.getGiftCount());
                receiveGiftView.setGroupReceiveStateValue(result.status, giftMessage.getOrderId());

            }
        }

        @Override
        public void onError(String msg, String error) {
            super.onError(msg, error);
        }
    }

    /**
     * Dispatches the codes that reach MHandler: image pages from ImageConversationBack, and delete
     * and forward actions from the long-press dialog.
     */
    public void msgHandler(android.os.Message msg)
    {
        switch (msg.what)
        {
            case SELECT_IMAGE_BACK:

                List<Message> msgList = (List<Message>) msg.obj;

                // filterPhotoUrlList also updates lastMsgId and currentIndex, so the check below
                // must come after it.
                ArrayList<String> photoUrlList = filterPhotoUrlList(msgList);
                if(mIsFromclick)
                {
                    // The clicked image is older than this page, so the next older page is asked for.
                    if (currentIndex < 0)
                    {
                        getImageList(lastMsgId, true);
                    }else
                    {
                        startToPhotoDetail(photoUrlList);
                    }
                }else
                {
                    // A page loaded by scrolling is appended to the viewer that is already open,
                    // through a static method.
                    PhotoDetailActivity.addPhotoList(photoUrlList);

                }

                break;
            // Deletes the message carried in obj, looked up by its message id.
            case 1:
                Message messageDeleteForConversation = (Message)msg.obj;
                RongDeleteMessage.deleteMessage(messageDeleteForConversation.getMessageId());
                break;
            // Forwards the long-pressed message kept in the message field, not msg.obj, by opening
            // friend selection with select type 4 and request type 3.
            case 4:
                Intent intent = new Intent(mConversationActivity, SelectFriendActivity.class);
                intent.putExtra("message", message);
                intent.putExtra(SelectFriendActivity.SELECT_TYPE, "4");
                intent.putExtra(SendCardVisitRequest.TYPE, 3);
                mConversationActivity.startActivity(intent);
                break;
        }
    }

    /**
     * Expects a non-empty list of image messages, which onSuccess guarantees. It reverses the list
     * in place. For a page of 100 returned newest first, lastMsgId takes the oldest id at position
     * 99, and after reversal the newest image sits at index 99, so tapping it gives currentIndex
     * 99.
     */
    private ArrayList<String> filterPhotoUrlList(List<Message> msgList)
    {

        Message message = msgList.get(msgList.size() -1);
        lastMsgId =  message.getMessageId();
        ArrayList<String> photoUrlList = new ArrayList<>();

        Collections.reverse(msgList);

        for(int i = 0;i<msgList.size();i++)
        {

            // Only a match on this page sets currentIndex. If the tapped image is older, the value
            // stays -1 and msgHandler asks for the next page.
            if(msgList.get(i).getMessageId() == currentMsgId)
            {
                currentIndex = i;
            }
            // The cast relies on the query being limited to RC:ImgMsg.
            ImageMessage imgMsg = (ImageMessage) msgList.get(i).getContent();

            // The local URI is used when its string, with the first six characters dropped, names
            // an existing file. Otherwise the remote URI is used, and the thumbnail URI is the
            // last resort.
            if(imgMsg.getLocalUri() != null && new File(imgMsg.getLocalUri().toString().substring(6)).exists())
            {
                photoUrlList.add(imgMsg.getLocalUri().toString());

            }else  if(imgMsg.getRemoteUri() != null)
            {
                photoUrlList.add(imgMsg.getRemoteUri().toString());
            }else
            {
                photoUrlList.add(imgMsg.getThumUri().toString());
            }
        }

        return photoUrlList;
    }

    /**
     * The list holds only the page where the tapped image was found, and currentIndex is relative
     * to that page. The scroll listener is registered so that older pages can be appended later.
     */
    private void startToPhotoDetail(ArrayList<String> photoUrlList)
    {
        Intent intent = new Intent(mConversationActivity, PhotoDetailActivity.class);
        intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST", photoUrlList);
        intent.putExtra("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_CURRENT_INDEX", currentIndex);
        intent.setAction("com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_HIDE_COUNT");
        mConversationActivity.startActivity(intent);
        PhotoDetailActivity.setOnScrollStateListener(new OnScrollStateListener());
    }
    /**
     * Loads the next older page when the viewer scrolls past its images, flagged so that the page
     * is appended rather than searched.
     */
    public  class OnScrollStateListener implements PhotoDetailActivity.ScrollAddPhotoListener
    {

        @Override
        public void onScrollAddPhoto() {
            if (hasImage) {
                getImageList(lastMsgId,false);
            }
        }
    }

    /**
     * Holds the listener weakly so the handler does not keep it alive. Messages arriving after it
     * has been collected are dropped.
     */
    private static class MHandler extends Handler {

        private WeakReference<ConversationBehaviorListener> conversationBehaviorListenerWeakReference;

        public MHandler(ConversationBehaviorListener conversationBehaviorListener){
            conversationBehaviorListenerWeakReference = new WeakReference<ConversationBehaviorListener>(conversationBehaviorListener);
        }
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if(conversationBehaviorListenerWeakReference.get() != null) {
                conversationBehaviorListenerWeakReference.get().msgHandler(msg);
            }

        }
    };
}
