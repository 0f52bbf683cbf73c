/*
 * Builds Glide RequestListeners that act when a load succeeds. One runs a callback; the other sets
 * a GIF's loop count. Both return false, so Glide still handles failures and still delivers
 * resources to the target as usual.
 */
package com.belrerix.ai.common.views

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun listener(execute: () -> Unit): RequestListener<Drawable>? {
    return object : RequestListener<Drawable> {
        /**
         * Returning false leaves failure handling to Glide, such as showing the placeholder or
         * error drawable.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ) = false

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Runs on each successful delivery. Returning false lets Glide still set the drawable
            // on the target.
            execute.invoke()
            return false
        }

    }
}

fun listenerGif(loopCount: Int): RequestListener<GifDrawable>? {
    return object : RequestListener<GifDrawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>?,
            isFirstResource: Boolean
        ) = false

        override fun onResourceReady(
            resource: GifDrawable?,
            model: Any?,
            target: Target<GifDrawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // The loop count is set before the target receives the drawable. A null resource is
            // ignored.
            resource?.setLoopCount(loopCount)
            return false
        }

    }
}
