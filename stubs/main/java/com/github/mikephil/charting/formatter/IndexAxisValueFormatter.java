// Small stand-in for MPAndroidChart's IndexAxisValueFormatter (MPAndroidChart is not served in the
// registries this build reaches). Only the constructor the app calls is here, so it holds no label
// texts: as in the real library without texts, every value gives "" unless a subclass overrides.
package com.github.mikephil.charting.formatter;

/** Labels the axis value i with the i-th text. */
public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] mValues = new String[]{};

    public IndexAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length || index != (int) value) {
            return "";
        }
        return mValues[index];
    }
}
