/*
 * Builds one JSON POST per server call. send merges BaseParam, an optional request entity and
 * name/value arguments into one object, shows the calling screen's wait dialog, and queues a
 * Volley request. The answer is parsed into the callback's result class and goes to onSuccess when
 * header.code is "0", or otherwise to fail. fail picks the message, shows it as a banner or toast,
 * and calls onError as the callback's ErrorConsumeType allows. The public methods are thin
 * wrappers that choose the method name and arguments, and the static isChecking flag is shared
 * between checkAppUpdate and fail.
 */
package com.zalrerix.hiparty.service.serverservice;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.community.CommentRequest;
import com.zalrerix.hiparty.entity.community.CommentResult;
import com.zalrerix.hiparty.entity.community.HotListRequest;
import com.zalrerix.hiparty.entity.community.PraiseRequest;
import com.zalrerix.hiparty.entity.community.PraiseResult;
import com.zalrerix.hiparty.entity.community.TrendExInfoListRequest;
import com.zalrerix.hiparty.entity.community.TrendExInfoListResult;
import com.zalrerix.hiparty.entity.community.TrendInfoResult;
import com.zalrerix.hiparty.entity.community.TrendListByUserRequest;
import com.zalrerix.hiparty.entity.community.TrendTopicListRequest;
import com.zalrerix.hiparty.entity.request.Complaint;
import com.zalrerix.hiparty.entity.request.CompleteUserRequest;
import com.zalrerix.hiparty.entity.request.DynamicBarInfoRequest;
import com.zalrerix.hiparty.entity.request.ListBarUser;
import com.zalrerix.hiparty.entity.request.LoginRequest;
import com.zalrerix.hiparty.entity.request.NewHiTask;
import com.zalrerix.hiparty.entity.request.RandMessageRequest;
import com.zalrerix.hiparty.entity.request.ReceiveGift;
import com.zalrerix.hiparty.entity.request.RegisterRequest;
import com.zalrerix.hiparty.entity.request.ReleaseRequest;
import com.zalrerix.hiparty.entity.request.RemovePhotoRequest;
import com.zalrerix.hiparty.entity.request.UpdateUserInfoRequest;
import com.zalrerix.hiparty.entity.request.UploadPhotoRequest;
import com.zalrerix.hiparty.entity.request.UserEnterRequest;
import com.zalrerix.hiparty.entity.result.AddFriendResult;
import com.zalrerix.hiparty.entity.result.BarDynamicResult;
import com.zalrerix.hiparty.entity.result.BarInfoResult;
import com.zalrerix.hiparty.entity.result.BarNameResult;
import com.zalrerix.hiparty.entity.result.CashierListRequest;
import com.zalrerix.hiparty.entity.result.CheckAppUpdateResult;
import com.zalrerix.hiparty.entity.result.CheckGiftStatusResult;
import com.zalrerix.hiparty.entity.result.CheckGroupGiftStatusResult;
import com.zalrerix.hiparty.entity.result.CommodityHistoryResult;
import com.zalrerix.hiparty.entity.result.CommodityInfoResult;
import com.zalrerix.hiparty.entity.result.CommodityResult;
import com.zalrerix.hiparty.entity.result.CommunityTopicListResult;
import com.zalrerix.hiparty.entity.result.CompleteDataResult;
import com.zalrerix.hiparty.entity.result.CreateGroupResult;
import com.zalrerix.hiparty.entity.result.CreateTradeOrderResult;
import com.zalrerix.hiparty.entity.result.ExChangeResult;
import com.zalrerix.hiparty.entity.result.ExChangedCommodity;
import com.zalrerix.hiparty.entity.result.ExChangedCommodityReult;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GameCountResule;
import com.zalrerix.hiparty.entity.result.GetBlockFlagResult;
import com.zalrerix.hiparty.entity.result.GetConfigResult;
import com.zalrerix.hiparty.entity.result.GetGiftListResult;
import com.zalrerix.hiparty.entity.result.GetMyBalanceResult;
import com.zalrerix.hiparty.entity.result.GetMyGiftListResult;
import com.zalrerix.hiparty.entity.result.GetMySellGiftInfoRes;
import com.zalrerix.hiparty.entity.result.GetWineMyStoreResult;
import com.zalrerix.hiparty.entity.result.GiveGiftResult;
import com.zalrerix.hiparty.entity.result.GroupDetailsResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.entity.result.HiTaskResult;
import com.zalrerix.hiparty.entity.result.HotBarResult;
import com.zalrerix.hiparty.entity.result.InviteResult;
import com.zalrerix.hiparty.entity.result.LikeMeResult;
import com.zalrerix.hiparty.entity.result.ListBarUserResult;
import com.zalrerix.hiparty.entity.result.ListCityResult;
import com.zalrerix.hiparty.entity.result.ListTagResult;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.MemberExchangeCodeResult;
import com.zalrerix.hiparty.entity.result.MemberResult;
import com.zalrerix.hiparty.entity.result.MyFollowListRequest;
import com.zalrerix.hiparty.entity.result.MyHiResult;
import com.zalrerix.hiparty.entity.result.NewTaskResult;
import com.zalrerix.hiparty.entity.result.PayHiResult;
import com.zalrerix.hiparty.entity.result.RandMessageResult;
import com.zalrerix.hiparty.entity.result.ReceiveGroupGiftListResult;
import com.zalrerix.hiparty.entity.result.RemarkFriend;
import com.zalrerix.hiparty.entity.result.RewardAmountResult;
import com.zalrerix.hiparty.entity.result.RunCityResult;
import com.zalrerix.hiparty.entity.result.SaltResult;
import com.zalrerix.hiparty.entity.result.ScanCodeResult;
import com.zalrerix.hiparty.entity.result.TopicListResult;
import com.zalrerix.hiparty.entity.result.TradeSearchResult;
import com.zalrerix.hiparty.entity.result.TradingRecordResult;
import com.zalrerix.hiparty.entity.result.UpdateUserInfoResult;
import com.zalrerix.hiparty.entity.result.UploadPhotoResult;
import com.zalrerix.hiparty.entity.result.UserDetailInfoResult;
import com.zalrerix.hiparty.entity.result.UserInfoForSpaceResult;
import com.zalrerix.hiparty.entity.result.GetPhotoListResult;
import com.zalrerix.hiparty.entity.result.UserGiftInfoResult;
import com.zalrerix.hiparty.entity.result.UserInfoByCodeRequest;
import com.zalrerix.hiparty.entity.result.WifiListResult;
import com.zalrerix.hiparty.module.Advertisement.Advertisements;
import com.zalrerix.hiparty.module.html5.BaseParam;
import com.zalrerix.hiparty.util.JsonUtil;
import com.zalrerix.hiparty.util.SingletonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The app server's client. Each method POSTs {Config.APP_SERVER_URL}/api/{method name} with a
 * JSON body: the BaseParam fields, the request entity's fields and the named arguments, all at
 * the top level. The answer is read into the callback's result class.
 */
public class HiPartyApi {

    /** True while an update check runs; its callers clear it when the check is over. */
    public static boolean isChecking = false;

    /**
     * Code handed on, with R.string.api_network_error, when no answer can be read: no
     * connection, a timeout, an HTTP error status, or a body that is not the result's JSON.
     */
    public static final String NETWORK_ERROR_CODE = "-1";

    /**
     * The header.code that sends a parsed answer to onSuccess; any other code, null included, goes
     * to fail with the server's msg.
     */
    private static final String SUCCESS_CODE = "0";
    /**
     * Socket timeout per request, 15 000 ms. With zero retries (see send) it is also the longest a
     * call waits before reaching the error path.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * One Gson serves every call; Gson instances are thread-safe, and with default settings they
     * skip null fields when an entity is turned into JSON.
     */
    private static final Gson GSON = new Gson();

    /**
     * Used by getCofnig, whose results go into Config rather than back to the caller, so onSuccess
     * takes no argument.
     */
    public interface GetConfigCallback {
        void onSuccess();

        void onError(String errorMessage, String code);
    }

    // ---- the request ----

    /**
     * Sends one request. args are name/value pairs that become top-level fields of the body; a
     * null value is left out, as the request entity's null fields are.
     */
    @SuppressWarnings("unchecked")
    private static void send(final String method, final ApiCallback callback, Object request, Object... args) {
        // A callback without a context falls back to the application. That context still supplies
        // BaseParam and the request queue, but it is neither a BaseActivity nor an Activity, so it
        // gets no wait dialog or banner.
        Context context = callback.getContext() != null ? callback.getContext() : App.getInstance();
        // Fields are added in three layers, and JsonObject.add replaces an existing key. A request
        // field therefore overrides a BaseParam field of the same name, and a named argument
        // overrides both.
        JsonObject body = GSON.toJsonTree(new BaseParam(context)).getAsJsonObject();
        if (request != null) {
            // Gson's default leaves out null fields, so an unset field of the entity is absent
            // from the body.
            for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(request).getAsJsonObject().entrySet()) {
                body.add(field.getKey(), field.getValue());
            }
        }
        // Walks name/value pairs two at a time, and i + 1 < length drops a trailing name with no
        // value. For example, args ("page", 1, "pageSize", 20) give the body page=1 and
        // pageSize=20.
        for (int i = 0; i + 1 < args.length; i += 2) {
            // A Date is sent as its millisecond count, a JSON number, rather than Gson's formatted
            // date string. For example, a Date 1500 ms after the epoch becomes 1500.
            Object value = args[i + 1] instanceof Date ? ((Date) args[i + 1]).getTime() : args[i + 1];
            // A null value leaves the name out, so nullable Long arguments such as serverTime or
            // orderId can be omitted. Primitive arguments are always sent, zero included.
            if (value != null) {
                // Names must be Strings; anything else at an even index throws ClassCastException
                // before the request is queued.
                body.add((String) args[i], GSON.toJsonTree(value));
            }
        }

        // The wait dialog is shown only when three things hold: the context is a BaseActivity, the
        // callback does not ask to hide it, and the call runs on the main thread, where UI work
        // must happen. Calls from other threads get no dialog.
        final BaseActivity waiting = context instanceof BaseActivity && !callback.getIsHideWaitDialog()
                && Looper.myLooper() == Looper.getMainLooper() ? (BaseActivity) context : null;
        if (waiting != null) {
            waiting.showRequestWaiting();
        }
        // The URL is the server base plus /api/ plus the method name, so login posts to
        // {APP_SERVER_URL}/api/login; the body is the merged JSON text.
        Request<String> httpRequest = new JsonRequest<String>(Request.Method.POST,
                Config.APP_SERVER_URL + "/api/" + method, body.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before the answer is read, so the dialog goes away on every path,
                        // success or failure.
                        if (waiting != null) {
                            waiting.tryHideRequestWaiting();
                        }
                        BaseResult result = null;
                        try {
                            // Any RuntimeException while reading, such as malformed JSON, leaves
                            // result null, so the answer falls to the network-error branch.
                            result = (BaseResult) JsonUtil.fromJson(response, callback.getClazz());
                        } catch (RuntimeException e) {
                            // not the result's JSON: handled below as an unreadable answer
                        }
                        // An answer without a header cannot be judged, so it is treated like no
                        // answer: code -1 and the generic network message.
                        if (result == null || result.header == null) {
                            fail(method, callback, null, NETWORK_ERROR_CODE);
                        } else if (SUCCESS_CODE.equals(result.header.code)) {
                            callback.onSuccess(result);
                        } else {
                            // The server's msg and code go on to fail, which replaces an empty msg
                            // with the generic network message.
                            fail(method, callback, result.header.msg, result.header.code);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (waiting != null) {
                            waiting.tryHideRequestWaiting();
                        }
                        // Every Volley failure, whether no connection, the 15 s timeout or an HTTP
                        // error status, is reported with NETWORK_ERROR_CODE and no server message.
                        fail(method, callback, null, NETWORK_ERROR_CODE);
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Java platforms must support UTF-8, so this branch exists only for the
                    // checked exception. If taken, it would reach the error listener and be
                    // reported as a network error.
                    return Response.error(new VolleyError(e));
                }
            }
        };
        // Caching is off because every call of one method shares one URL and differs only in its
        // body, so a cached answer could be handed to a different request.
        httpRequest.setShouldCache(false);
        // With zero retries, a POST that timed out is not sent again, which matters for calls with
        // effects such as payHi or giveGift. The backoff multiplier has no effect when there are
        // no retries.
        httpRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        SingletonRequest.getInstance(context).getRequestQueue().add(httpRequest);
    }

    /**
     * An error goes to the banner and/or onError as the callback's ErrorConsumeType says. The
     * banner comes first, so a screen that finishes in onError waits for it.
     */
    private static void fail(String method, ApiCallback callback, String msg, String code) {
        // Clears the flag that checkAppUpdate set, so a failed check does not block every later
        // one.
        if ("checkAppUpdate".equals(method)) {
            isChecking = false;
        }
        Context context = callback.getContext() != null ? callback.getContext() : App.getInstance();
        // A null or empty server message, and every network failure, shows the generic
        // R.string.api_network_error.
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.api_network_error);
        }
        ApiCallback.ErrorConsumeType type = callback.getErrorConsumeType();
        // HANDLE_ONLY suppresses the popup, POP_ONLY suppresses onError, and any other type gets
        // both.
        if (type != ApiCallback.ErrorConsumeType.HANDLE_ONLY) {
            // A finishing activity cannot host the banner, so the message falls back to a toast.
            // The toast is built on the application context, so it does not depend on the closing
            // screen.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                BannerTips.show((Activity) context, msg, 3);
            } else {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
        if (type != ApiCallback.ErrorConsumeType.POP_ONLY) {
            callback.onError(msg, code);
        }
    }

    // ---- account ----

    public static void login(ApiCallback<LoginResult> callback, LoginRequest request) {
        // The entity's non-null fields become top-level keys beside BaseParam; the answer is read
        // into LoginResult, like register and resetPassword.
        send("login", callback, request);
    }

    public static void register(ApiCallback<LoginResult> callback, RegisterRequest request) {
        send("register", callback, request);
    }

    public static void resetPassword(ApiCallback<LoginResult> callback, RegisterRequest request) {
        send("resetPassword", callback, request);
    }

    public static void smsLogin(ApiCallback<LoginResult> callback, String phone, String code) {
        // A null phone or code is left out of the body rather than sent as a JSON null.
        send("smsLogin", callback, null, "phone", phone, "code", code);
    }

    public static void sendSms(ApiCallback<BaseResult> callback, String phone, int type) {
        // type is an int, so it is always sent, 0 included.
        send("sendSms", callback, null, "phone", phone, "type", type);
    }

    public static void getSlat(ApiCallback<SaltResult> callback) {
        // Sends only the BaseParam fields, with no entity or arguments; the answer is read into
        // SaltResult.
        send("getSlat", callback, null);
    }

    public static void bindPhone(ApiCallback<BaseResult> callback, String phone, String password) {
        send("bindPhone", callback, null, "phone", phone, "password", password);
    }

    public static void revisePassword(ApiCallback<BaseResult> callback, String oldPassword, String newPassword) {
        // Both strings are put into the body exactly as given.
        send("revisePassword", callback, null, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static void logout(ApiCallback<BaseResult> callback) {
        send("logout", callback, null);
    }

    public static void getUserIsFreeze(ApiCallback<FreezeResult> callback) {
        send("getUserIsFreeze", callback, null);
    }

    public static void getUserIsFreezeForOther(ApiCallback<FreezeResult> callback, long userId) {
        // userId is a primitive long, so 0 goes out as the number 0 instead of being omitted.
        send("getUserIsFreezeForOther", callback, null, "userId", userId);
    }

    public static void completeUserInfo(ApiCallback<CompleteDataResult> callback, CompleteUserRequest request) {
        send("completeUserInfo", callback, request);
    }

    public static void commitFeedBack(ApiCallback<BaseResult> callback, String content, String contact) {
        send("commitFeedBack", callback, null, "content", content, "contact", contact);
    }

    /**
     * Sends nothing while a check is already running.
     */
    public static void checkAppUpdate(ApiCallback<CheckAppUpdateResult> callback) {
        // A second call while one runs returns at once and its callback is never called.
        // isChecking stays true until fail runs or the first call's caller clears it.
        if (isChecking) {
            return;
        }
        isChecking = true;
        // If this request fails, fail recognises the method name "checkAppUpdate" and resets
        // isChecking.
        send("checkAppUpdate", callback, null);
    }

    public static void updateActivity(ApiCallback<BaseResult> callback) {
        send("updateActivity", callback, null);
    }

    public static void reportUserInfo(ApiCallback<BaseResult> callback, String city) {
        send("reportUserInfo", callback, null, "city", city);
    }

    public static void getGameCount(ApiCallback<GameCountResule> callback, Long serverTime) {
        // serverTime is a Long; when it is null the server sees no serverTime field at all.
        send("getGameCount", callback, null, "serverTime", serverTime);
    }

    public static void downAd(ApiCallback<Advertisements> callback) {
        send("downAd", callback, null);
    }

    /**
     * Fetches the object store settings into Config's A_LI_YUN_* fields.
     */
    public static void getCofnig(Context context, final GetConfigCallback callback) {
        // HANDLE_ONLY keeps errors out of the UI and passes them unchanged to the
        // GetConfigCallback through onError below.
        send("getCofnig", new ApiCallback<GetConfigResult>(context, ApiCallback.ErrorConsumeType.HANDLE_ONLY, true) {
            @Override
            public void onSuccess(GetConfigResult result) {
                // A success answer without result or config is reported to the caller as a network
                // error with code -1, and Config is left untouched.
                if (result.result == null || result.result.config == null) {
                    callback.onError(getContext().getString(R.string.api_network_error), NETWORK_ERROR_CODE);
                    return;
                }
                // All three fields are written before callback.onSuccess runs, so the caller can
                // read Config right away.
                Config.A_LI_YUN_KEY_BUCKET = result.result.config.aliyunBucket;
                Config.A_LI_YUN_ACCESS_KEY_ID = result.result.config.aliyunAccessKeyId;
                Config.A_LI_YUN_KEY_SECRET = result.result.config.aliyunKeySecret;
                callback.onSuccess();
            }

            @Override
            public void onError(String errorMessage, String code) {
                // Server and network errors pass through with their original message and code.
                callback.onError(errorMessage, code);
            }
        }, null);
    }

    // ---- bars and the map ----

    public static void listBaseBarInfo(ApiCallback<BarInfoResult> callback, String barTime) {
        // barTime goes as a string field and is omitted when null.
        send("listBaseBarInfo", callback, null, "barTime", barTime);
    }

    public static void listDynamicBarInfo(ApiCallback<BarDynamicResult> callback, DynamicBarInfoRequest request) {
        send("listDynamicBarInfo", callback, request);
    }

    public static void listRunBarCity(ApiCallback<RunCityResult> callback) {
        send("listRunBarCity", callback, null);
    }

    public static void getHotBar(ApiCallback<HotBarResult> callback) {
        send("getHotBar", callback, null);
    }

    public static void listBarUser(ApiCallback<ListBarUserResult> callback, ListBarUser request) {
        send("listBarUser", callback, request);
    }

    public static void userEnterSceneBar(ApiCallback<BaseResult> callback, UserEnterRequest request) {
        send("userEnterSceneBar", callback, request);
    }

    public static void userLeaveSceneBar(ApiCallback<BaseResult> callback) {
        send("userLeaveSceneBar", callback, null);
    }

    public static void sendOnTheSence(ApiCallback<BaseResult> callback, boolean state) {
        // state goes as a JSON true or false.
        send("sendOnTheSence", callback, null, "state", state);
    }

    public static void getWifiList(ApiCallback<WifiListResult> callback, String time) {
        send("getWifiList", callback, null, "time", time);
    }

    public static void getListCity(ApiCallback<ListCityResult> callback, String useWay) {
        send("getListCity", callback, null, "useWay", useWay);
    }

    // ---- hi tasks ----

    public static void getHiTaskList(ApiCallback<HiTaskResult> callback, long barId, int page, int pageSize, Date timestamp) {
        // timestamp is a Date and goes as its millisecond count; a null timestamp is left out,
        // while barId, page and pageSize are always sent.
        send("getHiTaskList", callback, null, "barId", barId, "page", page, "pageSize", pageSize, "timestamp", timestamp);
    }

    public static void createNewTask(ApiCallback<NewTaskResult> callback, NewHiTask request) {
        send("createNewTask", callback, request);
    }

    public static void acceptHi(ApiCallback<BaseResult> callback, long taskId) {
        send("acceptHi", callback, null, "taskId", taskId);
    }

    public static void cancleHi(ApiCallback<BaseResult> callback, long taskId) {
        send("cancleHi", callback, null, "taskId", taskId);
    }

    public static void deleteHi(ApiCallback<BaseResult> callback, long taskId) {
        send("deleteHi", callback, null, "taskId", taskId);
    }

    public static void payHi(ApiCallback<PayHiResult> callback, boolean isPoll, int collisionValue, long taskId) {
        // isPoll is sent as a JSON boolean and collisionValue and taskId as numbers; like every
        // call, it is not retried on timeout.
        send("payHi", callback, null, "isPoll", isPoll, "collisionValue", collisionValue, "taskId", taskId);
    }

    public static void getMyHiPage(ApiCallback<MyHiResult> callback, int page, int pageSize) {
        send("getMyHiPage", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void getMyHistoryTask(ApiCallback<HiTaskResult> callback, int page, int pageSize) {
        send("getMyHistoryTask", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void getHiTopic(ApiCallback<TopicListResult> callback) {
        send("getHiTopic", callback, null);
    }

    public static void getRandMsg(ApiCallback<RandMessageResult> callback, RandMessageRequest request) {
        send("getRandMsg", callback, request);
    }

    public static void getRewardAmountList(ApiCallback<RewardAmountResult> callback) {
        send("getRewardAmountList", callback, null);
    }

    // ---- friends and groups ----

    public static void getFriendList(String lastSendTime, ApiCallback<FriendResult> callback) {
        // The callback is the second parameter here, unlike the other wrappers; a null
        // lastSendTime is left out.
        send("getFriendList", callback, null, "lastSendTime", lastSendTime);
    }

    public static void addFriend(ApiCallback<AddFriendResult> callback, long userId, int type) {
        // Sends userId and type only; the overload below adds zanSerialId.
        send("addFriend", callback, null, "userId", userId, "type", type);
    }

    public static void addFriend(ApiCallback<AddFriendResult> callback, long userId, int type, long zanSerialId) {
        // zanSerialId is a primitive long, so this overload always sends it, 0 included.
        send("addFriend", callback, null, "userId", userId, "type", type, "zanSerialId", zanSerialId);
    }

    public static void removeFriend(ApiCallback<BaseResult> callback, String friendId) {
        send("removeFriend", callback, null, "friendId", friendId);
    }

    public static void remarkFriend(ApiCallback<RemarkFriend> callback, String friendId, String remarkName) {
        send("remarkFriend", callback, null, "friendId", friendId, "remarkName", remarkName);
    }

    public static void getBarName(ApiCallback<BarNameResult> callback) {
        send("getBarName", callback, null);
    }

    public static void requestLoverList(ApiCallback<LikeMeResult> callback, int page, int pageSize) {
        send("requestLoverList", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void getUserInfoByCode(ApiCallback<UserInfoByCodeRequest> callback, String code) {
        send("getUserInfoByCode", callback, null, "code", code);
    }

    public static void inviteCode(ApiCallback<BaseResult> callback, Long userId, String msg) {
        send("inviteCode", callback, null, "userId", userId, "msg", msg);
    }

    public static void getMyInviteInfo(ApiCallback<InviteResult> callback) {
        send("getMyInviteInfo", callback, null);
    }

    public static void shareInvite(ApiCallback<BaseResult> callback, int channelId) {
        send("shareInvite", callback, null, "channelId", channelId);
    }

    public static void createGroup(ApiCallback<CreateGroupResult> callback, List<Long> userIds) {
        // userIds becomes a JSON array of numbers: an empty list sends [] and a null list is left
        // out.
        send("createGroup", callback, null, "userIds", userIds);
    }

    public static void groupDetails(ApiCallback<GroupDetailsResult> callback, String groupId) {
        send("groupDetails", callback, null, "groupId", groupId);
    }

    public static void groupUserList(ApiCallback<GroupUser> callback, String groupId, String updateTime) {
        send("groupUserList", callback, null, "groupId", groupId, "updateTime", updateTime);
    }

    public static void joinGroup(ApiCallback<BaseResult> callback, String groupId, List<Long> userIds, String addWay, String codeHolderId) {
        // userIds goes as an array; addWay and codeHolderId are omitted when null.
        send("joinGroup", callback, null, "groupId", groupId, "userIds", userIds, "addWay", addWay, "codeHolderId", codeHolderId);
    }

    public static void groupExit(ApiCallback<BaseResult> callback, String groupId, List<Long> userIds, String exitWay, String newAdminId) {
        send("groupExit", callback, null, "groupId", groupId, "userIds", userIds, "exitWay", exitWay, "newAdminId", newAdminId);
    }

    public static void setGroupName(ApiCallback<BaseResult> callback, String groupId, String groupName) {
        send("setGroupName", callback, null, "groupId", groupId, "groupName", groupName);
    }

    public static void setGroupNickName(ApiCallback<BaseResult> callback, String groupId, String nickName) {
        send("setGroupNickName", callback, null, "groupId", groupId, "nickName", nickName);
    }

    public static void setGroupImageUrl(ApiCallback<BaseResult> callback, long groupId, String groupImageUrl) {
        // groupId is a long here, while the other group calls take a String, so here it goes out
        // as a JSON number rather than text.
        send("setGroupImageUrl", callback, null, "groupId", groupId, "groupImageUrl", groupImageUrl);
    }

    public static void scanCode(ApiCallback<ScanCodeResult> callback, String userId, String isEfficacy) {
        send("scanCode", callback, null, "userId", userId, "isEfficacy", isEfficacy);
    }

    public static void complaint(ApiCallback<BaseResult> callback, Complaint request, String reportType) {
        // The one wrapper that passes both an entity and a named argument; reportType is added
        // last and so replaces a same-named entity field.
        send("complaint", callback, request, "reportType", reportType);
    }

    public static void getBlockFlag(ApiCallback<GetBlockFlagResult> callback, long selfUserId, long targetUserId) {
        send("getBlockFlag", callback, null, "selfUserId", selfUserId, "targetUserId", targetUserId);
    }

    public static void setBlockFlag(ApiCallback<BaseResult> callback, long selfUserId, long targetUserId, boolean flag) {
        // Both ids go as numbers and flag as a JSON boolean.
        send("setBlockFlag", callback, null, "selfUserId", selfUserId, "targetUserId", targetUserId, "flag", flag);
    }

    // ---- gifts, wine, mall and pay ----

    public static void getGiftList(ApiCallback<GetGiftListResult> callback) {
        send("getGiftList", callback, null);
    }

    public static void giveGift(ApiCallback<GiveGiftResult> callback, String userId, String giftId, String orderNo) {
        // All three values go as strings, and any that is null is left out.
        send("giveGift", callback, null, "userId", userId, "giftId", giftId, "orderNo", orderNo);
    }

    public static void giveGroupGift(ApiCallback<GiveGiftResult> callback, String groupId, int giftCount, String giftId, String orderNo) {
        // giftCount is an int and is always sent; the three string values are omitted when null.
        send("giveGroupGift", callback, null, "groupId", groupId, "giftCount", giftCount, "giftId", giftId, "orderNo", orderNo);
    }

    public static void receiveGift(ApiCallback<ReceiveGift> callback, Long orderId) {
        // orderId is a Long, so a null orderId leaves the field out.
        send("receiveGift", callback, null, "orderId", orderId);
    }

    public static void receiveGroupGift(ApiCallback<ReceiveGift> callback, Long orderId) {
        send("receiveGroupGift", callback, null, "orderId", orderId);
    }

    public static void checkGiftStatus(ApiCallback<CheckGiftStatusResult> callback, Long orderId) {
        send("checkGiftStatus", callback, null, "orderId", orderId);
    }

    public static void checkGroupGiftStatus(ApiCallback<CheckGroupGiftStatusResult> callback, Long orderId) {
        send("checkGroupGiftStatus", callback, null, "orderId", orderId);
    }

    public static void getReceiveGroupGiftList(ApiCallback<ReceiveGroupGiftListResult> callback, Long orderId, int page, int pageSize) {
        // orderId may be omitted when null; page and pageSize are always sent.
        send("getReceiveGroupGiftList", callback, null, "orderId", orderId, "page", page, "pageSize", pageSize);
    }

    public static void getMyGiftList(ApiCallback<GetMyGiftListResult> callback, int page, int pageSize, int queryType) {
        send("getMyGiftList", callback, null, "page", page, "pageSize", pageSize, "queryType", queryType);
    }

    public static void getMySellGiftInfo(ApiCallback<GetMySellGiftInfoRes> callback, int page, int pageSize) {
        send("getMySellGiftInfo", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void sellMyGift(ApiCallback<BaseResult> callback, long giftId, int giftCount) {
        // giftId goes as a JSON number here, not as a string as in giveGift.
        send("sellMyGift", callback, null, "giftId", giftId, "giftCount", giftCount);
    }

    public static void getMyBalance(ApiCallback<GetMyBalanceResult> callback) {
        send("getMyBalance", callback, null);
    }

    public static void getWineMyStore(ApiCallback<GetWineMyStoreResult> callback, int page, int pageSize) {
        send("getWineMyStore", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void pushGiveMessage(ApiCallback<BaseResult> callback, Long orderId) {
        send("pushGiveMessage", callback, null, "orderId", orderId);
    }

    public static void getCommodity(ApiCallback<CommodityResult> callback, int page, int pageSize) {
        send("getCommodity", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void getCommodityHistory(ApiCallback<CommodityHistoryResult> callback, int page, int pageSize) {
        send("getCommodityHistory", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void getCommodityInfo(ApiCallback<CommodityInfoResult> callback, long objId) {
        send("getCommodityInfo", callback, null, "objId", objId);
    }

    public static void exchangeCommodity(ApiCallback<ExChangeResult> callback, ExChangedCommodity request) {
        send("exchangeCommodity", callback, request);
    }

    public static void getBuyCommodityDetail(ApiCallback<ExChangedCommodityReult> callback, long objId) {
        send("getBuyCommodityDetail", callback, null, "objId", objId);
    }

    public static void getProductList(ApiCallback<CashierListRequest> callback) {
        send("getProductList", callback, null);
    }

    /**
     * tradeChannel is "weixin" or "alipay" (named so as not to clash with BaseParam.channel).
     */
    public static void createTradeOrder(ApiCallback<CreateTradeOrderResult> callback, Long templateId, String tradeChannel,
                                        String orderNo, String subject, String body, String rmbAmt) {
        // tradeChannel gets its own key, so BaseParam's channel keeps its value. The argument
        // named body is a single JSON field next to subject, not the request body itself.
        send("createTradeOrder", callback, null, "templateId", templateId, "tradeChannel", tradeChannel,
                "orderNo", orderNo, "subject", subject, "body", body, "rmbAmt", rmbAmt);
    }

    public static void tradeSearch(ApiCallback<TradeSearchResult> callback, String orderNo) {
        send("tradeSearch", callback, null, "orderNo", orderNo);
    }

    public static void getTradingRecord(ApiCallback<TradingRecordResult> callback, int page, int pageSize) {
        send("getTradingRecord", callback, null, "page", page, "pageSize", pageSize);
    }

    public static void getMemberInfo(ApiCallback<MemberResult> callback) {
        send("getMemberInfo", callback, null);
    }

    public static void getMemberExchangeCode(ApiCallback<MemberExchangeCodeResult> callback) {
        send("getMemberExchangeCode", callback, null);
    }

    // ---- profile ----

    public static void getUserDetailInfo(ApiCallback<UserDetailInfoResult> callback, long userId, boolean isSelf) {
        // userId always goes as a number and isSelf as a boolean.
        send("getUserDetailInfo", callback, null, "userId", userId, "isSelf", isSelf);
    }

    public static void getUserInfoForSpace(ApiCallback<UserInfoForSpaceResult> callback, long userId) {
        send("getUserInfoForSpace", callback, null, "userId", userId);
    }

    public static void getPhotoList(ApiCallback<GetPhotoListResult> callback, long userId, int page, int pageSize) {
        send("getPhotoList", callback, null, "userId", userId, "page", page, "pageSize", pageSize);
    }

    public static void getUserGiftInfo(ApiCallback<UserGiftInfoResult> callback, long userId, boolean isSelf) {
        send("getUserGiftInfo", callback, null, "userId", userId, "isSelf", isSelf);
    }

    public static void updateUserInfo(ApiCallback<UpdateUserInfoResult> callback, UpdateUserInfoRequest request) {
        send("updateUserInfo", callback, request);
    }

    public static void uploadPhoto(ApiCallback<UploadPhotoResult> callback, UploadPhotoRequest request) {
        send("uploadPhoto", callback, request);
    }

    public static void removePhoto(ApiCallback<BaseResult> callback, RemovePhotoRequest request) {
        send("removePhoto", callback, request);
    }

    public static void listTag(ApiCallback<ListTagResult> callback, int tagType) {
        // tagType is an int and is always sent.
        send("listTag", callback, null, "tagType", tagType);
    }

    // ---- community ----

    public static void getTrendList(ApiCallback<TrendExInfoListResult> callback, TrendExInfoListRequest request) {
        send("getTrendList", callback, request);
    }

    public static void getHotTrendList(ApiCallback<TrendExInfoListResult> callback, HotListRequest request) {
        send("getHotTrendList", callback, request);
    }

    public static void getFollowTrendList(ApiCallback<TrendExInfoListResult> callback, TrendExInfoListRequest request) {
        send("getFollowTrendList", callback, request);
    }

    public static void getTrendListByBarId(ApiCallback<TrendExInfoListResult> callback, HotListRequest request) {
        send("getTrendListByBarId", callback, request);
    }

    public static void getTrendListByTopic(ApiCallback<TrendExInfoListResult> callback, TrendTopicListRequest request) {
        send("getTrendListByTopic", callback, request);
    }

    public static void getTrendListByTopicAndPraise(ApiCallback<TrendExInfoListResult> callback, HotListRequest request) {
        send("getTrendListByTopicAndPraise", callback, request);
    }

    public static void getTrendListByUser(ApiCallback<TrendExInfoListResult> callback, TrendListByUserRequest request) {
        send("getTrendListByUser", callback, request);
    }

    public static void getTrendInfo(ApiCallback<TrendInfoResult> callback, Long trendId) {
        // A null trendId leaves the field out.
        send("getTrendInfo", callback, null, "trendId", trendId);
    }

    public static void getCommentList(ApiCallback<CommentResult> callback, CommentRequest request) {
        send("getCommentList", callback, request);
    }

    public static void getPraiseList(ApiCallback<PraiseResult> callback, PraiseRequest request) {
        send("getPraiseList", callback, request);
    }

    public static void submitComment(ApiCallback<BaseResult> callback, Long trendId, String content) {
        // content is omitted when null; trendId likewise when null.
        send("submitComment", callback, null, "trendId", trendId, "content", content);
    }

    public static void deleteComment(ApiCallback<BaseResult> callback, Long commentId) {
        send("deleteComment", callback, null, "commentId", commentId);
    }

    public static void deteleTrend(ApiCallback<BaseResult> callback, Long trendId) {
        // Sent under the method name "deteleTrend" exactly as spelled, which is also the URL path.
        send("deteleTrend", callback, null, "trendId", trendId);
    }

    public static void praiseTrend(ApiCallback<BaseResult> callback, Long trendId) {
        send("praiseTrend", callback, null, "trendId", trendId);
    }

    public static void followUser(ApiCallback<BaseResult> callback, List<Long> userIds) {
        // Sends a list of ids as a JSON array, while cancelFollow takes a single userId.
        send("followUser", callback, null, "userIds", userIds);
    }

    public static void cancelFollow(ApiCallback<BaseResult> callback, Long userId) {
        send("cancelFollow", callback, null, "userId", userId);
    }

    /**
     * followType names the list: "communityApp/followinfo/getMyFollowList" (whom userId
     * follows) or "communityApp/followinfo/getUserFansList" (who follows userId).
     */
    public static void getMyFollowList(ApiCallback<MyFollowListRequest> callback, String followType, Long followId,
                                       Long userId, int page, int pageSize) {
        // followType is sent as a plain field like any other; followId and userId are nullable
        // Longs and are omitted when null.
        send("getMyFollowList", callback, null, "followType", followType, "followId", followId, "userId", userId,
                "page", page, "pageSize", pageSize);
    }

    public static void getTopicList(ApiCallback<CommunityTopicListResult> callback, String topicType, int page, int pageSize) {
        // topicType is omitted when null; page and pageSize are always sent.
        send("getTopicList", callback, null, "topicType", topicType, "page", page, "pageSize", pageSize);
    }

    public static void releaseTrendInfo(ApiCallback<BaseResult> callback, ReleaseRequest request) {
        // The entity's non-null fields form the body with BaseParam; the answer is read into
        // BaseResult, so only header.code decides success.
        send("releaseTrendInfo", callback, request);
    }
}
