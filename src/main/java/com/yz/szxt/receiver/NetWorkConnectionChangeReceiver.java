/*
 * Listens for connectivity changes and shows the network error toast when no active network is
 * connected; other broadcast actions are ignored.
 */
package com.yz.szxt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.util.ToastUtil;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;

/**
 * 网络变化的监听
 */
public class NetWorkConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, and that case
            // counts as disconnected.
            final boolean isConnected = (networkInfo != null && networkInfo.isConnected());
            Log.e("收到网络变化的广播", "是否连接：" + isConnected);
            // The toast check is posted to the application thread pool rather than run on the
            // receiver's thread, and when the network is connected the posted task does nothing.
            MyApplication.instance.getThreadPool().execute(() -> {
                if (!isConnected) {
                    ToastUtil.showToast(context.getResources().getString(R.string.network_error));
                }
            });
        }
    }
}
