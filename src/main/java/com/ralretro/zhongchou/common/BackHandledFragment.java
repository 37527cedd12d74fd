/*
 * Keeps the host activity pointed at whichever of these fragments is currently showing, so the
 * activity can offer it the back key first. Showing registers the fragment and hiding clears the
 * registration with null. Hosts that do not implement BackHandledInterface are ignored.
 */
package com.ralretro.zhongchou.common;

import android.os.Handler;
import android.os.Looper;

import com.ralretro.zhongchou.api.BackHandledInterface;

/**
 * 能处理返回键的Fragment: 显示时把自己交给宿主Activity(BackHandledInterface),
 * 宿主的onBackPressed先问它。
 */
public abstract class BackHandledFragment extends BaseFragment {

    /**
     * @return true 表示已经处理了返回键
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            // Covers first display, where onHiddenChanged is not called; a fragment that is added
            // already hidden does not register.
            register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            register(null);
        } else {
            // 同一次切换里别的Fragment可能在后面才隐藏, 等这次切换做完再登记自己
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isHidden()) {
                        register(BackHandledFragment.this);
                    }
                }
            });
        }
    }

    /**
     * instanceof is false for a null activity, so a detached fragment registers nothing.
     */
    private void register(BackHandledFragment fragment) {
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(fragment);
        }
    }
}
