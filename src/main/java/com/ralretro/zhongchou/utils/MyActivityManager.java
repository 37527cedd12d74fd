/*
 * A lazily created singleton that keeps open activities in the order they were added, without
 * duplicates. It can finish a single activity or all of them.
 */
package com.ralretro.zhongchou.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面(BaseActivity创建时加入, 销毁时移除), exit()关闭全部页面退出应用
 */
public class MyActivityManager {

    private static MyActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * synchronized, so two threads calling this for the first time cannot create two instances.
     */
    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // The contains check keeps an activity pushed twice from appearing twice in the list.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 移除并关闭这个页面
     */
    public void exitNow(Activity activity) {
        activities.remove(activity);
        // An activity that is already finishing is not finished again, and a null argument is only
        // removed from the list.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭所有页面
     */
    public void exit() {
        // The loop runs over a copy and the list is cleared first, so popActivity calls set off by
        // finishing cannot change the list being looped over.
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
