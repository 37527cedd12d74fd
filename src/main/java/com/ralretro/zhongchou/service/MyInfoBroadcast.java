/*
 * Shows a short toast when a connectivity-change broadcast arrives and Network.checkNetWork
 * reports no network; other actions and connected states do nothing.
 */
package com.ralretro.zhongchou.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.ralretro.zhongchou.utils.Network;

/**
 * HomeActivity注册的网络变化广播(android.net.conn.CONNECTIVITY_CHANGE): 网络断开时提示
 */
public class MyInfoBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check keeps the receiver silent for any other broadcast it might be
        // registered for.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !Network.checkNetWork(context)) {
            Toast.makeText(context, "网络连接已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
