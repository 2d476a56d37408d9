/*
 * Draws a text within a Drawable's bounds through a cached StaticLayout. Every setter changes the
 * paint or a field, rebuilds the layout with measure and then calls invalidateSelf so the host
 * redraws; a bounds change only rebuilds the layout. draw needs a layout to exist, and the
 * constructor provides one by calling setTextSize.
 */
package club.obvotec.antelopeNative.Util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A drawable that draws a text inside its bounds, wrapped to the bounds' width; it can be put on a
 * view's overlay to show a message over the view.
 */
public class TextDrawable extends Drawable {

    private final Context context;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout textLayout;

    /**
     * Takes the default colour of the theme's textColorPrimary, or opaque black when the theme
     * gives none.
     */
    public TextDrawable(Context context) {
        this.context = context;
        // Default colour and size of the theme's primary text.
        TypedArray attributes = context.obtainStyledAttributes(
                new int[]{android.R.attr.textColorPrimary});
        ColorStateList colors = attributes.getColorStateList(0);
        attributes.recycle();
        textPaint.setColor(colors != null ? colors.getDefaultColor() : 0xFF000000);
        setTextSize(15);
    }

    /** The text to draw; the layout is rebuilt and the drawable redrawn. */
    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        measure();
        invalidateSelf();
    }

    public void setTextAlign(Layout.Alignment align) {
        this.textAlign = align;
        measure();
        invalidateSelf();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // Converted with the display's scaled density, so 15 sp at a scaled density of 2 becomes
        // 30 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()));
        measure();
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        measure();
    }

    /**
     * Wraps at the bounds' width. Before bounds are set it uses the text's width on one line, and
     * an empty text, which measures 0, is laid out 1 px wide.
     */
    private void measure() {
        Rect bounds = getBounds();
        int width = bounds.width() > 0 ? bounds.width()
                : (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        textLayout = new StaticLayout(text, textPaint, Math.max(width, 1), textAlign, 1f, 0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving and restoring keeps the translation from reaching whatever is drawn on the canvas
        // after this drawable.
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        textLayout.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the glyphs are painted; the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
