/*
 * Wraps the Xiaomi push client behind the IPush operations, passing the application instance as
 * the context of each call. The composite methods join registration with the user cached under
 * "queryByUser": they register first and then bind its appUAC, or unbind the account first and
 * then unregister. One lazily created instance is shared through getInstance.
 */
package com.yz.szxt.push;

import lib.cache.CacheManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.QueryByUser;

/**
 * 小米推送管理
 */
public class PushManager implements IPush {
    public static PushManager sInstance;

    /**
     * Creates the instance on first use; the second null check inside the lock keeps two threads
     * that both saw null from building two instances.
     */
    public static PushManager getInstance() {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * 暂停推送 接收时间设为 00:00-00:00
     */
    @Override
    public void pausePush() {
        MiPushClient.setAcceptTime(MyApplication.instance, 0, 0, 0, 0, null);
    }

    @Override
    public void registPush() {
        //初始化push推送服务  应用的APP_ID, APP_KEY
        MiPushClient.registerPush(MyApplication.instance, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    @Override
    public void registPushAndUserInfo() {
        // A failure in registration or in reading the cache is printed and not rethrown, so
        // callers get no signal of it.
        try {
            registPush();
            QueryByUser queryByUser = CacheManager.get("queryByUser", null);
            if (queryByUser != null) {
                setUserAccount(queryByUser.getAppUAC());
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 恢复推送 00:00-23:59
     */
    @Override
    public void resumePush() {
        MiPushClient.setAcceptTime(MyApplication.instance, 0, 0, 23, 59, null);
    }


    @Override
    public void setUserAccount(String account) {
        MiPushClient.setUserAccount(MyApplication.instance, account, null);
    }

    @Override
    public void unRegistPush() {
        MiPushClient.unregisterPush(MyApplication.instance);
    }

    @Override
    public void unRegistPushAndUserInfo() {
        // The account is unset before unregisterPush runs; with no cached user, only
        // unregistration happens.
        try {
            QueryByUser queryByUser = CacheManager.get("queryByUser", null);
            if (queryByUser != null) {
                unsetUserAccount(queryByUser.getAppUAC());
            }
            unRegistPush();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void unsetUserAccount(String account) {
        MiPushClient.unsetUserAccount(MyApplication.instance, account, null);
    }
}
