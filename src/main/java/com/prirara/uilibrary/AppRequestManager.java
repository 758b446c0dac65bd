/*
 * Extends Glide's RequestManager so that every request it starts is an AppRequestBuilder. The as()
 * override is the one place builders are created, and the base asBitmap, asGif, asDrawable, load
 * and download methods all go through as(). Their results can therefore be cast to
 * AppRequestBuilder with the matching result type. setRequestOptions keeps the manager's default
 * options in AppRequestOptions form, so defaults and per-request options share one subclass.
 */
package com.prirara.uilibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * RequestManager whose requests are AppRequestBuilders (Glide's generated GlideRequests shape).
 */
@SuppressWarnings("deprecation")
public class AppRequestManager extends RequestManager {

	/**
	 * Takes the same arguments as RequestManager and passes them through unchanged.
	 */
	public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
			@NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
		super(glide, lifecycle, requestManagerTreeNode, context);
	}

	/**
	 * Uses the glide and context fields inherited from RequestManager. Returning an
	 * AppRequestBuilder here is what makes every cast in this class succeed at runtime.
	 */
	@Override
	@CheckResult
	@NonNull
	public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
		return new AppRequestBuilder<>(glide, this, resourceClass, context);
	}

	/**
	 * Synchronized like the base methods it overrides, because both change the default options for
	 * requests this manager builds later. applyDefaultRequestOptions merges into the current
	 * defaults, while setDefaultRequestOptions replaces them.
	 */
	@Override
	@NonNull
	public synchronized AppRequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
		return (AppRequestManager) super.applyDefaultRequestOptions(options);
	}

	@Override
	@NonNull
	public synchronized AppRequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
		return (AppRequestManager) super.setDefaultRequestOptions(options);
	}

	@Override
	@NonNull
	public AppRequestManager addDefaultRequestListener(RequestListener<Object> listener) {
		return (AppRequestManager) super.addDefaultRequestListener(listener);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<GifDrawable> asGif() {
		return (AppRequestBuilder<GifDrawable>) super.asGif();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>) super.asDrawable();
	}

	/**
	 * In the base class load(x) is asDrawable().load(x), so each of these overloads yields an
	 * AppRequestBuilder<Drawable>.
	 */
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
		return (AppRequestBuilder<Drawable>) super.load(bitmap);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
		return (AppRequestBuilder<Drawable>) super.load(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable String string) {
		return (AppRequestBuilder<Drawable>) super.load(string);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable Uri uri) {
		return (AppRequestBuilder<Drawable>) super.load(uri);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable File file) {
		return (AppRequestBuilder<Drawable>) super.load(file);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@RawRes @DrawableRes @Nullable Integer id) {
		return (AppRequestBuilder<Drawable>) super.load(id);
	}

	@Override
	@Deprecated
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable URL url) {
		return (AppRequestBuilder<Drawable>) super.load(url);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable byte[] bytes) {
		return (AppRequestBuilder<Drawable>) super.load(bytes);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<Drawable> load(@Nullable Object o) {
		return (AppRequestBuilder<Drawable>) super.load(o);
	}

	/**
	 * downloadOnly, download and asFile all produce File builders through as(File.class);
	 * download(o) also sets o as the model.
	 */
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<File> downloadOnly() {
		return (AppRequestBuilder<File>) super.downloadOnly();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<File> download(@Nullable Object o) {
		return (AppRequestBuilder<File>) super.download(o);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<File> asFile() {
		return (AppRequestBuilder<File>) super.asFile();
	}

	/**
	 * When toSet is already an AppRequestOptions it goes straight to the base. Otherwise an empty
	 * AppRequestOptions receives all of toSet's settings through apply, so a plain RequestOptions
	 * passed to setDefaultRequestOptions is stored in subclass form.
	 */
	@Override
	protected void setRequestOptions(@NonNull RequestOptions toSet) {
		// keep the options an AppRequestOptions so requests built from them chain as AppRequestOptions
		if (toSet instanceof AppRequestOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new AppRequestOptions().apply(toSet));
		}
	}
}
