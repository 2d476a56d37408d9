// Small stand-in for MPAndroidChart's BarEntry (MPAndroidChart is not served in the registries
// this build reaches). Only what the app calls is here.
package com.github.mikephil.charting.data;

/** One bar: its position x and its height y. */
public class BarEntry {

    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
