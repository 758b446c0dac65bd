// Stand-in for youth Banner 1.4.x (com.youth.banner), which the registry does not serve.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
