// Stand-in for MPAndroidChart's PieDataSet: a pie's slices with their colours and how their values
// are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace = 0f;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private int valueLineColor = Color.BLACK;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private PercentFormatter valueFormatter;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        this.colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * The library converts the space from dp to pixels and clamps it between 0 and 20. This stub
     * stores the raw number, and PieChart uses it as pixels.
     */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    public void setValueLinePart1OffsetPercentage(float valueLinePart1OffsetPercentage) {
        this.valueLinePart1OffsetPercentage = valueLinePart1OffsetPercentage;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    public void setValueLinePart1Length(float valueLinePart1Length) {
        this.valueLinePart1Length = valueLinePart1Length;
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }

    public void setValueLinePart2Length(float valueLinePart2Length) {
        this.valueLinePart2Length = valueLinePart2Length;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public void setValueLineColor(int valueLineColor) {
        this.valueLineColor = valueLineColor;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setYValuePosition(ValuePosition yValuePosition) {
        this.yValuePosition = yValuePosition;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Only a PercentFormatter is accepted here, where the library takes any value formatter.
     */
    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
