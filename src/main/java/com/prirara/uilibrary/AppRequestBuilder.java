package com.prirara.uilibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * RequestBuilder的子类,所有方法都返回本类型,便于链式调用
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
										@NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> dontTransition() {
		return (AppRequestBuilder<TranscodeType>) super.c();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> F() {
		return (AppRequestBuilder<TranscodeType>) super.F();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> G() {
		return (AppRequestBuilder<TranscodeType>) super.G();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> H() {
		return (AppRequestBuilder<TranscodeType>) super.H();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> d() {
		return (AppRequestBuilder<TranscodeType>) super.d();
	}

	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder<TranscodeType>) super.clone();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> b(boolean flag) {
		return (AppRequestBuilder<TranscodeType>) super.b(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> b(@DrawableRes int drawableId) {
		return (AppRequestBuilder<TranscodeType>) super.b(drawableId);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> b() {
		return (AppRequestBuilder<TranscodeType>) super.b();
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> b(@Nullable RequestListener<TranscodeType> requestListener) {
		return (AppRequestBuilder<TranscodeType>) super.b(requestListener);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
		return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
		return (AppRequestBuilder<TranscodeType>) super.priority(priority);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> a(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>) super.a(drawable);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> a(@DrawableRes int resourceId) {
		return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> a(boolean flag) {
		return (AppRequestBuilder<TranscodeType>) super.a(flag);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> a(int width, int height) {
		return (AppRequestBuilder<TranscodeType>) super.a(width, height);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> signature(@NonNull Key key) {
		return (AppRequestBuilder<TranscodeType>) super.signature(key);
	}

	@NonNull
	@CheckResult
	@Override
	public <Y> AppRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
		return (AppRequestBuilder<TranscodeType>) super.set(option, value);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
		return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
	}

	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> decodeFormat(@NonNull DecodeFormat format) {
		return (AppRequestBuilder<TranscodeType>) super.format(format);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
		return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
	}

	@NonNull
	@Override
	@CheckResult
	public AppRequestBuilder<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestBuilder<TranscodeType>) super.a(transformation);
	}

	@NonNull
	@Override
	@CheckResult
	public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
		return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		super.transition(transitionOptions);
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
		super.a(requestListener);
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> a(@Nullable Object model) {
		super.a(model);
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
		super.load(string);
		return this;
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
		return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
	}

	@NonNull
	@CheckResult
	@Override
	public AppRequestBuilder<TranscodeType> load(@Nullable File file) {
		super.load(file);
		return this;
	}

}
