// Stand-in for MPAndroidChart's PercentFormatter: writes a value with one decimal, followed by " %"
// when its chart shows percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    public String getFormattedValue(float value) {
        String text = format.format(value);
        return chart != null && chart.getUsePercentValues() ? text + " %" : text;
    }
}
