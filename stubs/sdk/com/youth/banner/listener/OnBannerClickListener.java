// Stand-in for youth Banner's OnBannerClickListener: position is 1-based, as in youth Banner 1.4.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
