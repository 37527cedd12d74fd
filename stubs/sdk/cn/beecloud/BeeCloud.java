// Stand-in for BeeCloud's cn.beecloud.BeeCloud: keeps no app id or secret.
package cn.beecloud;

public class BeeCloud {

    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
