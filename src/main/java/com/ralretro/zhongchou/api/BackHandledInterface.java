/*
 * Contract for accepting a BackHandledFragment through one setter method.
 */
package com.ralretro.zhongchou.api;

import com.ralretro.zhongchou.common.BackHandledFragment;

public interface BackHandledInterface {

    public abstract void setSelectedFragment(
            BackHandledFragment selectedFragment);

}
