/*
 * A card that shows a title, a value, a subtitle and an icon, plus an optional info icon that
 * opens a dialog. The layout is inflated at construction, and setupView must be called afterwards
 * to fill it. Every call rewrites all fields and sets the info icon's visibility again, so the
 * view can be reused with new data.
 */
package club.obvotec.antelopeNative.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import club.obvotec.antelopeNative.R

class TimeCardWorkoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.saved_time_workout_view, this)
        this.preventCornerOverlap = false
    }

    /**
     * icTimer is a drawable resource id; ContextCompat.getDrawable throws
     * Resources.NotFoundException if the id does not exist.
     */
    fun setupView(
        title: String,
        value: String,
        subtitle: String,
        icTimer: Int,
        showInfoMessage: String? = null
    ) {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

        findViewById<TextView>(R.id.tv_title_time_card).text = title
        findViewById<TextView>(R.id.tv_value_time_card).text = value
        findViewById<TextView>(R.id.tv_subtitle_time_card).text = subtitle
        findViewById<ImageView>(R.id.img_view).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                icTimer
            )
        )

        // A null message hides the info icon, so there is nothing to tap. Any non-null string,
        // even an empty one, shows the icon.
        if(showInfoMessage == null) {
            findViewById<ImageView>(R.id.img_info_time_card).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.img_info_time_card).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_info_time_card).setOnClickListener {
                // Each tap builds and shows a new dialog with the message captured when setupView
                // ran. A later setupView call replaces this listener.
                AlertDialog.Builder(context)
                    .setTitle("Information")
                    .setMessage(showInfoMessage)

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                    }

                    .show()
            }
        }
    }
}
