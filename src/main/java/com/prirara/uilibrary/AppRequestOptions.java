/*
 * Extends Glide's RequestOptions so that both the static factory methods and the chained instance
 * setters return AppRequestOptions. Each static factory creates an empty instance and copies into
 * it the settings from the RequestOptions made by the base factory of the same name. Each instance
 * override calls the base method and casts the result, which holds because the base returns this
 * object or a clone of it. AppRequestManager turns its default options into this type, so options
 * built here chain with the same type as the manager's defaults.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
/**
 * RequestOptions whose chained calls keep the AppRequestOptions type (Glide's generated GlideOptions shape).
 */
@SuppressWarnings({"unused", "deprecation"})
public final class AppRequestOptions extends RequestOptions implements Cloneable {

	// Pattern for every static factory below: new AppRequestOptions() starts empty, and apply
	// copies over what the base factory set, here the size multiplier. Later chained calls change
	// only this new object, never the one the base factory returned. With 0.5, a 400x300 target is
	// loaded at 200x150.
	@CheckResult
	@NonNull
	public static AppRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
		return new AppRequestOptions().apply(RequestOptions.sizeMultiplierOf(value));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
		return new AppRequestOptions().apply(RequestOptions.diskCacheStrategyOf(strategy));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions priorityOf(@NonNull Priority priority) {
		return new AppRequestOptions().apply(RequestOptions.priorityOf(priority));
	}

	// Drawable and resource-ID overloads build the same placeholder setting from different
	// sources; the Drawable may be null.
	@CheckResult
	@NonNull
	public static AppRequestOptions placeholderOf(@Nullable Drawable drawable) {
		return new AppRequestOptions().apply(RequestOptions.placeholderOf(drawable));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions placeholderOf(@DrawableRes int id) {
		return new AppRequestOptions().apply(RequestOptions.placeholderOf(id));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions errorOf(@Nullable Drawable drawable) {
		return new AppRequestOptions().apply(RequestOptions.errorOf(drawable));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions errorOf(@DrawableRes int id) {
		return new AppRequestOptions().apply(RequestOptions.errorOf(id));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions skipMemoryCacheOf(boolean skip) {
		return new AppRequestOptions().apply(RequestOptions.skipMemoryCacheOf(skip));
	}

	// Fixed size in pixels: overrideOf(300, 200) loads at 300x200 whatever the view measures.
	// overrideOf(size) below is the square case, so overrideOf(128) gives 128x128.
	@CheckResult
	@NonNull
	public static AppRequestOptions overrideOf(int width, int height) {
		return new AppRequestOptions().apply(RequestOptions.overrideOf(width, height));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions overrideOf(int size) {
		return new AppRequestOptions().apply(RequestOptions.overrideOf(size));
	}

	// The key becomes part of the cache key, so passing a different key makes the next load miss
	// entries cached under the old one.
	@CheckResult
	@NonNull
	public static AppRequestOptions signatureOf(@NonNull Key key) {
		return new AppRequestOptions().apply(RequestOptions.signatureOf(key));
	}

	// The four shape factories each map to the base factory of the same name. fitCenter and
	// centerInside keep the whole image inside the target, centerCrop fills the target and crops
	// the excess, and circleCrop cuts the image to a circle.
	@CheckResult
	@NonNull
	public static AppRequestOptions fitCenterTransform() {
		return new AppRequestOptions().apply(RequestOptions.fitCenterTransform());
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions centerInsideTransform() {
		return new AppRequestOptions().apply(RequestOptions.centerInsideTransform());
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions centerCropTransform() {
		return new AppRequestOptions().apply(RequestOptions.centerCropTransform());
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions circleCropTransform() {
		return new AppRequestOptions().apply(RequestOptions.circleCropTransform());
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
		return new AppRequestOptions().apply(RequestOptions.bitmapTransform(transformation));
	}

	// Clears transformations instead of adding one, which undoes a shape set earlier in the same
	// options.
	@CheckResult
	@NonNull
	public static AppRequestOptions noTransformation() {
		return new AppRequestOptions().apply(RequestOptions.noTransformation());
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
		return new AppRequestOptions().apply(RequestOptions.decodeTypeOf(clazz));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions formatOf(@NonNull DecodeFormat format) {
		return new AppRequestOptions().apply(RequestOptions.formatOf(format));
	}

	// Chooses which frame is decoded from video sources; the value must be 0 or more.
	@CheckResult
	@NonNull
	public static AppRequestOptions frameOf(@IntRange(from = 0) long value) {
		return new AppRequestOptions().apply(RequestOptions.frameOf(value));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
		return new AppRequestOptions().apply(RequestOptions.downsampleOf(strategy));
	}

	// Must be 0 or more; the value reaches the base factory unchanged.
	@CheckResult
	@NonNull
	public static AppRequestOptions timeoutOf(@IntRange(from = 0) int value) {
		return new AppRequestOptions().apply(RequestOptions.timeoutOf(value));
	}

	// Quality from 0 to 100, used when bitmaps are encoded in the format chosen by encodeFormatOf.
	@CheckResult
	@NonNull
	public static AppRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
		return new AppRequestOptions().apply(RequestOptions.encodeQualityOf(value));
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
		return new AppRequestOptions().apply(RequestOptions.encodeFormatOf(format));
	}

	// Turns off transition animations for requests that use these options.
	@CheckResult
	@NonNull
	public static AppRequestOptions noAnimation() {
		return new AppRequestOptions().apply(RequestOptions.noAnimation());
	}

	// T ties the value to the Option, so a mismatched value fails to compile; the instance set
	// method follows the same rule.
	@CheckResult
	@NonNull
	public static <T> AppRequestOptions option(@NonNull Option<T> option, @NonNull T t) {
		return new AppRequestOptions().apply(RequestOptions.option(option, t));
	}

	// Instance overrides from here on: each calls the base method and casts the result. A setter
	// left out would fall back to the base signature, return plain RequestOptions and end the
	// typed chain.
	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
		return (AppRequestOptions) super.sizeMultiplier(value);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions useAnimationPool(boolean flag) {
		return (AppRequestOptions) super.useAnimationPool(flag);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions onlyRetrieveFromCache(boolean flag) {
		return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
		return (AppRequestOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions priority(@NonNull Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions placeholder(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.placeholder(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions placeholder(@DrawableRes int id) {
		return (AppRequestOptions) super.placeholder(id);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions fallback(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.fallback(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions fallback(@DrawableRes int id) {
		return (AppRequestOptions) super.fallback(id);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions error(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.error(drawable);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions error(@DrawableRes int id) {
		return (AppRequestOptions) super.error(id);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions theme(@Nullable Resources.Theme theme) {
		return (AppRequestOptions) super.theme(theme);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions skipMemoryCache(boolean skip) {
		return (AppRequestOptions) super.skipMemoryCache(skip);
	}

	// override(size) below is the square case of this method.
	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions override(int width, int height) {
		return (AppRequestOptions) super.override(width, height);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions override(int size) {
		return (AppRequestOptions) super.override(size);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions signature(@NonNull Key key) {
		return (AppRequestOptions) super.signature(key);
	}

	@Override
	@NonNull
	@CheckResult
	public final <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
		return (AppRequestOptions) super.set(option, y);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions decode(@NonNull Class<?> clazz) {
		return (AppRequestOptions) super.decode(clazz);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
		return (AppRequestOptions) super.encodeFormat(format);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
		return (AppRequestOptions) super.encodeQuality(value);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions frame(@IntRange(from = 0) long value) {
		return (AppRequestOptions) super.frame(value);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions format(@NonNull DecodeFormat format) {
		return (AppRequestOptions) super.format(format);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions disallowHardwareConfig() {
		return (AppRequestOptions) super.disallowHardwareConfig();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
		return (AppRequestOptions) super.downsample(strategy);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions timeout(@IntRange(from = 0) int value) {
		return (AppRequestOptions) super.timeout(value);
	}

	// Both the optional and the required form of each shape are overridden so either one keeps
	// this type.
	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions centerCrop() {
		return (AppRequestOptions) super.centerCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions fitCenter() {
		return (AppRequestOptions) super.fitCenter();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions centerInside() {
		return (AppRequestOptions) super.centerInside();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions optionalCircleCrop() {
		return (AppRequestOptions) super.optionalCircleCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions circleCrop() {
		return (AppRequestOptions) super.circleCrop();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}

	// Final because Java allows @SafeVarargs only on methods that cannot be overridden.
	@Override
	@SafeVarargs @SuppressWarnings("varargs")
	@NonNull
	@CheckResult
	public final AppRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestOptions) super.transform(transformations);
	}

	// Deprecated to match the base method it overrides.
	@Override
	@Deprecated @SafeVarargs @SuppressWarnings("varargs")
	@NonNull
	@CheckResult
	public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestOptions) super.transforms(transformations);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.optionalTransform(transformation);
	}

	@Override
	@NonNull
	@CheckResult
	public final <Y> AppRequestOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
		return (AppRequestOptions) super.optionalTransform(clazz, transformation);
	}

	@Override
	@NonNull
	@CheckResult
	public final <Y> AppRequestOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
		return (AppRequestOptions) super.transform(clazz, transformation);
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions dontTransform() {
		return (AppRequestOptions) super.dontTransform();
	}

	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}

	// Every static factory above uses this to copy settings; whatever the other object has set
	// overrides this object's current value for that setting.
	@Override
	@NonNull
	@CheckResult
	public final AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
		return (AppRequestOptions) super.apply(options);
	}

	// Covariant copy; the cast holds because Object.clone keeps the runtime class.
	@Override
	@CheckResult
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	// Marks these options as locked in the base class; Glide rejects later changes to locked
	// options unless autoClone was called.
	@Override
	@NonNull
	public AppRequestOptions lock() {
		return (AppRequestOptions) super.lock();
	}

	// Also locks the options and makes each later setter work on a clone, so one shared options
	// object can be reused without being changed.
	@Override
	@NonNull
	public AppRequestOptions autoClone() {
		return (AppRequestOptions) super.autoClone();
	}
}
