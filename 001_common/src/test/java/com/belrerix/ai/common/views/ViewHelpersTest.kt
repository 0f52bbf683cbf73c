/*
 * Checks three view helpers: inflate into a parent, the span-size lookup and the debouncing search
 * listener. The activity's controller is kept so the last test can destroy the activity. It then
 * checks that the listener, tied to that lifecycle, forwards nothing afterwards. idleFor advances
 * the main looper's clock by a set number of milliseconds, and that is how the 500 ms wait is
 * measured.
 */
package com.belrerix.ai.common.views

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun `inflate gives the parent's layout params and attaches only when asked`() {
        val parent = FrameLayout(activity)
        // Without attaching, the view still gets the parent's type of layout params but is not
        // added to the parent.
        val view = parent.inflate(android.R.layout.simple_list_item_1)
        assertTrue(view.layoutParams is FrameLayout.LayoutParams)
        assertEquals(0, parent.childCount)
        assertSame(parent, parent.inflate(android.R.layout.simple_list_item_1, true))
        assertEquals(1, parent.childCount)
    }

    @Test
    fun `span sizes repeat 3, 5, 4, 4`() {
        val lookup = customSpanSizeLookup()
        // Positions 0 to 7 cover the 3, 5, 4, 4 cycle twice.
        assertEquals(listOf(3, 5, 4, 4, 3, 5, 4, 4), (0..7).map(lookup::getSpanSize))
    }

    @Test
    fun `search text is forwarded once it has stayed 500 ms, and not after destroy`() {
        val received = mutableListOf<String>()
        val search = SearchView(activity)
        search.setOnQueryTextListener(DebouncingQueryTextListener(activity.lifecycle) { received += it })
        search.setQuery("a", false)
        idleFor(300)
        // Typing ab at 300 ms restarts the wait, so nothing has been sent at 799 ms, and only ab
        // is sent at 800 ms.
        search.setQuery("ab", false)
        idleFor(499)
        assertEquals(emptyList<String>(), received)
        idleFor(1)
        assertEquals(listOf("ab"), received)
        search.setQuery("abc", false)
        // abc is still waiting when the lifecycle is destroyed, and it stays unsent after the 500
        // ms have passed.
        controller.pause().stop().destroy()
        idleFor(1000)
        assertEquals(listOf("ab"), received)
    }
}
