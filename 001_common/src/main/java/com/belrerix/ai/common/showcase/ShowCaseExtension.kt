/*
 * Displays one circular highlight over a target view, with white title and content text on a mask
 * colour taken from resources. It calls the callback when the user dismisses the highlight, which
 * is how ShowCaseBuilder moves to the next showcase.
 */
package com.belrerix.ai.common.showcase

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.belrerix.ai.common.common.androidext.R
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

fun Activity.showCaseExtension(
    targetView: View,
    title: String,
    content: String,
    callback: () -> Unit
) {
    // Dismiss-on-touch lets any tap close the overlay, and that fires the listener's dismissal
    // hook.
    val builder = MaterialShowcaseView.Builder(this)
        .setTarget(targetView)
        .setTitleText(title)
        .setContentText(content)
        .setShapePadding(SHAPE_PADDING)
        .withCircleShape()
        .setMaskColour(ContextCompat.getColor(this, R.color.colorBackgroundShowcase))
        .setContentTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        .setTitleTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        .setDismissOnTouch(true)
        .setListener(object : IShowcaseListener {
            override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView?) {}

            // The callback runs only on dismissal, not when the showcase is displayed.
            override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView?) {
                callback()
            }
        })
    builder.show()
}

/**
 * Extra padding around the target inside the circular highlight.
 */
private const val SHAPE_PADDING = 5
