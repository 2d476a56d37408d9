/*
 * Shows a bubble with an arrow in a PopupWindow beside a target view. The chained setters only
 * store fields; show posts showNow to the target. showNow measures a TooltipView inside the width
 * left on the chosen side and places the window from the target's location and the position and
 * align settings. It also gives the bubble the target's centre for its arrow. Hiding dismisses the
 * PopupWindow, whose dismiss listener runs onHide.
 */
package club.obvotec.antelopeNative.Util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment

/**
 * A tooltip bubble with an arrow, shown in a PopupWindow next to a target view. Built with on(...),
 * configured with the chained setters and shown with show().
 * Sizes (corner, arrow, distance) are in pixels.
 */
class ViewTooltip private constructor(private val activity: Activity, private val target: View) {

    /**
     * The side of the target on which the bubble appears; the arrow sits on the bubble's side
     * facing the target.
     */
    enum class Position { LEFT, RIGHT, TOP, BOTTOM }

    /**
     * Where the bubble lines up along that side: START matches the target's left or top edge, END
     * its right or bottom edge, and CENTER their middles.
     */
    enum class ALIGN { START, CENTER, END }

    companion object {
        /**
         * In px. With a shadow it is added to the bubble's padding and to the inset of its body,
         * so the shadow has room inside the view.
         */
        private const val SHADOW_RADIUS = 6f
        private const val SHADOW_COLOR = 0x55000000

        @JvmStatic
        fun on(activity: Activity, view: View): ViewTooltip = ViewTooltip(activity, view)

        @JvmStatic
        fun on(fragment: Fragment, view: View): ViewTooltip = ViewTooltip(fragment.activity!!, view)
    }

    private var autoHide = true
    /**
     * In milliseconds, for postDelayed; used only when autoHide is true.
     */
    private var duration = 4000L
    private var clickToHide = true
    private var align = ALIGN.CENTER
    private var position = Position.TOP
    private var text: String = ""
    private var textColor = Color.WHITE
    private var color = Color.BLACK
    /**
     * Corner radius in px. The arrow is also kept this far from the body's ends, so it stays on
     * the straight part of the edge when the edge is long enough.
     */
    private var corner = 30
    private var arrowWidth = 15
    private var arrowHeight = 15
    private var distanceWithView = 0
    private var withShadow = true
    private var onHide: (() -> Unit)? = null

    /**
     * The window last shown. It is null until showNow runs, so hide before that does nothing.
     */
    private var popup: PopupWindow? = null

    fun autoHide(autoHide: Boolean, duration: Long): ViewTooltip {
        this.autoHide = autoHide
        this.duration = duration
        return this
    }

    fun clickToHide(clickToHide: Boolean): ViewTooltip {
        this.clickToHide = clickToHide
        return this
    }

    fun align(align: ALIGN): ViewTooltip {
        this.align = align
        return this
    }

    fun position(position: Position): ViewTooltip {
        this.position = position
        return this
    }

    fun text(text: String): ViewTooltip {
        this.text = text
        return this
    }

    fun textColor(textColor: Int): ViewTooltip {
        this.textColor = textColor
        return this
    }

    fun color(color: Int): ViewTooltip {
        this.color = color
        return this
    }

    fun corner(corner: Int): ViewTooltip {
        this.corner = corner
        return this
    }

    fun arrowWidth(arrowWidth: Int): ViewTooltip {
        this.arrowWidth = arrowWidth
        return this
    }

    fun arrowHeight(arrowHeight: Int): ViewTooltip {
        this.arrowHeight = arrowHeight
        return this
    }

    fun distanceWithView(distance: Int): ViewTooltip {
        this.distanceWithView = distance
        return this
    }

    fun withShadow(withShadow: Boolean): ViewTooltip {
        this.withShadow = withShadow
        return this
    }

    /** Called once when the tooltip is hidden (click, auto hide or dismissal). */
    fun onHide(listener: () -> Unit): ViewTooltip {
        this.onHide = listener
        return this
    }

    /** Shows the tooltip once the target is attached and laid out. */
    fun show(): ViewTooltip {
        // Posting runs showNow after the messages already queued, such as a pending layout, so the
        // target has its size and position.
        target.post { showNow() }
        return this
    }

    private fun hide() {
        popup?.dismiss()
    }

    private fun showNow() {
        // A finishing activity or a target with no window has nowhere to show the popup, so
        // nothing is shown and onHide does not run.
        if (activity.isFinishing || target.windowToken == null) {
            return
        }
        val bubble = TooltipView(activity)
        val targetLocation = IntArray(2)
        target.getLocationInWindow(targetLocation)
        val root = target.rootView
        val rootWidth = root.width
        val rootHeight = root.height
        val margin = distanceWithView

        // Width available for the bubble on the chosen side of the target.
        val maxWidth = when (position) {
            Position.LEFT -> targetLocation[0] - margin
            Position.RIGHT -> rootWidth - targetLocation[0] - target.width - margin
            else -> rootWidth
        }.coerceAtLeast(arrowWidth * 4)
        bubble.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val width = bubble.measuredWidth
        val height = bubble.measuredHeight

        val x: Int
        val y: Int
        when (position) {
            Position.TOP, Position.BOTTOM -> {
                // Example: a target at x = 200 and 100 wide, with a bubble 160 wide and CENTER,
                // gives 200 + (100 - 160) / 2 = 170. The result is then kept on screen; the upper
                // limit is held at 0 or more because coerceIn throws when it is below the lower
                // one.
                x = when (align) {
                    ALIGN.START -> targetLocation[0]
                    ALIGN.CENTER -> targetLocation[0] + (target.width - width) / 2
                    ALIGN.END -> targetLocation[0] + target.width - width
                }.coerceIn(0, (rootWidth - width).coerceAtLeast(0))
                y = if (position == Position.TOP) {
                    targetLocation[1] - height - margin
                } else {
                    targetLocation[1] + target.height + margin
                }
                // In the bubble's own coordinates. In the example, 200 + 50 - 170 = 80, the middle
                // of the 160-wide bubble; when the screen edge pushed x, the arrow shifts to still
                // point at the target.
                bubble.arrowCenter = (targetLocation[0] + target.width / 2f - x)
            }
            Position.LEFT, Position.RIGHT -> {
                x = if (position == Position.LEFT) {
                    targetLocation[0] - width - margin
                } else {
                    targetLocation[0] + target.width + margin
                }
                y = when (align) {
                    ALIGN.START -> targetLocation[1]
                    ALIGN.CENTER -> targetLocation[1] + (target.height - height) / 2
                    ALIGN.END -> targetLocation[1] + target.height - height
                }.coerceIn(0, (rootHeight - height).coerceAtLeast(0))
                bubble.arrowCenter = (targetLocation[1] + target.height / 2f - y)
            }
        }

        val window = PopupWindow(bubble, width, height, false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Without clipping, the window keeps the computed x and y even when they reach past the
        // screen edge.
        window.isClippingEnabled = false
        window.setOnDismissListener { onHide?.invoke() }
        if (clickToHide) {
            bubble.setOnClickListener { hide() }
        }
        // Stored before showing, so that hide, from a click or the timer, dismisses this window.
        popup = window
        window.showAtLocation(target, Gravity.NO_GRAVITY, x, y)
        if (autoHide) {
            bubble.postDelayed({ hide() }, duration)
        }
    }

    /** The bubble: text with padding, drawn over a rounded rectangle with an arrow on one side. */
    @SuppressLint("ViewConstructor", "AppCompatCustomView")
    private inner class TooltipView(context: Context) : TextView(context) {

        /**
         * The target's centre along the arrow's edge, in this view's coordinates; showNow sets it
         * before the window is shown.
         */
        var arrowCenter = 0f
        private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val bubblePath = Path()
        private val shadow = if (withShadow) SHADOW_RADIUS.toInt() else 0

        init {
            text = this@ViewTooltip.text
            setTextColor(textColor)
            bubblePaint.color = color
            bubblePaint.style = Paint.Style.FILL
            if (withShadow) {
                bubblePaint.setShadowLayer(SHADOW_RADIUS, 0f, SHADOW_RADIUS / 3f, SHADOW_COLOR)
                // A shadow layer on shapes is not drawn with hardware acceleration before API 28,
                // hence the software layer.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            val density = resources.displayMetrics.density
            // Example at density 2 with a shadow: 24 + 6 = 30 px across and 16 + 6 = 22 px up and
            // down. arrowHeight is added on the side that carries the arrow.
            val padH = (12 * density).toInt() + shadow
            val padV = (8 * density).toInt() + shadow
            setPadding(
                padH + if (position == Position.RIGHT) arrowHeight else 0,
                padV + if (position == Position.BOTTOM) arrowHeight else 0,
                padH + if (position == Position.LEFT) arrowHeight else 0,
                padV + if (position == Position.TOP) arrowHeight else 0
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        override fun onDraw(canvas: Canvas) {
            val s = shadow.toFloat()
            // The body is inset by the shadow and then shortened by arrowHeight on the arrow's
            // side, which leaves that strip for the arrow.
            val rect = RectF(s, s, width - s, height - s)
            when (position) {
                Position.TOP -> rect.bottom -= arrowHeight
                Position.BOTTOM -> rect.top += arrowHeight
                Position.LEFT -> rect.right -= arrowHeight
                Position.RIGHT -> rect.left += arrowHeight
            }
            bubblePath.reset()
            bubblePath.addRoundRect(rect, corner.toFloat(), corner.toFloat(), Path.Direction.CW)
            // The arrow stays on the bubble's straight edge, pointing at the target's centre.
            val half = arrowWidth / 2f
            when (position) {
                Position.TOP, Position.BOTTOM -> {
                    val c = arrowPosition(rect.left + corner + half, rect.right - corner - half)
                    val base = if (position == Position.TOP) rect.bottom else rect.top
                    // The tip lies arrowHeight beyond the body, toward the target: below it for
                    // TOP and above it for BOTTOM.
                    val tip = if (position == Position.TOP) base + arrowHeight else base - arrowHeight
                    bubblePath.moveTo(c - half, base)
                    bubblePath.lineTo(c, tip)
                    bubblePath.lineTo(c + half, base)
                    bubblePath.close()
                }
                Position.LEFT, Position.RIGHT -> {
                    val c = arrowPosition(rect.top + corner + half, rect.bottom - corner - half)
                    val base = if (position == Position.LEFT) rect.right else rect.left
                    val tip = if (position == Position.LEFT) base + arrowHeight else base - arrowHeight
                    bubblePath.moveTo(base, c - half)
                    bubblePath.lineTo(tip, c)
                    bubblePath.lineTo(base, c + half)
                    bubblePath.close()
                }
            }
            // The bubble is painted first so that super.onDraw puts the text on top of it.
            canvas.drawPath(bubblePath, bubblePaint)
            super.onDraw(canvas)
        }

        /** arrowCenter kept between min and max; the middle when the edge is too short for both. */
        private fun arrowPosition(min: Float, max: Float): Float =
            if (min > max) (min + max) / 2f else arrowCenter.coerceIn(min, max)
    }
}
