// Stands for MPAndroidChart's ColorTemplate (replacement written from the launcher's calls): preset colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
