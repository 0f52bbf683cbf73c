/*
 * ImageView extensions that wrap Glide requests: URL loads with placeholders and crops, GIFs
 * played from a resource or URL, and a saturation toggle. Callbacks and GIF loop counts come from
 * the RequestListener builders in ImageViewListenerKTX.
 */
package com.belrerix.ai.common.views

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.belrerix.ai.common.common.androidext.R

/**
 * Fraction of full size that thumbnail() loads first. The full image then replaces it.
 */
const val SCALE_MULTIPLIER_SIZE: Float = 0.7f
const val SATURATION_OFF: Float = 0.0f
const val SATURATION_ON: Float = 1.0f
const val ROUNDING_RADIUS: Int = 60

fun ImageView.setImageVector(@DrawableRes resId: Int) {
    setImageDrawable(ContextCompat.getDrawable(context, resId))
}

fun ImageView.setUrl(url: String) {
    // post defers the request to the view's message queue, so width and height passed to override
    // are read then rather than at call time.
    post {
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions().override(width, height).centerCrop())
            .placeholder(R.drawable.new_placeholder)
            .into(this)
    }
}

fun ImageView.setUrlCorners(url: String) {
    post {
        Glide
            .with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ROUNDING_RADIUS)))
            .placeholder(R.drawable.new_placeholder)
            .into(this)
    }
}

fun ImageView.setUrlCircle(url: String) {
    Glide.with(context)
        .load(url)
        .circleCrop()
        .placeholder(R.drawable.new_placeholder)
        .into(this)
}

fun ImageView.setThumbnailCircle(url: String) {
    Glide.with(context)
        .load(url)
        .circleCrop()
        .thumbnail(SCALE_MULTIPLIER_SIZE)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

/**
 * true gives full saturation, which is normal colour; false gives zero saturation, which is
 * grayscale.
 */
fun ImageView.setGrayScale(mode: Boolean) {
    ColorMatrix().apply {
        setSaturation(if (mode) SATURATION_ON else SATURATION_OFF)
        // ColorMatrix has no colorFilter, so this sets the ImageView's filter with the matrix
        // configured above.
        colorFilter = ColorMatrixColorFilter(this)
    }
}

/**
 * execute runs through listener() when the drawable is ready. It is not called on failure.
 */
fun ImageView.setUrlCallback(url: String, execute: () -> Unit) {
    Glide.with(context)
        .load(url)
        .listener(listener(execute))
        .into(this)
}

fun ImageView.setThumbnail(url: String) {
    Glide.with(context)
        .load(url)
        .placeholder(R.drawable.new_placeholder)
        .thumbnail(SCALE_MULTIPLIER_SIZE)
        .centerCrop()
        .into(this)
}

/**
 * A non-null url takes precedence over resource. Both caches are skipped, so each call decodes the
 * GIF again.
 */
fun ImageView.setGif(@DrawableRes resource: Int? = null, url: String? = null) {
    Glide.with(context)
        .asGif()
        .load(url ?: resource)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
        .into(this)
}

/**
 * The loop count is applied to the GifDrawable through listenerGif once it has loaded.
 */
fun ImageView.setGifLoop(@DrawableRes resource: Int, loopCount: Int) {
    Glide.with(context)
        .asGif()
        .load(resource)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
        .listener(listenerGif(loopCount))
        .into(this)
}
