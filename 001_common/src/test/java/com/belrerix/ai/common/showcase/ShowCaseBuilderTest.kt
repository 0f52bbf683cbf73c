/*
 * Checks that ShowCaseBuilder chains up to three spotlights on a plain activity. Each spotlight
 * shows once the one before it is dismissed, and each step's callback runs when that step is
 * dismissed. The steps use framework strings, so the test needs no resources from the library.
 * Dismissal is a touch-down on the showcase that is currently in the decor view.
 */
package com.belrerix.ai.common.showcase

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

@RunWith(RobolectricTestRunner::class)
class ShowCaseBuilderTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val callbacks = mutableListOf<String>()

    private fun step(title: Int, content: Int) =
        ShowCaseBuilder.ShowCaseView(View(activity), title, content) { callbacks += activity.getString(title) }

    private fun showing() = (activity.window.decorView as ViewGroup).children
        .filterIsInstance<MaterialShowcaseView>().singleOrNull()

    /**
     * The showcase's children are its title and content text views, in that order.
     */
    private fun shownTexts() = showing()?.children?.map { (it as TextView).text.toString() }?.toList()

    private fun texts(vararg ids: Int) = ids.map { activity.getString(it) }

    /**
     * A single down event is enough, because the showcase removes itself on touch-down when it is
     * set to dismiss on touch.
     */
    private fun dismiss() = showing()!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

    @Test
    fun `each spotlight shows once the one before is dismissed`() {
        ShowCaseBuilder.build(activity, step(android.R.string.ok, android.R.string.cancel)) {
            showCaseTwo(step(android.R.string.copy, android.R.string.paste))
            showCaseThree(step(android.R.string.cut, android.R.string.selectAll))
        }
        assertEquals(texts(android.R.string.ok, android.R.string.cancel), shownTexts())
        dismiss()
        assertEquals(texts(android.R.string.copy, android.R.string.paste), shownTexts())
        // The first callback has run before the second step is dismissed.
        assertEquals(texts(android.R.string.ok), callbacks)
        dismiss()
        dismiss()
        assertNull(showing())
        assertEquals(texts(android.R.string.ok, android.R.string.copy, android.R.string.cut), callbacks)
    }

    @Test
    fun `the chain ends at a missing second step`() {
        ShowCaseBuilder.build(activity, step(android.R.string.ok, android.R.string.cancel)) {
            // With no second step, the third step never shows, even though it is set.
            showCaseThree(step(android.R.string.cut, android.R.string.selectAll))
        }
        dismiss()
        assertNull(showing())
        assertEquals(texts(android.R.string.ok), callbacks)
    }
}
