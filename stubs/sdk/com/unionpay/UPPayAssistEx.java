// Stand-in for UnionPay's UPPayAssistEx: there is no plugin to install; false means not installed.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
