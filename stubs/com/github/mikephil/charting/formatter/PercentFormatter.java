// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting): writes a value as a percentage
// with one decimal, e.g. "60.0 %".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
