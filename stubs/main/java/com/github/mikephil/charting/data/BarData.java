// Small stand-in for MPAndroidChart's BarData (MPAndroidChart is not served in the registries this
// build reaches). Only what the app calls is here, plus getters to read the data back.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data of a bar chart: its data sets and the bar width in x units. */
public class BarData {

    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    /** Bar width in x units (default 0.85). */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** As in the real library, sets the flag on every data set. */
    public void setDrawValues(boolean enabled) {
        for (BarDataSet set : mDataSets) set.setDrawValues(enabled);
    }

    public int getEntryCount() {
        int count = 0;
        for (BarDataSet set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) min = Math.min(min, set.getYMin());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) max = Math.max(max, set.getYMax());
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) max = Math.max(max, set.getXMax());
        return max;
    }
}
