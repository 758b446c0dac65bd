package com.prirara.uilibrary;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions的子类,所有方法都返回本类型,便于链式调用
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

	@NonNull
	@Override
	public AppRequestOptions E() {
		super.E();
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions F() {
		return (AppRequestOptions) super.F();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions G() {
		return (AppRequestOptions) super.G();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions H() {
		return (AppRequestOptions) super.H();
	}

	@CheckResult
	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions b(boolean flag) {
		return (AppRequestOptions) super.b(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions b(@DrawableRes int drawableId) {
		return (AppRequestOptions) super.b(drawableId);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions b() {
		return (AppRequestOptions) super.b();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
		return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions priority(@NonNull Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions a(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.a(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions a(@DrawableRes int id) {
		return (AppRequestOptions) super.a(id);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions a(boolean flag) {
		return (AppRequestOptions) super.a(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions override(int width, int height) {
		return (AppRequestOptions) super.override(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions signature(@NonNull Key key) {
		return (AppRequestOptions) super.signature(key);
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
		return (AppRequestOptions) super.set(option, value);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
		return (AppRequestOptions) super.decode(resourceClass);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
		return (AppRequestOptions) super.downsample(downsampleStrategy);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.a(transformation);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
		return (AppRequestOptions) super.apply(requestOptions);
	}

	@NonNull
	@Override
	public AppRequestOptions a() {
		return (AppRequestOptions) super.a();
	}
}
