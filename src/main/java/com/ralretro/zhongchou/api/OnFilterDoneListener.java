/*
 * Callback receiving an int position and its title string when filtering finishes.
 */
package com.ralretro.zhongchou.api;

public interface OnFilterDoneListener {

    void onFilterDone(int position, String positionTitle);

}
