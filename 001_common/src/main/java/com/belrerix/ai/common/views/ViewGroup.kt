/*
 * Inflates a layout using this group as parent, so its layout params apply, and attaches it only
 * when attachToRoot is true.
 */
package com.belrerix.ai.common.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}
