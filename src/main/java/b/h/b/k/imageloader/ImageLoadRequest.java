/*
 * Builder-driven wrapper that starts a Glide bitmap load into an ImageView as soon as the request
 * is constructed. The builder collects the settings, and build() passes them to the constructor.
 * The constructor copies them and calls load(). load() configures an AppRequestBuilder obtained
 * from ImageLoader2 and forwards success or failure to the optional ImageLoadListener.
 */
package b.h.b.k.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirara.uilibrary.AppRequestBuilder;
import com.prirara.uilibrary.ImageLoader2;

public class ImageLoadRequest {

    private Context context;
    private String url;
    private ImageView target;
    private @DrawableRes
    int placeholder;
    private boolean centerCrop;
    private ImageLoadListener listener;
    private int overrideWidth;
    private int overrideHeight;
    private boolean animate;

    /**
     * Constructing the object starts the load, so build() both creates and fires the request.
     */
    ImageLoadRequest(ImageLoadRequestBuilder builder) {
        this.context = builder.context;
        this.target = builder.target;
        this.url = builder.url;
        this.placeholder = builder.placeholder;
        this.centerCrop = builder.centerCrop;
        this.listener = builder.listener;
        this.overrideWidth = builder.overrideWidth;
        this.overrideHeight = builder.overrideHeight;
        this.animate = builder.animate;
        load();
    }

    private void load() {
        // A load for a finishing Activity is dropped silently, with no listener callback.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Without a target nothing loads and the listener is never called.
        if (target == null) {
            return;
        }
        final AppRequestBuilder<Bitmap> requestBuilder;
        // centerCrop fills the view and crops the overflow, while fitCenter scales the image to
        // fit inside the view.
        if (centerCrop) {
            requestBuilder = ImageLoader2.withManager(context).asBitmap().load(url).centerCrop();
        } else {
            requestBuilder = ImageLoader2.withManager(context).asBitmap().load(url).fitCenter();
        }
        // Both callbacks return false, so Glide still applies the result or the error to the
        // target itself.
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null)
                    listener.onLoadFailed(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null && resource instanceof Bitmap) {
                    listener.onResourceReady((Bitmap) resource);
                }
                return false;
            }
        });


        // Animation is off unless setAnimate(true) was called, because the boolean defaults to
        // false.
        if (!animate) {
            requestBuilder.dontAnimate();
        }
        // The measured view size is applied first. A later override with both dimensions positive
        // replaces it. A view not yet measured, with width or height 0, leaves the size to Glide.
        if (target.getWidth() > 0 && target.getHeight() > 0) {
            requestBuilder.override(target.getWidth(), target.getHeight());
        }
        if (overrideWidth > 0 && overrideHeight > 0) {
            requestBuilder.override(overrideWidth, overrideHeight);
        }
        // Zero, the default, means no placeholder.
        if (placeholder > 0) {
            requestBuilder.placeholder(placeholder);
        }


        requestBuilder.into(target);
    }

    /**
     * Setters return the builder for chaining. The target must be set, or load() returns without
     * loading.
     */
    public static class ImageLoadRequestBuilder {
        private Context context;
        private String url;
        private @DrawableRes
        int placeholder;
        private boolean centerCrop;
        private ImageLoadListener listener;
        private ImageView target;
        private int overrideWidth;
        private int overrideHeight;
        private boolean animate;

        public ImageLoadRequestBuilder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public ImageLoadRequestBuilder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        public ImageLoadRequestBuilder setContext(@NonNull Context context) {
            this.context = context;
            return this;
        }

        public ImageLoadRequestBuilder setPlaceholder(@DrawableRes int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageLoadRequestBuilder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public ImageLoadRequestBuilder setTarget(@NonNull ImageView target) {
            this.target = target;
            return this;
        }

        /**
         * Returns a request that has already started loading.
         */
        public ImageLoadRequest build() {
            return new ImageLoadRequest(this);
        }
    }

}
