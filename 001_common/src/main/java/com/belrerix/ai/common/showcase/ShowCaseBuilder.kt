/*
 * Shows up to five tutorial overlays on an Activity, one after another. The Builder takes the
 * first showcase up front and the optional later ones through fluent setters. build() starts the
 * chain by nesting each showcase's display inside the dismissal callback of the one before it. The
 * chain stops at the first null slot, so later slots are skipped even if they are set.
 */
package com.belrerix.ai.common.showcase

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes

class ShowCaseBuilder(
    private val context: Activity,
    private val showCaseOne: ShowCaseView,
    private val showCaseTwo: ShowCaseView? = null,
    private val showCaseThree: ShowCaseView? = null,
    private val showCaseFour: ShowCaseView? = null,
    private val showCaseFive: ShowCaseView? = null
) {

    private constructor(builder: Builder) : this(
        builder.context,
        builder.showCaseOne,
        builder.showCaseTwo,
        builder.showCaseThree,
        builder.showCaseFour,
        builder.showCaseFive
    )

    companion object {
        // Applies the configuration block to a new Builder and shows the chain at once, so the
        // call returns Unit rather than a ShowCaseBuilder.
        inline fun build(context: Activity, viewOne: ShowCaseView, block: Builder.() -> Unit) =
            Builder(context, viewOne).apply(block).build()
    }

    class Builder(
        val context: Activity,
        val showCaseOne: ShowCaseView
    ) {
        /**
         * The private setters mean these slots can only be filled through the fluent methods
         * below.
         */
        var showCaseTwo: ShowCaseView? = null
            private set
        var showCaseThree: ShowCaseView? = null
            private set
        var showCaseFour: ShowCaseView? = null
            private set
        var showCaseFive: ShowCaseView? = null
            private set

        fun showCaseTwo(showCase: ShowCaseView) = apply {
            this.showCaseTwo = showCase
        }

        fun showCaseThree(showCase: ShowCaseView) = apply {
            this.showCaseThree = showCase
        }

        fun showCaseFour(showCase: ShowCaseView) = apply {
            this.showCaseFour = showCase
        }

        fun showCaseFive(showCase: ShowCaseView) = apply {
            this.showCaseFive = showCase
        }

        // Each showcase is shown after the previous one is dismissed
        private fun showCaseFactory() {
            with(context) {
                addShowCase(showCaseOne) {
                    addShowCase(showCaseTwo) {
                        addShowCase(showCaseThree) {
                            addShowCase(showCaseFour) {
                                addShowCase(showCaseFive) {}
                            }
                        }
                    }
                }
            }
        }

        /**
         * With a null view nothing is displayed and invoke never runs, which ends the chain. On
         * dismissal, the next showcase is started before this showcase's own callback runs.
         */
        private fun Activity.addShowCase(view: ShowCaseView?, invoke: () -> Unit) {
            view?.let {
                val target = it.view
                val title = getString(it.title)
                val description = getString(it.content)
                showCaseExtension(target, title, description) {
                    invoke()
                    it.callback?.let { callback -> callback() }
                }
            }
        }

        fun build() {
            showCaseFactory()
            ShowCaseBuilder(this)
        }

    }

    /**
     * title and content are string resource ids, which addShowCase resolves with getString only
     * when the showcase is displayed.
     */
    data class ShowCaseView(
        val view: View,
        @StringRes val title: Int,
        @StringRes val content: Int,
        val callback: (() -> Unit)? = null
    )

}
