/*
 * Builds Material snackbars from string resources and shows them with a background colour that
 * marks their kind. Building and showing are separate steps. A caller makes a Snackbar with
 * snackbar or snackbarWithDismissAction, may adjust it, then passes it to showError, showWarning
 * or showNeutral, and each of these goes through showIn.
 */
package com.belrerix.ai.common.views

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.belrerix.ai.common.common.androidext.R
import com.google.android.material.snackbar.Snackbar

fun Activity.snackbar(view: View, @StringRes message: Int): Snackbar = snackbar(this, view, message)

/**
 * The duration is always LENGTH_LONG, and the message is resolved through the context that is
 * passed in.
 */
fun snackbar(context: Context, view: View, @StringRes message: Int): Snackbar =
    Snackbar.make(view, context.getString(message), Snackbar.LENGTH_LONG)

/**
 * The action, labelled actionText, only dismisses the snackbar.
 */
fun snackbarWithDismissAction(
    context: Context,
    view: View,
    @StringRes message: Int,
    duration: Int,
    @StringRes actionText: Int
): Snackbar = Snackbar.make(view, context.getString(message), duration).apply {
    setAction(actionText) { dismiss() }
}

fun showError(snackbar: Snackbar) = snackbar.showIn(R.color.colorError)

fun showWarning(snackbar: Snackbar) = snackbar.showIn(R.color.colorWarning)

fun showNeutral(snackbar: Snackbar) = snackbar.showIn(R.color.colorNeutral)

private fun Snackbar.showIn(@ColorRes background: Int) {
    // The colour replaces the background of the snackbar's own view and is resolved against the
    // snackbar's context; show follows, so the colour is in place before the snackbar appears.
    view.setBackgroundColor(ContextCompat.getColor(context, background))
    show()
}
