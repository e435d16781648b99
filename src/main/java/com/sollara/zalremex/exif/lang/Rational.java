/*
 * Both parts are long so unsigned 32-bit values fit. A zero denominator reads as 0.
 */
package com.sollara.zalremex.exif.lang;

/**
 * A TIFF rational: numerator over denominator.
 */
public class Rational {
    public final long numerator;
    public final long denominator;

    public Rational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public double doubleValue() {
        return denominator == 0 ? 0 : (double) numerator / denominator;
    }

    public int intValue() {
        // Truncates toward zero, e.g. 7/2 gives 3.
        return (int) doubleValue();
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
