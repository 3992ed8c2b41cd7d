// Stand-in for com.ms.banner (wenchaosong Banner): page click callback.
package com.ms.banner.listener;

public interface OnBannerClickListener {
    void onBannerClick(int position);
}
