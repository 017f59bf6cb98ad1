/*
 * Builds typed request options for Glide image loads. Instance methods delegate to RequestOptions
 * or store a value under a Glide Option key, then cast the result back to GlideOptions so chained
 * calls keep this type. Most static factories start from a new GlideOptions and apply one setting.
 * Six factories instead return one shared instance per kind: center-crop, center-inside,
 * circle-crop, fit-center, no-animation and no-transformation. Each shared instance is built on
 * the first call and passed through autoClone, so later changes made through it produce copies and
 * leave the shared one as it was.
 */
package com.dallazo.samedayphoto.imagesources;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifOptions;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.util.Preconditions;

public final class GlideOptions extends RequestOptions implements Cloneable {
   /**
    * Cached shared instances, each null until its matching static factory first runs and then
    * reused by every later call to that factory.
    */
   private static GlideOptions centerCropTransform2;
   private static GlideOptions centerInsideTransform1;
   private static GlideOptions circleCropTransform3;
   private static GlideOptions fitCenterTransform0;
   private static GlideOptions noAnimation5;
   private static GlideOptions noTransformation4;

   @Override
   @NonNull
   public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
      // A RequestOptions method hands back this instance, or a clone of it when auto-clone is on.
      // Cloning keeps the runtime class, so the object is a GlideOptions and the downcast holds.
      // The other overrides rely on the same reasoning.
      return (GlideOptions)super.apply(options);
   }

   @Override
   @NonNull
   public GlideOptions autoClone() {
      // Locks the options and flags them so any later setter works on a copy and leaves this
      // instance unchanged. The cached static factories depend on this.
      return (GlideOptions)super.autoClone();
   }

   @Override
   @NonNull
   public GlideOptions centerCrop() {
      return (GlideOptions)super.centerCrop();
   }

   @NonNull
   public GlideOptions centerInside() {
      // Downsamples with CENTER_INSIDE and applies CenterInside. The
      // transformation is required rather than optional.
      return (GlideOptions)super.centerInside();
   }

   @NonNull
   public GlideOptions circleCrop() {
      return (GlideOptions)super.circleCrop();
   }

   @Override
   public GlideOptions clone() {
      return (GlideOptions)super.clone();
   }

   @Override
   @NonNull
   public GlideOptions decode(@NonNull Class<?> resourceClass) {
      return (GlideOptions)super.decode(resourceClass);
   }

   @NonNull
   public GlideOptions disallowHardwareConfig() {
      // Stores false under the Downsampler hardware-config option, so decoded bitmaps are not
      // given a hardware config.
      return (GlideOptions)this.set(Downsampler.ALLOW_HARDWARE_CONFIG, false);
   }

   @Override
   @NonNull
   public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
      return (GlideOptions)super.diskCacheStrategy(strategy);
   }

   @NonNull
   public GlideOptions dontAnimate() {
      // Sets the GIF option that turns off animation, so an animated GIF is shown without playing.
      return (GlideOptions)this.set(GifOptions.DISABLE_ANIMATION, true);
   }

   @Override
   @NonNull
   public GlideOptions dontTransform() {
      return (GlideOptions)super.dontTransform();
   }

   @Override
   @NonNull
   public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
      return (GlideOptions)super.downsample(strategy);
   }

   @NonNull
   public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
      // Fails at once on a null format, before it is stored as the BitmapEncoder compression
      // format.
      Preconditions.checkNotNull(format, "Argument must not be null");
      return (GlideOptions)this.set(BitmapEncoder.COMPRESSION_FORMAT, format);
   }

   @NonNull
   public GlideOptions encodeQuality(int quality) {
      // The quality is stored as given, with no range check here; BitmapEncoder reads it when it
      // encodes a bitmap.
      return (GlideOptions)this.set(BitmapEncoder.COMPRESSION_QUALITY, quality);
   }

   @Override
   @NonNull
   public GlideOptions error(Drawable drawable) {
      return (GlideOptions)super.error(drawable);
   }

   @Override
   @NonNull
   public GlideOptions fallback(Drawable drawable) {
      return (GlideOptions)super.fallback(drawable);
   }

   @Override
   @NonNull
   public GlideOptions fitCenter() {
      return (GlideOptions)super.fitCenter();
   }

   @NonNull
   public GlideOptions format(@NonNull DecodeFormat format) {
      Preconditions.checkNotNull(format);
      // The same decode format is stored under both the Downsampler key and the GIF key, so still
      // bitmaps and GIF frames decode alike. set returns the options, which lets the second set
      // chain onto the first.
      return (GlideOptions)this.set(Downsampler.DECODE_FORMAT, format).set(GifOptions.DECODE_FORMAT, format);
   }

   @NonNull
   public GlideOptions frame(long frameTime) {
      // The value is stored under VideoDecoder's target-frame option and chooses which frame of a
      // video is decoded.
      return (GlideOptions)this.set(VideoDecoder.TARGET_FRAME, frameTime);
   }

   @Override
   @NonNull
   public GlideOptions onlyRetrieveFromCache(boolean flag) {
      return (GlideOptions)super.onlyRetrieveFromCache(flag);
   }

   @Override
   @NonNull
   public GlideOptions optionalCenterCrop() {
      return (GlideOptions)super.optionalCenterCrop();
   }

   @Override
   @NonNull
   public GlideOptions optionalCenterInside() {
      return (GlideOptions)super.optionalCenterInside();
   }

   @NonNull
   public GlideOptions optionalCircleCrop() {
      return (GlideOptions)super.optionalCircleCrop();
   }

   @Override
   @NonNull
   public GlideOptions optionalFitCenter() {
      return (GlideOptions)super.optionalFitCenter();
   }

   @NonNull
   public GlideOptions optionalTransform(@NonNull Transformation transformation) {
      return (GlideOptions)super.optionalTransform(transformation);
   }

   @NonNull
   public <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
      return (GlideOptions)super.optionalTransform(resourceClass, transformation);
   }

   @Override
   @NonNull
   public GlideOptions override(int width, int height) {
      return (GlideOptions)super.override(width, height);
   }

   @Override
   @NonNull
   public GlideOptions placeholder(Drawable drawable) {
      return (GlideOptions)super.placeholder(drawable);
   }

   @Override
   @NonNull
   public GlideOptions priority(@NonNull Priority priority) {
      return (GlideOptions)super.priority(priority);
   }

   @Override
   @NonNull
   public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
      return (GlideOptions)super.set(option, value);
   }

   @Override
   @NonNull
   public GlideOptions signature(@NonNull Key key) {
      return (GlideOptions)super.signature(key);
   }

   @Override
   @NonNull
   public GlideOptions sizeMultiplier(float multiplier) {
      return (GlideOptions)super.sizeMultiplier(multiplier);
   }

   @Override
   @NonNull
   public GlideOptions skipMemoryCache(boolean skip) {
      return (GlideOptions)super.skipMemoryCache(skip);
   }

   @Override
   @NonNull
   public GlideOptions theme(Resources.Theme theme) {
      return (GlideOptions)super.theme(theme);
   }

   @NonNull
   public GlideOptions timeout(int timeoutMs) {
      // Stores the value under the HTTP URL loader's timeout option, so it only affects loads
      // fetched through that loader.
      return (GlideOptions)this.set(HttpGlideUrlLoader.TIMEOUT, timeoutMs);
   }

   @Override
   @NonNull
   public GlideOptions transform(@NonNull Transformation transformation) {
      return (GlideOptions)super.transform(transformation);
   }

   @NonNull
   public <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
      return (GlideOptions)super.transform(resourceClass, transformation);
   }

   @SafeVarargs
   @NonNull
   public final GlideOptions transform(@NonNull Transformation... transformations) {
      GlideOptions result;
      // Picks the path by count. Two or more transformations are wrapped into one
      // MultiTransformation and run in order as a single transform. Exactly one goes to the
      // single-argument transform. None leaves the options unchanged. For example, transform(a, b)
      // applies a and then b, transform(a) is the same as the single-argument call, and
      // transform() returns this instance after the locked check.
      if (transformations.length > 1) {
         result = (GlideOptions)super.transform(new MultiTransformation(transformations));
      } else if (transformations.length == 1) {
         result = this.transform(transformations[0]);
      } else {
         result = (GlideOptions)this.selfOrThrowIfLocked();
      }

      return result;
   }

   @Deprecated
   @SafeVarargs
   @NonNull
   public final GlideOptions transforms(@NonNull Transformation... transformations) {
      // Unlike transform, this always wraps the arguments in a MultiTransformation, even when
      // there is only one.
      return (GlideOptions)super.transform(new MultiTransformation(transformations));
   }

   @Override
   @NonNull
   public GlideOptions useAnimationPool(boolean flag) {
      return (GlideOptions)super.useAnimationPool(flag);
   }

   @Override
   @NonNull
   public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
      return (GlideOptions)super.useUnlimitedSourceGeneratorsPool(flag);
   }

   @Override
   @NonNull
   public GlideOptions lock() {
      // super.lock() marks the options as locked; returning this keeps the GlideOptions type for
      // chaining.
      super.lock();
      return this;
   }

   @Override
   @NonNull
   public GlideOptions error(int resourceId) {
      return (GlideOptions)super.error(resourceId);
   }

   @Override
   @NonNull
   public GlideOptions fallback(int resourceId) {
      return (GlideOptions)super.fallback(resourceId);
   }

   // Uses the same value for width and height.
   @NonNull
   public GlideOptions override(int size) {
      return (GlideOptions)this.override(size, size);
   }

   @Override
   @NonNull
   public GlideOptions placeholder(int resourceId) {
      return (GlideOptions)super.placeholder(resourceId);
   }

   @NonNull
   public static GlideOptions bitmapTransform(@NonNull Transformation transformation) {
      // Each non-cached factory, this one included, starts from a new GlideOptions, so the
      // returned object belongs to the caller and can be changed further without touching any
      // other instance.
      return (new GlideOptions()).transform(transformation);
   }

   @NonNull
   public static GlideOptions centerCropTransform() {
      if (centerCropTransform2 == null) {
         centerCropTransform2 = (new GlideOptions()).centerCrop().autoClone();
      }

      return centerCropTransform2;
   }

   @NonNull
   public static GlideOptions centerInsideTransform() {
      if (centerInsideTransform1 == null) {
         centerInsideTransform1 = (new GlideOptions()).centerInside().autoClone();
      }

      return centerInsideTransform1;
   }

   @NonNull
   public static GlideOptions circleCropTransform() {
      if (circleCropTransform3 == null) {
         circleCropTransform3 = (new GlideOptions()).circleCrop().autoClone();
      }

      return circleCropTransform3;
   }

   @NonNull
   public static GlideOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
      return (new GlideOptions()).decode(resourceClass);
   }

   @NonNull
   public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
      return (new GlideOptions()).diskCacheStrategy(strategy);
   }

   @NonNull
   public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
      return (new GlideOptions()).downsample(strategy);
   }

   @NonNull
   public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
      return (new GlideOptions()).encodeFormat(format);
   }

   @NonNull
   public static GlideOptions encodeQualityOf(int quality) {
      return (new GlideOptions()).encodeQuality(quality);
   }

   @NonNull
   public static GlideOptions errorOf(int resourceId) {
      return (new GlideOptions()).error(resourceId);
   }

   @NonNull
   public static GlideOptions errorOf(Drawable drawable) {
      return (new GlideOptions()).error(drawable);
   }

   @NonNull
   public static GlideOptions fitCenterTransform() {
      if (fitCenterTransform0 == null) {
         fitCenterTransform0 = (new GlideOptions()).fitCenter().autoClone();
      }

      return fitCenterTransform0;
   }

   @NonNull
   public static GlideOptions formatOf(@NonNull DecodeFormat format) {
      return (new GlideOptions()).format(format);
   }

   @NonNull
   public static GlideOptions frameOf(long frameTime) {
      return (new GlideOptions()).frame(frameTime);
   }

   @NonNull
   public static GlideOptions noAnimation() {
      if (noAnimation5 == null) {
         noAnimation5 = (new GlideOptions()).dontAnimate().autoClone();
      }

      return noAnimation5;
   }

   @NonNull
   public static GlideOptions noTransformation() {
      if (noTransformation4 == null) {
         noTransformation4 = (new GlideOptions()).dontTransform().autoClone();
      }

      return noTransformation4;
   }

   @NonNull
   public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T value) {
      // Generic entry point for any Glide Option that no named factory covers; the value's type
      // must match the option's type parameter.
      return (new GlideOptions()).set(option, value);
   }

   @NonNull
   public static GlideOptions overrideOf(int size) {
      return (new GlideOptions()).override(size);
   }

   @NonNull
   public static GlideOptions overrideOf(int width, int height) {
      return (new GlideOptions()).override(width, height);
   }

   @NonNull
   public static GlideOptions placeholderOf(int resourceId) {
      return (new GlideOptions()).placeholder(resourceId);
   }

   @NonNull
   public static GlideOptions placeholderOf(Drawable drawable) {
      return (new GlideOptions()).placeholder(drawable);
   }

   @NonNull
   public static GlideOptions priorityOf(@NonNull Priority priority) {
      return (new GlideOptions()).priority(priority);
   }

   @NonNull
   public static GlideOptions signatureOf(@NonNull Key key) {
      return (new GlideOptions()).signature(key);
   }

   @NonNull
   public static GlideOptions sizeMultiplierOf(float multiplier) {
      return (new GlideOptions()).sizeMultiplier(multiplier);
   }

   @NonNull
   public static GlideOptions skipMemoryCacheOf(boolean skip) {
      return (new GlideOptions()).skipMemoryCache(skip);
   }

   @NonNull
   public static GlideOptions timeoutOf(int timeoutMs) {
      return (new GlideOptions()).timeout(timeoutMs);
   }
}
