/*
 * Turns a released touch on a body image into a muscle group code. It reads the pixel under the
 * touch from the image view's rendered drawing cache. It then compares that pixel against pairs of
 * resource colors, one for each region and one for its label. The first color within tolerance
 * decides the result, and any other touch yields NO_FIELD.
 */
package club.obvotec.antelopeNative.workout.intensityScreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import android.widget.ImageView

import androidx.core.content.ContextCompat

import club.obvotec.antelopeNative.R

/**
 * Returns a muscle group type 1 to 9 for a body region or one of the text codes below for its
 * label; NO_FIELD means no region.
 */
object ImageTouchHandler {

    /**
     * Text codes 10 to 18 are the muscle group types 1 to 9 plus 9, so they cannot collide with the
     * types returned alongside them.
     */
    const val UPPER_BACK_TEXT = 10
    private const val CHEST_TEXT = 11
    private const val UPPER_ARM_TEXT = 12
    private const val BELLY_TEXT = 13
    private const val BACK_TEXT = 14
    private const val BOTTOM_TEXT = 15
    private const val QUADS_TEXT = 16
    private const val HAMSTRING_TEXT = 17
    private const val CALF_TEXT = 18
    /**
     * Returned for every touch that is not a release and for every pixel that matches none of the
     * colors.
     */
    private const val NO_FIELD = -1


    // Maps the color of the hotspot image under the released touch to a body region
    fun onTouch(touchImage: ImageView, ev: MotionEvent, context: Context): Int {
        val action = ev.action
        // Touch coordinates are relative to the view and are truncated toward zero before the
        // pixel lookup.
        val x = ev.x.toInt()
        val y = ev.y.toInt()

        // Down and move events fall through to NO_FIELD, so only the finger lifting counts as a
        // selection.
        if (action == MotionEvent.ACTION_UP) {
            val hotSpotColor = getHotspotColor(touchImage, x, y)
            // Checks run in a fixed order and the first match wins, so if two resource colors lie
            // within 10 of each other on every channel, the earlier branch always hides the later
            // one.
            if (closeMatch(
                    ContextCompat.getColor(context, R.color.upperArm),
                    hotSpotColor,
                    10
                )
            ) {
                // A region returns its text code minus 9, for example UPPER_ARM_TEXT 12 minus 9
                // gives type 3.
                return UPPER_ARM_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.upperArm_text),
                    hotSpotColor,
                    10
                )
            ) {
                return UPPER_ARM_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.upperBack),
                    hotSpotColor,
                    10
                )
            ) {
                return UPPER_BACK_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.upperBack_text),
                    hotSpotColor,
                    10
                )
            ) {
                return UPPER_BACK_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.back),
                    hotSpotColor,
                    10
                )
            ) {
                return BACK_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.back_text),
                    hotSpotColor,
                    10
                )
            ) {
                return BACK_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.belly),
                    hotSpotColor,
                    10
                )
            ) {
                return BELLY_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.belly_text),
                    hotSpotColor,
                    10
                )
            ) {
                return BELLY_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.chest),
                    hotSpotColor,
                    10
                )
            ) {
                return CHEST_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.chest_text),
                    hotSpotColor,
                    10
                )
            ) {
                return CHEST_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.quats),
                    hotSpotColor,
                    10
                )
            ) {
                return QUADS_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.quats_text),
                    hotSpotColor,
                    10
                )
            ) {
                return QUADS_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.hamstring),
                    hotSpotColor,
                    10
                )
            ) {
                return HAMSTRING_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.hamstring_text),
                    hotSpotColor,
                    10
                )
            ) {
                return HAMSTRING_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.bottom),
                    hotSpotColor,
                    10
                )
            ) {
                return BOTTOM_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.bottom_text),
                    hotSpotColor,
                    10
                )
            ) {
                return BOTTOM_TEXT
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.calvs),
                    hotSpotColor,
                    10
                )
            ) {
                return CALF_TEXT - 9
            } else if (closeMatch(
                    ContextCompat.getColor(context, R.color.calvs_text),
                    hotSpotColor,
                    10
                )
            ) {
                return CALF_TEXT
            }
        }
        // The color branches return directly, so this is reached only on a non-release event or
        // when no color matched.
        return NO_FIELD
    }

    /**
     * Returns 0 when there is no view, a coordinate is negative, the drawing cache is unavailable
     * or the point lies outside the bitmap. Because closeMatch ignores alpha, that 0 still matches
     * any resource color whose red, green and blue are each at most 10.
     */
    private fun getHotspotColor(touchedImage: ImageView?, x: Int, y: Int): Int {
        if (touchedImage == null) {
            return 0
        }
        if (x < 0 || y < 0) {
            return 0
        }
        // The drawing cache holds the view as it is drawn on screen, so the pixel matches what the
        // user touched, including any scaling the view applies.
        touchedImage.isDrawingCacheEnabled = true
        val hotspots = Bitmap.createBitmap(touchedImage.drawingCache ?: return 0)

        // The cache is switched off again once the bitmap has been taken, so it is only enabled
        // for the duration of this lookup.
        touchedImage.isDrawingCacheEnabled = false

        // Guards the upper bounds; getPixel would throw for a point past the right or bottom edge.
        if (x < hotspots.width && y < hotspots.height) {
            return hotspots.getPixel(x, y)
        }

        return 0
    }

    /**
     * Compares only red, green and blue, each allowed to differ by tolerance; for example red 0x10
     * against 0x1A differs by 10 and still matches at tolerance 10.
     */
    private fun closeMatch(color1: Int, color2: Int, tolerance: Int): Boolean {
        return Math.abs(Color.red(color1) - Color.red(color2)) <= tolerance &&
                Math.abs(Color.green(color1) - Color.green(color2)) <= tolerance &&
                Math.abs(Color.blue(color1) - Color.blue(color2)) <= tolerance
    }
}
