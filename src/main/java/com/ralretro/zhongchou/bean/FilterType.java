/*
 * A filter group: one description string and its child option strings, both public fields.
 */
package com.ralretro.zhongchou.bean;

import java.util.List;

public class FilterType {
    public String desc;
    public List<String> child;
}
