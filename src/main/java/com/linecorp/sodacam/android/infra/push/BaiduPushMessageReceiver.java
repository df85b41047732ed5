/*
 * Handles callbacks from the Baidu push service: bind results, arriving notifications,
 * pass-through messages, notification clicks and tag or unbind results. A successful bind stores
 * the channel id in PushPrefs and sets PushStateManager to BINDED. It then sends a
 * DeviceRegisterRequest to the server, but only when PushPrefs holds a token and reports that
 * registration is needed. A failed bind clears the channel id and resets the state to NONE.
 * Notification custom content and message bodies are parsed into BaiduPushContent and passed to
 * PushNotificationDispatcher. Bind, unbind and tag callbacks append a timestamped entry to the
 * static logStringCache through updateContent.
 */
package com.linecorp.sodacam.android.infra.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.linecorp.sodacam.android.infra.serverapi.ServerApiClient;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceUtils;
import unnamed.DeviceRegisterRequest;
import unnamed.Logger;
import unnamed.LoggerHolder;
import unnamed.PushPrefs;

/**
 * 消息接收
 * <p>
 * 接收推送服务器返回的消息、通知、绑定、设置标签等操作的结果。
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
    public static final Logger LOG = LoggerHolder.DEFAULT;

    /** 日志显示字符串缓存 */
    static String logStringCache = "";

    /**
     * 绑定请求的结果。绑定成功时保存 channel id，并在需要时把 token 注册到服务器。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示某次操作成功。
     * @param appid 应用id
     * @param userId 应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // Built before the branch so that updateContent at the end records both the success and
        // the failure case.
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
        if (errorCode == 0) {
            LOG.debug("onBind complete");
            PushPrefs.ensureLoaded();
            PushPrefs.saveChannelId(channelId);
            PushStateManager.getInstance().setState(PushStateManager.PushBindState.BINDED);
            // The holder's logger is passed to DeviceRegisterCallback, which reports the
            // asynchronous registration result through it.
            PushRegistrationLogger pushRegistrationLogger = PushRegistrationHolder.INSTANCE;
            PushPrefs.ensureLoaded();
            String firebaseToken = PushPrefs.getToken();
            PushPrefs.ensureLoaded();
            boolean needRegister = PushPrefs.isRegisterNeeded();

            // Registration is skipped when no token is stored or PushPrefs says it is not needed;
            // when it goes ahead, the token is read from PushPrefs again to fill the request.
            if (StringUtils.isEmpty(firebaseToken)) {
                PushRegistrationLogger.LOG.debug("firebaseToken is is empty");
            } else if (!needRegister) {
                PushRegistrationLogger.LOG.debug("needRegiste is false");
            } else {
                PushRegistrationLogger.LOG.info("register token to foodie server");
                DeviceRegisterRequest deviceRegisterRequest = new DeviceRegisterRequest();
                PushPrefs.ensureLoaded();
                deviceRegisterRequest.token = PushPrefs.getToken();
                PushPrefs.ensureLoaded();
                deviceRegisterRequest.userId = PushPrefs.getUserId();
                deviceRegisterRequest.deviceId = DeviceUtils.getDeviceId(context, null);
                // enqueue sends the request asynchronously, so onBind returns at once and the
                // server's reply is handled only in DeviceRegisterCallback.
                ServerApiClient.getInstance().device(deviceRegisterRequest).enqueue(new DeviceRegisterCallback(pushRegistrationLogger));
            }


        } else {
            // For any non-zero error code the channel id is overwritten with an empty string and
            // the state reset to NONE, so no channel id from an earlier bind is kept.
            LOG.debug("onBind error:" + errorCode);
            PushPrefs.ensureLoaded();
            PushPrefs.saveChannelId("");
            PushStateManager.getInstance().setState(PushStateManager.PushBindState.NONE);
        }
        updateContent(context, responseString);
    }


    /**
     * 接收通知到达的函数。
     *
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContent 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContent) {
        // Null or empty custom content is ignored; otherwise Gson maps its keys onto
        // BaiduPushContent, and a malformed JSON string makes fromJson throw out of this callback.
        if (!TextUtils.isEmpty(customContent)) {
            BaiduPushContent baiduPushContent = new Gson().fromJson(customContent,
                BaiduPushContent.class);
            PushNotificationDispatcher.dispatch(baiduPushContent);
        }
    }
    /** 接收透传消息的函数。
     *
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Unlike onNotificationArrived, the message text itself is parsed as the payload, and
        // customContentString is not used.
        if (!TextUtils.isEmpty(message)) {
            BaiduPushContent baiduPushContent = new Gson().fromJson(message, BaiduPushContent.class);
            PushNotificationDispatcher.dispatch(baiduPushContent);
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContent 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        if (!TextUtils.isEmpty(customContent)) {
            // A malformed customContent is caught here and only printed, so a click never throws
            // out of this callback.
            try {
                JSONObject customJson = new JSONObject(customContent);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示某次操作成功。
     * @param successTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        // The tag callbacks only record their result in the log cache, whatever the error code.
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示某次操作成功。
     * @param successTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示某次操作成功。
     * @param tags 当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        updateContent(context, responseString);
    }

    /**
     * 解绑定的回调函数。
     *
     * @param context 上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        LOG.info("updateContent");
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        if (errorCode == 0) {
            LOG.error("Unbinding complete");
        }
        updateContent(context, responseString);

    }

    /**
     * 更新内容
     *
     * @param context 上下文
     * @param content 更新的内容
     */
    private void updateContent(Context context, String content) {
        // Example: if the cache holds "10-00-00: a" and content "b" arrives at 10:00:05, the cache
        // becomes "10-00-00: a\n10-00-05: b"; an empty cache gets no leading newline.
        String logText = "" + logStringCache;

        if (!logText.equals("")) {
            logText += "\n";
        }

        // HH-mm-ss gives a 24-hour time with dashes, e.g. 14-03-09, and no date; a new formatter
        // is built on each call, so no formatter instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        logText += sdf.format(new Date());
        logText += ": ";
        logText += content;

        logStringCache = logText;
    }

}
