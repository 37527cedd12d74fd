/*
 * Implements every xUtils CommonCallback method as a no-op, so a request callback overrides only
 * the stages it handles and ignores the rest.
 */
package com.ralretro.zhongchou.api;

import org.xutils.common.Callback;

/**
 * 网络请求回调, 子类只重写需要的方法(并调用super)。
 */
public class MyCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
