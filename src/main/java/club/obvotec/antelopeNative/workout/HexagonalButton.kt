/*
 * A button that draws itself clipped to a hexagon and accepts only touches that land inside it.
 * onMeasure reads the view size, derives the radius from the height and rebuilds two paths: an
 * outer hexagon and an inner one 5 pixels smaller. onDraw clips to these paths in turn, paints
 * them, and then rebuilds the Region that onTouchEvent tests against, so a draw must happen before
 * the first touch.
 */
package club.obvotec.antelopeNative.workout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatButton

class HexagonalButton
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatButton(context, attrs, defStyle) {
    private lateinit var hexagonPath: Path
    private lateinit var hexagonBorderPath: Path
    private var radius: Float = 0.toFloat()
    private var width: Float = 0.toFloat()
    private var height: Float = 0.toFloat()
    private var maskColor: Int = 0
    private lateinit var region:Region

    init {
        init()
    }

    private fun init() {
        hexagonPath = Path()
        hexagonBorderPath = Path()
        maskColor = -0xfe0089
    }

    fun setRadius(r: Float) {
        radius = r
        calculatePath()
    }

    fun setMaskColor(color: Int) {
        maskColor = color
        invalidate()
    }

    private fun calculatePath() {
        // Hexagon with corners at top and bottom: the side corners sit sqrt(3)/2·radius left and
        // right of the centre and radius/2 above or below it. For example, a radius of 40 gives
        // offsets of about 34.64 and 20.
        val bigR = (Math.sqrt(3.0) * radius / 2.0).toFloat()
        val smallR = radius / 2
        val w = width / 2
        val h = height / 2
        hexagonPath.reset()
        hexagonBorderPath.reset()
        // big mask
        hexagonPath.moveTo(w, h + radius) // START --- begin
        hexagonPath.lineTo(w - bigR, h + smallR)
        hexagonPath.lineTo(w - bigR, h - smallR)
        hexagonPath.lineTo(w, h - radius)
        hexagonPath.lineTo(w + bigR, h - smallR)
        hexagonPath.lineTo(w + bigR, h + smallR)
        hexagonPath.moveTo(w, h + radius) // END...
        // end big mask
        // small transparent border
        val radius = radius - 5
        val bigR2 = (Math.sqrt(3.0) * radius / 2.0).toFloat()
        val smallR2 = radius / 2
        hexagonBorderPath.moveTo(w, h + radius) // START --- begin
        hexagonBorderPath.lineTo(w - bigR2, h + smallR2)
        hexagonBorderPath.lineTo(w - bigR2, h - smallR2)
        hexagonBorderPath.lineTo(w, h - radius)
        hexagonBorderPath.lineTo(w + bigR2, h - smallR2)
        hexagonBorderPath.lineTo(w + bigR2, h + smallR2)
        hexagonBorderPath.moveTo(w, h + radius) // END...
        // end transparent border
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        // clear old masked area -- hexagonBorderPath
        c.clipPath(hexagonBorderPath, Region.Op.INTERSECT)
        c.drawColor(Color.WHITE)
        c.save()
        // mask -- hexagonPath
        c.clipPath(hexagonPath, Region.Op.INTERSECT)
        c.drawColor(Color.BLACK)
        c.save()
        // fill the clipped area
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        c.drawPaint(paint)
        paint.color = Color.BLACK
        paint.textSize = 20F
        c.drawText("Some Text", 16F, height/2, paint)
        // touchable region of the hexagon
        val rectF = RectF()
        hexagonPath.computeBounds(rectF, true)
        region = Region()
        region.setPath(hexagonPath,
            Region(rectF.left.toInt(),rectF.top.toInt(),rectF.right.toInt(),rectF.bottom.toInt()))

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        height = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        // Keeps 10 pixels of margin below half the height; a height of 100 gives a radius of 40.
        radius = height / 2 - 10
        calculatePath()
    }

    override fun onTouchEvent(event: MotionEvent) : Boolean {
        val touchPoint = Point()
        touchPoint.x = event.x.toInt()
        touchPoint.y = event.y.toInt()

        invalidate()

        Log.d("TAG", "point: $touchPoint")
        // Returning false outside the hexagon leaves the event to views beneath it, and returning
        // true inside consumes it; the superclass handler is never called.
        if (region.contains(touchPoint.x, touchPoint.y)) {
            Log.d("TAG", "Touch IN")
            return true
        } else {
            Log.d("TAG", "Touch OUT")
            return false
        }
    }
}
