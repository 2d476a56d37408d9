/*
 * A card that only inflates a fixed layout into itself, with no corner-overlap padding and a
 * transparent background set once at construction; it has no setup method, so all its content
 * comes from the layout.
 */
package club.obvotec.antelopeNative.home

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import club.obvotec.antelopeNative.R

class CustomBoxTextHomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs) {

    init {
        View.inflate(context, R.layout.custom_box_text_home_view, this)
        this.preventCornerOverlap = false
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }
}
