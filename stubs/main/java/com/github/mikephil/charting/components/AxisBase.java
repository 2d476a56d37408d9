// Small stand-in for MPAndroidChart's AxisBase (MPAndroidChart is not served in the registries
// this build reaches). Only what the app calls is here, plus the getters the stand-in chart reads.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/** Base of the x and y axes. */
public abstract class AxisBase extends ComponentBase {

    private ValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private float mAxisLineWidthDp = 1f;
    private int mLabelCount = 6;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;

    /** Decimals of the default labels; the chart sets it from the label interval. */
    public int mDecimals = 0;

    protected boolean mCustomAxisMin = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /** Width of the line along the axis, in dp. */
    public void setAxisLineWidth(float width) {
        mAxisLineWidthDp = width;
    }

    /** Width of the line along the axis, in dp (the real library returns pixels). */
    public float getAxisLineWidth() {
        return mAxisLineWidthDp;
    }

    /** Approximate number of labels, clamped to 2..25 as in the real library. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Smallest interval between two labels; setting it enables granularity. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    /** A custom minimum of the axis instead of one computed from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Sets the axis range from the data's minimum and maximum, keeping a custom minimum. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /** Null resets to the chart's default formatting. */
    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    /** The formatter set, or a default one that prints the value with mDecimals decimals. */
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    StringBuilder pattern = new StringBuilder("###,###,###,##0");
                    if (mDecimals > 0) pattern.append('.');
                    for (int i = 0; i < mDecimals; i++) pattern.append('0');
                    return new DecimalFormat(pattern.toString()).format(value);
                }
            };
        }
        return mValueFormatter;
    }
}
