package com.ralretro.zhongchou.api;

/**
 * DATA is the item type handed back on click. With one method, a lambda can implement it.
 */
public interface OnFilterItemClickListener<DATA> {

    void onItemClick(DATA data);

}
