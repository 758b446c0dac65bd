/*
 * Extends Glide's RequestBuilder so that every chained option, listener and load call returns
 * AppRequestBuilder<TranscodeType> instead of the base type, letting a chain keep its subclass
 * type to the end. Each override calls the superclass method and casts its result. The cast holds
 * because the base returns this builder or a clone of it, and a clone keeps the runtime class.
 * AppRequestManager creates instances through the package-private constructors, and
 * getDownloadOnlyRequest keeps the download path inside this type. No state is added here; every
 * setting lives in the superclass.
 */
package com.prirara.uilibrary;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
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

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.net.URL;

/**
 * RequestBuilder whose chained calls keep the AppRequestBuilder type (Glide's generated GlideRequest shape).
 */
@SuppressWarnings({"unused", "deprecation"})
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	// Starts from another builder's state but with a new result type; getDownloadOnlyRequest uses
	// it to turn the current builder into a File builder. Package-private, so only classes in this
	// package can create builders this way.
	AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
		super(transcodeClass, other);
	}

	// Creates a fresh builder for one result type; AppRequestManager.as calls this for every
	// request it creates, passing itself as the owning manager.
	AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
			@NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	// Overridden so the download-only path yields an AppRequestBuilder<File> rather than a plain
	// RequestBuilder: the current builder is the source, and DOWNLOAD_ONLY_OPTIONS, inherited from
	// RequestBuilder, are applied on top of the copied state.
	@Override
	@CheckResult
	@NonNull
	protected AppRequestBuilder<File> getDownloadOnlyRequest() {
		return new AppRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
	}

	// Same shape as every option override below: the base call does the work and the cast only
	// narrows the static type. The fraction is meant to stay within 0.0 to 1.0; for example, 0.5
	// on a 400x300 target asks for a 200x150 load.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
		return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(value);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
		return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
	}

	// With true the request is served only from the caches and fails rather than fetching the
	// source.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
		return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
		return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
		return (AppRequestBuilder<TranscodeType>) super.priority(priority);
	}

	// Drawable and resource-ID overloads each forward to the matching base overload. Both forms
	// are overridden because Java would resolve a form left out to the base method, which returns
	// the base type and ends the typed chain.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes int id) {
		return (AppRequestBuilder<TranscodeType>) super.placeholder(id);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>) super.fallback(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> fallback(@DrawableRes int id) {
		return (AppRequestBuilder<TranscodeType>) super.fallback(id);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>) super.error(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> error(@DrawableRes int id) {
		return (AppRequestBuilder<TranscodeType>) super.error(id);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme) {
		return (AppRequestBuilder<TranscodeType>) super.theme(theme);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
		return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
	}

	// override(size) is the square case of override(width, height), so override(200) asks for a
	// 200x200 load.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> override(int width, int height) {
		return (AppRequestBuilder<TranscodeType>) super.override(width, height);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> override(int size) {
		return (AppRequestBuilder<TranscodeType>) super.override(size);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> signature(@NonNull Key key) {
		return (AppRequestBuilder<TranscodeType>) super.signature(key);
	}

	// Y ties the value type to the Option, so set(option, y) compiles only when y matches what the
	// Option carries.
	@Override
	@NonNull
	@CheckResult
	public <Y> AppRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
		return (AppRequestBuilder<TranscodeType>) super.set(option, y);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
		return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
		return (AppRequestBuilder<TranscodeType>) super.encodeFormat(format);
	}

	// The IntRange bounds here and below are lint checks only; this override passes the value on
	// unchanged to the base call.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int value) {
		return (AppRequestBuilder<TranscodeType>) super.encodeQuality(value);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long value) {
		return (AppRequestBuilder<TranscodeType>) super.frame(value);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
		return (AppRequestBuilder<TranscodeType>) super.format(format);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> disallowHardwareConfig() {
		return (AppRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
		return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int value) {
		return (AppRequestBuilder<TranscodeType>) super.timeout(value);
	}

	// Each crop or fit shape has an optional and a required form, and both are overridden so
	// either one keeps the typed chain.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
		return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> centerCrop() {
		return (AppRequestBuilder<TranscodeType>) super.centerCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> optionalFitCenter() {
		return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> fitCenter() {
		return (AppRequestBuilder<TranscodeType>) super.fitCenter();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> optionalCenterInside() {
		return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> centerInside() {
		return (AppRequestBuilder<TranscodeType>) super.centerInside();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
		return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> circleCrop() {
		return (AppRequestBuilder<TranscodeType>) super.circleCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
	}

	// Java allows @SafeVarargs only on methods that cannot be overridden, which is why each
	// varargs override in this class is final.
	@Override
	@SafeVarargs @SuppressWarnings("varargs")
	@NonNull
	@CheckResult
	public final AppRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestBuilder<TranscodeType>) super.transform(transformations);
	}

	// Deprecated to match the base method it overrides.
	@Override
	@Deprecated @SafeVarargs @SuppressWarnings("varargs")
	@NonNull
	@CheckResult
	public final AppRequestBuilder<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestBuilder<TranscodeType>) super.transforms(transformations);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
	}

	@Override
	@NonNull
	@CheckResult
	public <Y> AppRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
		return (AppRequestBuilder<TranscodeType>) super.optionalTransform(clazz, transformation);
	}

	@Override
	@NonNull
	@CheckResult
	public <Y> AppRequestBuilder<TranscodeType> transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
		return (AppRequestBuilder<TranscodeType>) super.transform(clazz, transformation);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> dontTransform() {
		return (AppRequestBuilder<TranscodeType>) super.dontTransform();
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> dontAnimate() {
		return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
	}

	// Merges another options object into this builder. getDownloadOnlyRequest depends on this
	// narrowed return type for its own AppRequestBuilder<File> result to compile.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
		return (AppRequestBuilder<TranscodeType>) super.apply(options);
	}

	// The ? super TranscodeType bound lets transition options written for a supertype, such as
	// Drawable, be reused on a builder whose result type is a subtype of it.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
		return (AppRequestBuilder<TranscodeType>) super.transition(options);
	}

	// listener replaces any listeners set earlier, while addListener below adds to them.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
		return (AppRequestBuilder<TranscodeType>) super.listener(listener);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
		return (AppRequestBuilder<TranscodeType>) super.addListener(listener);
	}

	// Takes a whole builder to run if this request fails, unlike the Drawable and resource-ID
	// error forms above, which only show an image.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
		return (AppRequestBuilder<TranscodeType>) super.error(builder);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> builder) {
		return (AppRequestBuilder<TranscodeType>) super.thumbnail(builder);
	}

	@Override
	@SafeVarargs @SuppressWarnings("varargs")
	@NonNull
	@CheckResult
	public final AppRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... builders) {
		return (AppRequestBuilder<TranscodeType>) super.thumbnail(builders);
	}

	// Scales this same request instead of taking a separate builder: 0.25 on a 400x400 target
	// first loads a 100x100 thumbnail.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
		return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
	}

	// Every load overload sets the model. Each typed form is overridden alongside load(Object)
	// because a call such as load(String) would otherwise resolve to the base overload and return
	// the base type.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable Object o) {
		return (AppRequestBuilder<TranscodeType>) super.load(o);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
		return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
		return (AppRequestBuilder<TranscodeType>) super.load(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
		return (AppRequestBuilder<TranscodeType>) super.load(string);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
		return (AppRequestBuilder<TranscodeType>) super.load(uri);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable File file) {
		return (AppRequestBuilder<TranscodeType>) super.load(file);
	}

	// A raw or drawable resource ID, boxed so that null can be passed.
	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer id) {
		return (AppRequestBuilder<TranscodeType>) super.load(id);
	}

	// Deprecated to match the base method it overrides.
	@Override
	@Deprecated
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable URL url) {
		return (AppRequestBuilder<TranscodeType>) super.load(url);
	}

	@Override
	@NonNull
	@CheckResult
	public AppRequestBuilder<TranscodeType> load(@Nullable byte[] bytes) {
		return (AppRequestBuilder<TranscodeType>) super.load(bytes);
	}

	// Covariant copy, so a clone can keep chaining with this type.
	@Override
	@CheckResult
	public AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder<TranscodeType>) super.clone();
	}
}
