// Stand-in for the chart library, which is not served here: a plain view with only the members
// the app calls. It draws one plain bar per entry, scaled to the largest value and coloured from
// the data set's colours, with the value formatter's text above each bar and the x axis
// formatter's text below it. Bars always fit the width, and animateY draws at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setFitBars(boolean fitBars) {
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().length == 0) {
            return;
        }
        BarDataSet set = data.getDataSets()[0];
        List<? extends Entry> entries = set.getEntries();
        float textSize = xAxis.getTextSize() * getResources().getDisplayMetrics().density;
        float top = textSize * 2;
        float bottom = getHeight() - textSize * 2;
        float slot = getWidth() / (float) Math.max(1, entries.size());
        float max = 0;
        for (Entry entry : entries) {
            max = Math.max(max, entry.getY());
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float center = slot * i + slot / 2;
            float height = max > 0 ? (bottom - top) * entry.getY() / max : 0;
            paint.setColor(set.getColors()[i % set.getColors().length]);
            canvas.drawRect(center - slot * data.getBarWidth() / 2, bottom - height,
                    center + slot * data.getBarWidth() / 2, bottom, paint);
            paint.setColor(Color.DKGRAY);
            String value = set.getValueFormatter() == null ? String.valueOf(entry.getY())
                    : set.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, viewPortHandler);
            canvas.drawText(value, center, bottom - height - textSize / 2, paint);
            String label = xAxis.getValueFormatter() == null ? String.valueOf(entry.getX())
                    : xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis);
            canvas.drawText(label, center, bottom + textSize * 1.5f, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
    }
}
