package com.ralretro.zhongchou.api;

import com.ralretro.zhongchou.common.BackHandledFragment;

public interface BackHandledInterface {

    /**
     * Single abstract method, so a lambda can implement it. public abstract is implicit on
     * interface methods.
     */
    public abstract void setSelectedFragment(
            BackHandledFragment selectedFragment);

}
