package com.prirara.uilibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * RequestManager的子类,创建的请求均为AppRequestBuilder
 */
public class AppRequestManager extends RequestManager {

	public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
													 @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
		super(glide, lifecycle, requestManagerTreeNode, context);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<Bitmap> b() {
		return (AppRequestBuilder<Bitmap>) super.b();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<Drawable> c() {
		return (AppRequestBuilder<Drawable>) super.c();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<GifDrawable> d() {
		return (AppRequestBuilder<GifDrawable>) super.d();
	}

	@NonNull
	@CheckResult
	@Override
	public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
		return new AppRequestBuilder<>(a, this, resourceClass, b);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<Drawable> load(@Nullable String string) {
		return (AppRequestBuilder<Drawable>) super.load(string);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<Drawable> load(@Nullable File file) {
		return (AppRequestBuilder<Drawable>) super.load(file);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
		return (AppRequestBuilder<Drawable>) super.load(resourceId);
	}

	@Override
	protected void a(@NonNull RequestOptions requestOptions) {
		// 非AppRequestOptions时先包装为AppRequestOptions
		if (requestOptions instanceof AppRequestOptions) {
			super.a(requestOptions);
		} else {
			super.a(new AppRequestOptions().apply(requestOptions));
		}
	}
}
