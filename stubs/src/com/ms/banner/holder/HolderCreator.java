// Stand-in for com.ms.banner (wenchaosong Banner): creates one view holder per page.
package com.ms.banner.holder;

public interface HolderCreator<VH> {
    VH createViewHolder();
}
