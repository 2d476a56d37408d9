// Small stand-in for MPAndroidChart's BarDataSet (MPAndroidChart is not served in the registries
// this build reaches). Only what the app calls is here, plus getters to read the data back.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of bars drawn in one colour (or gradient). */
public class BarDataSet {

    private final List<BarEntry> mValues;
    private final int mColor = Color.rgb(140, 234, 255);
    private GradientColor mGradientColor = null;
    private boolean mDrawValues = true;

    public BarDataSet(List<BarEntry> yVals, String label) {
        // The label is dropped here, while the real data set keeps it and returns it from
        // getLabel.
        mValues = yVals == null ? new ArrayList<BarEntry>() : yVals;
    }

    public List<BarEntry> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    /** The bar colour: the real library's default, since the app sets only a gradient. */
    public int getColor() {
        return mColor;
    }

    /** Bars go from startColor at the bottom to endColor at the top. */
    public void setGradientColor(int startColor, int endColor) {
        mGradientColor = new GradientColor(startColor, endColor);
    }

    /** The gradient set, or null. */
    public GradientColor getGradientColor() {
        return mGradientColor;
    }

    /** Whether the value of each bar is drawn above it. */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mValues) min = Math.min(min, e.getY());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mValues) max = Math.max(max, e.getY());
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mValues) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mValues) max = Math.max(max, e.getX());
        return max;
    }
}
