/*
 * Generic callback that hands one clicked item of type DATA to the listener.
 */
package com.ralretro.zhongchou.api;

public interface OnFilterItemClickListener<DATA> {

    void onItemClick(DATA data);

}
