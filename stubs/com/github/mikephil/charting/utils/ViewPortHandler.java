// Stand-in for the chart library's view port (see BarChart): the stand-in's bars always fill the
// view, so it holds nothing and is only handed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
