// Stand-in for the baiiu filter library's OnFilterItemClickListener: a row of a filter list picked.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
