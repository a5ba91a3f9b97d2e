package com.cydetec.anchang.entity;

import java.util.Locale;

/**
 * One bar of BarChartView: its name, count with unit, share in percent (value) and bar colour resource.
 */
public class ChartData {

    /** How getValueString writes the share. */
    public enum FormatType {
        /**
         * Integer rounds to a whole percent; Decimal1 and Decimal2 keep one or two places.
         */
        Integer, Decimal1, Decimal2
    }

    private String name;
    private int num;
    private float value;
    private int colorId;
    /**
     * Empty, not null, so a count with no unit set prints with nothing after it.
     */
    private String numUnit = "";

    public ChartData(String name, int num, float value, int colorId) {
        this.name = name;
        this.num = num;
        this.value = value;
        this.colorId = colorId;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public float getValue() {
        return value;
    }

    public int getColorId() {
        return colorId;
    }

    public String getNumUnit() {
        return numUnit;
    }

    public void setNumUnit(String numUnit) {
        this.numUnit = numUnit;
    }

    /** The share as a percent text, e.g. 12.345 as "12.35%" with Decimal2. */
    public String getValueString(FormatType type) {
        // A null type throws NullPointerException here, as a switch cannot take a null enum.
        switch (type) {
            case Integer:
                // Math.round on a float gives an int and rounds half up, so 12.5 shows as "13%".
                return Math.round(value) + "%";
            case Decimal1:
                // Locale.CHINA keeps the decimal point a dot whatever the device locale, and %%
                // writes the percent sign.
                return String.format(Locale.CHINA, "%.1f%%", value);
            default:
                return String.format(Locale.CHINA, "%.2f%%", value);
        }
    }
}
