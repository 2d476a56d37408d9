// Small stand-in for MPAndroidChart's Description (MPAndroidChart is not served in the registries
// this build reaches). The app only disables it; the stand-in chart never draws a description.
package com.github.mikephil.charting.components;

/** The chart's description text component. */
public class Description extends ComponentBase {
}
