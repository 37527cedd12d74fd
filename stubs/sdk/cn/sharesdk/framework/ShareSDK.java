// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: no service behind it.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static void initSDK(Context context, String appKey) {
        // 不连接任何服务
    }

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }
}
