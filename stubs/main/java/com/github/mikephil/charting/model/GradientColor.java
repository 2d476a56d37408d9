// Small stand-in for MPAndroidChart's GradientColor (MPAndroidChart is not served in the
// registries this build reaches).
package com.github.mikephil.charting.model;

/** Start (bar bottom) and end (bar top) colour of a bar gradient. */
public class GradientColor {

    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
