// Small stand-in for MPAndroidChart's ValueFormatter (MPAndroidChart is not served in the
// registries this build reaches). Only what the app calls is here.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns axis values into label texts; override getAxisLabel or getFormattedValue. */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** The label drawn on an axis at the given value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
