// Small stand-in for MPAndroidChart's Legend (MPAndroidChart is not served in the registries this
// build reaches). The app only disables it; the stand-in chart never draws a legend.
package com.github.mikephil.charting.components;

/** The chart's legend component. */
public class Legend extends ComponentBase {
}
