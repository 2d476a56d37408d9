// Small stand-in for MPAndroidChart's XAxis (MPAndroidChart is not served in the registries this
// build reaches). Only what the app calls is here.
package com.github.mikephil.charting.components;

/** The x axis; its labels are drawn at TOP by default, as in the real library. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
