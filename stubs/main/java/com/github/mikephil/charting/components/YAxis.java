// Small stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served in the registries this
// build reaches). Only what the app calls is here.
package com.github.mikephil.charting.components;

/** A y axis. Like the real one it leaves 10% of the data range free above the highest value. */
public class YAxis extends AxisBase {

    private static final float SPACE_TOP_PERCENT = 10f;
    private static final float SPACE_BOTTOM_PERCENT = 10f;

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        float range = Math.abs(max - min);
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min - (range / 100f) * SPACE_BOTTOM_PERCENT;
        mAxisMaximum = max + (range / 100f) * SPACE_TOP_PERCENT;
    }
}
