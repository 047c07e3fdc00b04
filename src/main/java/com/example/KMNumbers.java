/*
 * Turns a view count into a short label with at most one decimal and a K or M suffix, truncating
 * instead of rounding; counts below 1000, negatives included, are printed as they are.
 */
package com.example;

/**
 * Short view counts: 999, 1.2K, 2M.
 */
public class KMNumbers {

    public static String formatNumbers(long number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        if (number < 1000000) {
            // Dividing by 100 gives the count in tenths of a thousand, so 1234 becomes 12 and
            // prints as 1.2K, and 999999 becomes 9999 and prints as 999.9K.
            return shorten(number / 100, "K");
        }
        return shorten(number / 100000, "M");
    }

    // tenths is the number in tenths of the unit, cut (not rounded) to one decimal
    private static String shorten(long tenths, String unit) {
        if (tenths % 10 == 0) {
            return tenths / 10 + unit;
        }
        return tenths / 10 + "." + tenths % 10 + unit;
    }
}
