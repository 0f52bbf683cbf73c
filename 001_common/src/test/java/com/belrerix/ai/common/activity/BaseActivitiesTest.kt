/*
 * Checks the behaviour that three base activity classes share, running every test in
 * BaseActivitiesTest once per class through Robolectric's parameterized runner. Each test builds a
 * fresh activity with start and drives it through FragmentHost: adding and removing fragments in a
 * chosen container, the snackbar each Failure shows, and hiding the soft keyboard. After each
 * action, idleFor runs the main looper's queued work, and with a number of seconds its delayed
 * work, before the result is checked. BaseActivityTest separately checks the action bar.
 */
package com.belrerix.ai.common.activity

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrerix.ai.common.common.androidext.R
import com.belrerix.ai.common.network.Failure
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The members that the three base activities share outside BaseCommonActivity. */
interface FragmentHost : BaseCommonActivity {
    fun setLayoutContainer(layout: View)
    fun addFragment(fragment: Fragment)
    fun removeFragment(fragment: Fragment)
}

/**
 * The bodies are empty, so each base activity already provides every FragmentHost member, and the
 * tests reach those members through the interface.
 */
class PlainActivity : BaseActivity(), FragmentHost
class BindingActivity : BaseFragmentBindingActivity(), FragmentHost
/**
 * This is a same-named class from the fragment package; the tests single it out through
 * inFragmentHost.
 */
class FragmentBindingActivity : com.belrerix.ai.common.fragment.BaseFragmentBindingActivity(), FragmentHost

private fun idleFor(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

@RunWith(ParameterizedRobolectricTestRunner::class)
class BaseActivitiesTest(private val type: Class<out FragmentActivity>) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun hosts() = listOf(PlainActivity::class.java, BindingActivity::class.java, FragmentBindingActivity::class.java)
    }

    // Only this host differs in the shown tests: it shows a lost connection in the warning colour,
    // with an OK action that keeps the snackbar up.
    private val inFragmentHost = type == FragmentBindingActivity::class.java

    // setup takes the activity through create, start and resume, so it is on screen when each test
    // begins.
    private fun start(): FragmentActivity = Robolectric.buildActivity(type).setup().get()

    @Test
    fun `a fragment goes into the container and out again`() {
        val activity = start()
        // The container gets an id because a fragment placed into a view is found by that view's
        // id.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // A Fragment given a layout id inflates that layout itself, so it has a view that can land
        // in the container.
        val fragment = Fragment(android.R.layout.simple_list_item_1)
        (activity as FragmentHost).setLayoutContainer(container)
        activity.addFragment(fragment)
        // Fragment transactions run on the main looper, so the container stays empty until it is
        // idled.
        idleFor()
        assertEquals(fragment.view, container.getChildAt(0))
        activity.removeFragment(fragment)
        idleFor()
        assertEquals(0, container.childCount)
    }

    @Test
    fun `each failure shows its message in its look`() {
        val error = Exception()
        val serverError = R.string.error_server to R.color.colorError
        // Maps each failure to its expected pair of message and background colour. For example,
        // NetworkConnection expects the connection message in the warning colour in the fragment
        // host and in the error colour elsewhere. Every HTTP failure except not-found shares the
        // server message in the error colour.
        mapOf(
            Failure.NetworkConnection to (R.string.error_network_connection to
                    if (inFragmentHost) R.color.colorWarning else R.color.colorError),
            Failure.CustomError to (R.string.error_unavailable to R.color.colorWarning),
            Failure.HttpError(error) to serverError,
            Failure.HttpErrorInternalServerError(error) to serverError,
            Failure.HttpErrorForbidden(error) to serverError,
            Failure.HttpErrorBadRequest(error) to serverError,
            Failure.HttpErrorUnauthorized(error) to serverError,
            Failure.RoomSqlError(error) to (R.string.error_unavailable to R.color.colorError),
            Failure.HttpErrorNotFound(error) to (R.string.error_unavailable_unknown to R.color.colorNeutral)
        ).forEach { (failure, look) ->
            val activity = start()
            (activity as FragmentHost).handleFailure(failure)
            idleFor()
            // The Material snackbar layout names its text view snackbar_text, so the message can
            // be found from the activity.
            val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
            assertEquals(activity.getString(look.first), text.text.toString())
            // showIn colours the snackbar's own view, which is two levels above the text: the text
            // sits in the content layout, which sits in the snackbar layout.
            assertEquals(activity.getColor(look.second), ((text.parent.parent as View).background as ColorDrawable).color)
        }
    }

    @Test
    fun `a lost connection stays with an OK action only in the fragment host`() {
        val activity = start()
        (activity as FragmentHost).handleFailure(Failure.NetworkConnection)
        // Ten seconds passes the long duration, so a snackbar that is still there is one that
        // stays until dismissed.
        idleFor(10)
        val action = activity.findViewById<Button>(com.google.android.material.R.id.snackbar_action)
        assertEquals(inFragmentHost, action?.isShown == true)
        if (inFragmentHost) {
            assertEquals(activity.getString(R.string.button_ok), action!!.text.toString())
            action.performClick()
            // One second lets the dismissal finish and the snackbar leave the view tree.
            idleFor(1)
            assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text))
        }
    }

    @Test
    fun `hideKeyboard hides the keyboard that a focused field showed`() {
        val activity = start()
        val field = EditText(activity)
        activity.setContentView(field)
        field.requestFocus()
        val keyboard = activity.getSystemService(InputMethodManager::class.java)!!
        // Robolectric's InputMethodManager shadow records whether the soft input is shown, so both
        // states can be read back.
        keyboard.showSoftInput(field, 0)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        (activity as FragmentHost).hideKeyboard()
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @Test
    fun `the action bar of the theme starts hidden`() {
        // supportActionBar is non-null, so the activity has an action bar; the test requires only
        // that it is not showing.
        val actionBar = Robolectric.buildActivity(PlainActivity::class.java).setup().get().supportActionBar
        assertFalse(actionBar!!.isShowing)
    }
}
