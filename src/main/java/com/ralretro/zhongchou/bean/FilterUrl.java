package com.ralretro.zhongchou.bean;

/**
 * Not a JSON bean: one shared holder of the drop-down filter's last choice. DropMenuAdapter sets
 * the tab (position 0 status, 1 order, 2 cycle) and the bean chosen on it.
 */
public class FilterUrl {

    private static FilterUrl sInstance;

    public int position;
    public ItemFiltrateData.ResultBean.ItemStatusBean itemStatusBean;
    public ItemFiltrateData.ResultBean.OrderBean orderBean;
    public ItemFiltrateData.ResultBean.CycleBean cycleBean;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (sInstance == null) {
            sInstance = new FilterUrl();
        }
        return sInstance;
    }
}
