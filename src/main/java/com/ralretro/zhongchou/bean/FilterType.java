package com.ralretro.zhongchou.bean;

import java.util.List;

/**
 * Plain holder with public fields and no constructor. desc and child stay null until assigned.
 */
public class FilterType {
    public String desc;
    public List<String> child;
}
