// Stand-in for the chart library's colour sets (see BarChart): five plain colours set apart.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(220, 60, 60), Color.rgb(240, 150, 30), Color.rgb(230, 210, 40),
            Color.rgb(70, 170, 80), Color.rgb(60, 110, 200)
    };
}
