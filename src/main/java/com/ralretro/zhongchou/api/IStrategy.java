package com.ralretro.zhongchou.api;

public interface IStrategy {

    /**
     * Takes and returns nothing, so any state an operation needs lives in the implementing object.
     */
    void operate();

}
