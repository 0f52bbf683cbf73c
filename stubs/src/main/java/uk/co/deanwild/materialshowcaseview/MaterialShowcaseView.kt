// Stand-in for MaterialShowcaseView, which no reachable registry serves: a small working
// replacement with only the members that the library calls, its views built in code.
package uk.co.deanwild.materialshowcaseview

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

interface IShowcaseListener {
    fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView?)
    fun onShowcaseDismissed(showcaseView: MaterialShowcaseView?)
}

/**
 * A full-screen overlay in the mask colour with a clear circle around the target, the title and
 * the content text in its middle.
 */
class MaterialShowcaseView private constructor(private val activity: Activity) : LinearLayout(activity) {
    private var target: View? = null
    private var shapePadding = 0
    private var maskColour = Color.argb(0xCC, 0, 0, 0)
    private var dismissOnTouch = false
    private var listener: IShowcaseListener? = null
    private val title = TextView(activity)
    private val content = TextView(activity)
    private val eraser = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(title)
        addView(content)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val layer = canvas.saveLayer(null, null)
        canvas.drawColor(maskColour)
        target?.let {
            // The overlay covers the window from its origin, so window coordinates are its own.
            val origin = IntArray(2).also { point -> it.getLocationInWindow(point) }
            val radius = maxOf(it.width, it.height) / 2f + shapePadding
            canvas.drawCircle(origin[0] + it.width / 2f, origin[1] + it.height / 2f, radius, eraser)
        }
        canvas.restoreToCount(layer)
        super.dispatchDraw(canvas)
    }

    /** Takes every touch, so nothing under the mask is reached while it shows. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (dismissOnTouch && event.action == MotionEvent.ACTION_DOWN) {
            (parent as? ViewGroup)?.removeView(this)
            listener?.onShowcaseDismissed(this)
        }
        return true
    }

    class Builder(activity: Activity) {
        private val showcase = MaterialShowcaseView(activity)

        fun setTarget(target: View) = apply { showcase.target = target }
        fun setTitleText(title: CharSequence) = apply { showcase.title.text = title }
        fun setContentText(content: CharSequence) = apply { showcase.content.text = content }
        fun setShapePadding(padding: Int) = apply { showcase.shapePadding = padding }
        /** The spotlight is always a circle here. */
        fun withCircleShape() = this
        fun setMaskColour(colour: Int) = apply { showcase.maskColour = colour }
        fun setContentTextColor(colour: Int) = apply { showcase.content.setTextColor(colour) }
        fun setTitleTextColor(colour: Int) = apply { showcase.title.setTextColor(colour) }
        fun setDismissOnTouch(dismissOnTouch: Boolean) = apply { showcase.dismissOnTouch = dismissOnTouch }
        fun setListener(listener: IShowcaseListener) = apply { showcase.listener = listener }

        fun show(): MaterialShowcaseView = showcase.apply {
            (activity.window.decorView as ViewGroup).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            listener?.onShowcaseDisplayed(this)
        }
    }
}
