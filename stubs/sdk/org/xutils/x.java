// Stand-in for xUtils3's x: the entry point the app initialises and takes its HttpManager from.
package org.xutils;

import android.app.Application;

public final class x {

    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application app) {
            // 无需初始化：请求不依赖Application
        }
    }
}
