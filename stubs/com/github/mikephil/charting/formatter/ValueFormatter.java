// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting): turns a value into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
