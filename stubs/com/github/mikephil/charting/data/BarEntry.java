// Stand-in for the chart library's bar entry (see BarChart): x is the bar's place, y its height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
