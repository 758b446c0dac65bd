// Stand-in for youth Banner 1.4.x (com.youth.banner), which the registry does not serve.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Loads one banner image (path, url, resource or model object) into the view it makes. */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
