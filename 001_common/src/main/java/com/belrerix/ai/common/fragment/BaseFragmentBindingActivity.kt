/*
 * Hosts fragments in a container view and turns Failure values into styled snackbars on the
 * window's root view. setLayoutContainer must run before addFragment, because addFragment reads
 * the lateinit container for its id. handleFailure maps each Failure kind to a message, a style
 * and a snackbar length. hideKeyboard closes the soft keyboard using the window token of the
 * focused view.
 */
package com.belrerix.ai.common.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.snackbar.Snackbar
import com.belrerix.ai.common.activity.BaseCommonActivity
import com.belrerix.ai.common.common.androidext.R
import com.belrerix.ai.common.network.Failure
import com.belrerix.ai.common.views.showError
import com.belrerix.ai.common.views.showNeutral
import com.belrerix.ai.common.views.showWarning
import com.belrerix.ai.common.views.snackbar
import com.belrerix.ai.common.views.snackbarWithDismissAction

abstract class BaseFragmentBindingActivity: FragmentActivity(),
    BaseCommonActivity {
    /**
     * Only the view's id is used, as the target container for added fragments. Reading it before
     * setLayoutContainer throws UninitializedPropertyAccessException.
     */
    private lateinit var layoutContainer: View

    fun setLayoutContainer(layout: View) {
        layoutContainer = layout
    }

    fun addFragment(fragment: Fragment) {
        // The container's id must match a view in this activity's layout. commit() schedules the
        // transaction to run later rather than at once, and it throws IllegalStateException if
        // called after the activity's state is saved.
        supportFragmentManager.beginTransaction().add(layoutContainer.id, fragment).commit()
    }

    /**
     * Removal finds the fragment by instance, so it does not depend on layoutContainer being set.
     */
    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commit()
    }

    override fun handleFailure(failure: Failure) {
        // A lost connection gets an indefinite warning that stays until the OK action dismisses
        // it. Every HTTP variant shares the server-error text in error style. CustomError and
        // RoomSqlError show the unavailable text, and any other failure falls to a neutral
        // unknown-error snackbar.
        when (failure) {
            is Failure.NetworkConnection -> showWarning(
                snackbarWithDismissAction(
                    this, window.decorView.rootView,
                    R.string.error_network_connection, Snackbar.LENGTH_INDEFINITE,
                    R.string.button_ok
                )
            )

            is Failure.CustomError -> showWarning(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_unavailable
                )
            )

            is Failure.HttpError -> showError(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_server
                )
            )

            is Failure.HttpErrorInternalServerError -> showError(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_server
                )
            )

            is Failure.HttpErrorForbidden -> showError(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_server
                )
            )

            is Failure.HttpErrorBadRequest -> showError(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_server
                )
            )

            is Failure.HttpErrorUnauthorized -> showError(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_server
                )
            )

            is Failure.RoomSqlError -> showError(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_unavailable
                )
            )

            else -> showNeutral(
                snackbar(
                    this,
                    window.decorView.rootView,
                    R.string.error_unavailable_unknown
                )
            )
        }
    }

    override fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // This makes sure view is non-null, so the window token below can be read without a
            // null check.
            view = View(this)
        }
        // Flags value 0 asks for a plain hide with no extra conditions.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
