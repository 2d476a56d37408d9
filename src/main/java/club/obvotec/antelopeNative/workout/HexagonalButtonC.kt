/*
 * A ConstraintLayout that inflates the hexagon button layout and sets its label from the
 * HexagonalButtonC text attribute. It switches among three looks by swapping the container's
 * background drawable and the label's text color. The state field records which setter ran last.
 * The lambda setOnClickListener overloads View's own and attaches only to the inner label, while
 * the container gets an empty listener.
 */
package club.obvotec.antelopeNative.workout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import club.obvotec.antelopeNative.R

class HexagonalButtonC @JvmOverloads constructor(context: Context, private val attrs : AttributeSet? = null, defStyleAttr : Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Starts as DISABLE, but the drawable and colors stay as the layout defines them until a
     * set...State method runs.
     */
    var state = State.DISABLE

    enum class State {
        ENABLE,
        DISABLE,
        PAUSED
    }

    init {
        // Inflation has to come first, because customView looks up tv_text and container among the
        // inflated children.
        View.inflate(context, R.layout.hexagonal_button, this)
        customView()
    }

    private fun customView() {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.HexagonalButtonC,0,0)
        try {
            val text = attributes.getString(R.styleable.HexagonalButtonC_text)
            findViewById<TextView>(R.id.tv_text).text = text
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading or assigning the
            // text throws.
            attributes.recycle()
        }
        // An empty listener still makes the container clickable, so touches outside the label
        // reach no action.
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener{}
    }
    fun setEnableState() {
        state = State.ENABLE
        findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(R.drawable.ic_hexagon_enable)
        findViewById<TextView>(R.id.tv_text).setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }

    fun setDisableState() {
        state = State.DISABLE
        findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(R.drawable.ic_hexagon_disable)
        findViewById<TextView>(R.id.tv_text).setTextColor(ContextCompat.getColor(context, R.color.black))
    }

    fun setPausedState() {
        state = State.PAUSED
        findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(R.drawable.ic_hexagon_paused)
        findViewById<TextView>(R.id.tv_text).setTextColor(ContextCompat.getColor(context, R.color.black))
    }

    fun setOnClickListener(action: (() -> Unit)){
        findViewById<TextView>(R.id.tv_text).setOnClickListener {
            action()
        }
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.tv_text).text = text
    }

}
