/*
 * Two int codes, both equal to 1, named for requesting and reporting a refresh.
 */
package com.ralretro.zhongchou.bean;

public class ConstantValues {

    public static final int REQUEST_REFRESH = 1;

    public static final int RESULT_REFRESH = 1;
}
