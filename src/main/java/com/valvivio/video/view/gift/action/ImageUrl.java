/*
 * Resolves a gift asset address. Empty values and absolute http addresses are kept as they are,
 * while relative paths are wrapped, so "a.png" becomes prefix + "a.png" + suffix.
 */
package com.valvivio.video.view.gift.action;

import android.text.TextUtils;

/*礼物图片地址*/
public class ImageUrl {
    private String url;

    public ImageUrl(final String url, final String prefix, final String suffix) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            this.url = url;
        } else {
            this.url = prefix + url + suffix;
        }
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Image{" +
                "url='" + url + '\'' +
                '}';
    }
}
