// Stand-in for the chart library's bar data (see BarChart).
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet[] dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public BarDataSet[] getDataSets() {
        return dataSets;
    }

    /** The share of each bar's slot that the bar fills. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
