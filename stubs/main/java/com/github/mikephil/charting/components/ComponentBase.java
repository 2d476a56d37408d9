// Small stand-in for MPAndroidChart's ComponentBase (MPAndroidChart is not served in the
// registries this build reaches). Only what the app calls is here.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Base of the chart's components (axes, description, legend): enabled flag and text colour. */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
