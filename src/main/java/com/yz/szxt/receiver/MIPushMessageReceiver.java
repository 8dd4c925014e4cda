/*
 * Handles Xiaomi push callbacks: the value under "key" in a message's extras is parsed as
 * PushMessageBean JSON, and its msgDto.jcContent is parsed again into a content bean whose msgType
 * decides the action. For "call" and "undo" messages, arrival only broadcasts a refresh. A
 * notification click rebuilds the message link into a local web page URL with user and message
 * parameters, opens it in WebViewCommonActivity and broadcasts a refresh carrying the message ids.
 * Successful command results are recorded in the instance's string fields, and most steps print
 * exceptions instead of rethrowing them.
 */
package com.yz.szxt.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.common.LogHelper;
import app.common.WebViewJsHelper;
import app.util.CommonUtil;
import lib.cache.CacheManager;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.PushMessageBean;
import com.yz.szxt.model.PushMessageJcContentBean;
import com.yz.szxt.model.QueryByUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 小米推送消息接收
 */
public class MIPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = "-MIPushMessageReceiver-";

    /**
     * Arguments of the last successful command of each kind, written by onCommandResult and
     * onReceiveRegisterResult; an unset command stores its argument just like the matching set
     * command.
     */
    public String mRegId;
    public String mAlias;
    public String mAccount;
    public String mStartTime;
    public String mEndTime;
    public String mTopic;

    /**
     * The msgType values that switchFunction handles; any other type leads to no action.
     */
    public static final String MSG_TYPE_CALL = "call";
    public static final String MSG_TYPE_UNDO = "undo";


    /** url链接分割符 */
    public static final String URL_SPLIT = "@";
    /**
     * Joins query parameters; callFunction makes sure the link ends with it before getParams
     * appends its pairs.
     */
    public static final String URL_SPLIT_ = "&";
    public static final String URL_EQUAL = "=";
    public static final String URL_QUERY_SERVICE = "serviceUrl";
    /** url中移动端代码或者web端代码 */
    public static final String URL_Client = "Client";
    public static final String URL_ANDROID = "2";
    /** url中当前用户id */
    public static final String URL_TOUSERID = "toUserId";
    /** url中为其它参数 */
    public static final String URL_JSONOTHERPARAMES = "JsonOtherParams";
    /** url中是否为多个 */
    public static final String URL_ISLIST = "isList";
    /** url中iwcode */
    public static final String URL_CODE = "code";
    /** url中appid */
    public static final String URL_APPID = "appId";
    public static final String URL_PCMSGURL = "pcMsgUrl";
    /** 返回字段 */
    public static final String KEY = "key";
    /** 本地地址 */
    public static final String URL_LOCAL_HOST = "localhost";

    /**
     * Uses a 12-hour clock with no AM/PM marker, so a time of 14:05:09 formats as 02:05:09 after
     * the month-day part.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }


    /**
     * Returns true only when the payload parses down to a content bean with a handled msgType;
     * both callbacks ignore the result. Missing extras, a missing "key", a null msgDto or an empty
     * jcContent all end in false with no action.
     */
    private boolean analysisFunction(MiPushMessage message, boolean isClick) {
        Map<String, String> extra = message.getExtra();
        if (extra != null && !extra.isEmpty() && extra.containsKey(KEY)) {
            String content = extra.get(KEY);
            // A malformed payload throws here, and the exception reaches the catch in the calling
            // callback.
            PushMessageBean messageBean = JSON.parseObject(content, PushMessageBean.class);
            if (messageBean != null && messageBean.getMsgDto() != null) {
                String jsonContent = messageBean.getMsgDto().getJcContent();
                if (!TextUtils.isEmpty(jsonContent)) {
                    PushMessageJcContentBean contentBean = JSON.parseObject(jsonContent, PushMessageJcContentBean.class);
                    return switchFunction(messageBean, contentBean, isClick);
                }
            }
        }
        return false;
    }

    /**
     * 根据功能模块走相应的方式
     */
    private boolean switchFunction(PushMessageBean messageBean, PushMessageJcContentBean contentBean, boolean isClick) {
        // A null contentBean or msgType throws inside the try and is reported as false.
        try {
            String msgType = contentBean.getMsgType();
            switch (msgType) {
                case MSG_TYPE_CALL:
                case MSG_TYPE_UNDO:
                    // A click opens the linked page, while an arrival only sends the refresh
                    // broadcast, with empty ids so that no extras are attached.
                    if (isClick) {
                        callFunction(messageBean, contentBean);
                    } else {
                        notifyRefreshMessage("", "");
                    }
                    return true;
                default:
                    break;
            }
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * 跳转网页处理业务
     * 1.判断URL里如果以URL_SPLIT分隔
     * 2.如果有则启用分隔符后跟随链接
     * 3.如果没有则不处理
     *
     * @param messageBean 返回数据格式
     * @param jcBean      jcContent内容
     */
    private void callFunction(PushMessageBean messageBean, PushMessageJcContentBean jcBean) {
        // Links without "@" are ignored. Any exception, such as a null url or no text after the
        // separator, is printed and stops the rest, including the broadcast.
        try {
            String jcUrl = jcBean.getUrl();
            if (jcUrl.contains(URL_SPLIT)) {    // 有拼接的url
                WebViewJsHelper cacheHelper = MyApplication.instance.getCacheHelper();
                // This is the asset prefix that links arrive with; when the cache helper's local
                // web URL does not contain it, the prefix is rewritten to that local URL.
                String localPcSchemaUrl = "file://" + "/android_asset" + "/www/";
                String localAndroidUrl = cacheHelper.getLocalWebUrl();

                String[] jcUrlArray = jcUrl.split(URL_SPLIT);

                jcUrl = jcUrlArray[1];

                if (!localAndroidUrl.contains(localPcSchemaUrl)) {
                    jcUrl = jcUrlArray[1].replace(localPcSchemaUrl, localAndroidUrl);
                }

                // Appends "&" unless it is already the last character, so "a.html?id=1" becomes
                // "a.html?id=1&" and getParams can add its pairs directly.
                if (jcUrl.lastIndexOf(URL_SPLIT_) != (jcUrl.length() - 1)) {
                    jcUrl = jcUrl + URL_SPLIT_;
                }

                /** 替换url里面包含localhost字段 */
                jcUrl = replaceServiceUrl(jcUrl);

                /** 拼接url地址栏参数 */
                jcUrl = jcUrl + getParams(messageBean, jcBean); //拼接参数

                Intent pushIntent = new Intent(MyApplication.instance, WebViewCommonActivity.class);
                pushIntent.putExtra("url", jcUrl);
                // Starting an activity from the application context requires a new task.
                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.instance.startActivity(pushIntent);

                // Only the first jsonObject entry's msgId and callId go into the refresh
                // broadcast, with the callId sent as msgReceiveId.
                if (jcBean.getJsonObject() != null && !jcBean.getJsonObject().isEmpty()) {
                    PushMessageJcContentBean.JsonObjectBean object = jcBean.getJsonObject().get(0);
                    if (object != null && object.getValue() != null) {
                        notifyRefreshMessage(object.getValue().getMsgId(), object.getValue().getCallId());
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /** 替换url里面包含localhost字段 */
    private String replaceServiceUrl(String webUrl) {
        // When the serviceUrl query value contains "localhost", every occurrence of that whole
        // value in the URL is replaced by the cached "baseUrl". If no baseUrl is cached, the
        // default empty string is used, which removes the value. Parse errors leave the URL
        // unchanged.
        try {
            Uri uri = Uri.parse(webUrl);
            /** 取本地地址 */
            String serviceUrl = uri.getQueryParameter(URL_QUERY_SERVICE);
            /** 取服务器地址 */
            String hostUrl = CacheManager.get("baseUrl", "");
            if (!TextUtils.isEmpty(serviceUrl)) {
                if (serviceUrl.contains(URL_LOCAL_HOST)) {
                    webUrl = webUrl.replace(serviceUrl, hostUrl);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return webUrl;
    }


    /**
     * 拼接URL参数
     *
     * @param messageBean 返回数据格式
     * @param jcBean      jcContent内容
     */
    private String getParams(PushMessageBean messageBean, PushMessageJcContentBean jcBean) {
        // Builds the Client, toUserId, JsonOtherParams, isList, code and appId pairs in that
        // order, joined by "&" with no trailing separator. toUserId is empty when no user is
        // cached, and JsonOtherParams holds the first jsonObject entry as JSON passed through
        // CommonUtil.encodeParam. An empty jsonObject list or a null listParams or msgDto throws,
        // which makes the whole suffix empty and leaves the link ending in "&".
        try {
            StringBuffer buffer = new StringBuffer();

            QueryByUser userInfo = CacheManager.get("queryByUser", null);

            String userId = userInfo != null ? userInfo.getAppUID() : "";

            buffer.append(URL_Client).append(URL_EQUAL).append(URL_ANDROID).append(URL_SPLIT_)
                    .append(URL_TOUSERID).append(URL_EQUAL).append(userId).append(URL_SPLIT_)
                    .append(URL_JSONOTHERPARAMES).append(URL_EQUAL).append(CommonUtil.encodeParam(JSON.toJSONString(jcBean.getJsonObject().get(0)))).append(URL_SPLIT_)
                    .append(URL_ISLIST).append(URL_EQUAL).append(jcBean.getListParams().getIsList()).append(URL_SPLIT_)
                    .append(URL_CODE).append(URL_EQUAL).append(messageBean.getMsgDto().getIwcode()).append(URL_SPLIT_)
                    .append(URL_APPID).append(URL_EQUAL).append(messageBean.getMsgDto().getAppId());
            return buffer.toString();
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    /**
     * 刷新列表等事件
     */
    private void notifyRefreshMessage(String msgId, String msgReceiveId) {
        // msgId and msgReceiveId are attached only when both are non-empty, so if either id is
        // missing the broadcast carries neither.
        try {
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(msgReceiveId)) {
                intent.putExtra("msgId", msgId);
                intent.putExtra("msgReceiveId", msgReceiveId);
            }
            intent.setAction("com.yz.yzoa.action.refreshmessage");
            MyApplication.instance.sendBroadcast(intent);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    }

    /**
     * 点击通知栏消息回调事件
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        try {
            LogHelper.logWithPrefix(TAG, "onNotificationMessageClicked:" + message);
            analysisFunction(message, true);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * 消息到达回调事件
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        try {
            LogHelper.logWithPrefix(TAG, "onNotificationMessageArrived:" + message);
            // Arrival passes isClick false, so a handled message only refreshes lists and opens
            // nothing.
            analysisFunction(message, false);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 注册回调事件<br/>
     * 当 miPushCommandMessage.getResultCode() == 0 时。<br/>
     * miPushCommandMessage.getCommandArguments().get(0)是regId
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogHelper.logWithPrefix(TAG, "onReceiveRegisterResult:" + miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The first argument of the register result is the regId; it is stored only when the
        // command is "register" and the result code is 0.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mRegId = cmdArg1;
            }
        }
    }

    /**
     * 命令执行返回回调事件
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogHelper.logWithPrefix(TAG, "onCommandResult:" + miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Missing arguments become null, so a successful command with no arguments clears the
        // matching field.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time reports the start and end as its first two arguments.
            if (miPushCommandMessage.getResultCode() == 0L) {
                this.mStartTime = cmdArg1;
                this.mEndTime = cmdArg2;
            }
        }
    }
}
