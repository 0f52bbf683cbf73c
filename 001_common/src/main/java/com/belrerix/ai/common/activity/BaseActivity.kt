/*
 * Provides an abstract AppCompatActivity base that hides the action bar on creation, hosts
 * fragments in a container view the subclass registers, and turns Failure values into snackbar
 * messages. A subclass must call setLayoutContainer before addFragment, because both use the
 * lateinit container. removeFragment does not need the container. Keyboard hiding works from
 * whichever view has focus at the time.
 */
package com.belrerix.ai.common.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.belrerix.ai.common.common.androidext.R
import com.belrerix.ai.common.network.Failure
import com.belrerix.ai.common.views.showError
import com.belrerix.ai.common.views.showNeutral
import com.belrerix.ai.common.views.showWarning
import com.belrerix.ai.common.views.snackbar

abstract class BaseActivity : AppCompatActivity(), BaseCommonActivity {

    /**
     * Only its id is used, as the target of fragment adds. It stays unset until setLayoutContainer
     * runs, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var layoutContainer: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every subclass starts with its action bar hidden, so a subclass that wants one must show
        // it again.
        hideToolbar()
    }


    fun setLayoutContainer(layout: View) {
        layoutContainer = layout
    }

    fun addFragment(fragment: Fragment) {
        // commit() schedules the transaction instead of running it at once. It throws
        // IllegalStateException if it is called after the activity's state has been saved.
        supportFragmentManager.beginTransaction()
                .add(layoutContainer.id, fragment)
                .commit()
    }

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
    }

    override fun handleFailure(failure: Failure) {


        // The first matching branch wins, and Failure types not listed fall to a neutral
        // unknown-error snackbar. All HTTP cases share the server message, CustomError is shown as
        // a warning, and RoomSqlError shows the unavailable message as an error.
        when (failure) {
            is Failure.NetworkConnection -> showError(snackbar(
                    window.decorView.rootView,
                    R.string.error_network_connection))

            is Failure.CustomError -> showWarning(snackbar(
                    window.decorView.rootView,
                    R.string.error_unavailable))

            is Failure.HttpError -> showError(snackbar(
                    window.decorView.rootView,
                    R.string.error_server))


            is Failure.HttpErrorInternalServerError -> showError(snackbar(
                    window.decorView.rootView,
                    R.string.error_server))

            is Failure.HttpErrorForbidden -> showError(snackbar(
                    window.decorView.rootView,
                    R.string.error_server))

            is Failure.HttpErrorBadRequest -> showError(snackbar(
                    window.decorView.rootView,
                    R.string.error_server))

            is Failure.HttpErrorUnauthorized -> showError(snackbar(
                    window.decorView.rootView,
                    R.string.error_server))

            is Failure.RoomSqlError -> showError(snackbar(
                    window.decorView.rootView,
                    R.string.error_unavailable))

            else -> showNeutral(snackbar(
                    window.decorView.rootView,
                    R.string.error_unavailable_unknown))

        }
    }


    /**
     * Uses the focused view's window token, or a new unattached View's token when nothing has
     * focus; flag 0 asks for no special hide behaviour.
     */
    override fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }


    private fun hideToolbar() {
        // The ?. skips the call when the theme gives no action bar and supportActionBar is null.
        supportActionBar?.hide()
    }


}
