// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting): the slices of a pie with their
// colours and where their value labels go.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    final List<PieEntry> entries;
    final String label;
    List<Integer> colors = new ArrayList<>();
    float valueLinePart1OffsetPercentage = 75f;
    int valueLineColor = Color.BLACK;
    ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<PieEntry>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    /** Slice i takes colour i (repeating if there are fewer colours). */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Where the line to an outside value label starts, in percent of the radius. */
    public void setValueLinePart1OffsetPercentage(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }
}
