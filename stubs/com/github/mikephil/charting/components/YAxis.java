// Stands for MPAndroidChart's YAxis (replacement written from the launcher's calls): a vertical axis with its value range.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float axisMinimum;
    /** The top of the range; the chart reads it at each draw and never changes it. */
    public float mAxisMaximum = 100f;

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }
}
