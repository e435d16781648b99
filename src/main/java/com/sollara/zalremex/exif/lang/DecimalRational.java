package com.sollara.zalremex.exif.lang;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * A decimal number as a reduced fraction, to at most six decimals so that both parts fit the 32
 * bits of a TIFF rational; for example 30.1235 gives 60247/2000.
 */
public class DecimalRational {
    private final BigDecimal value;

    public DecimalRational(double value) {
        this.value = new BigDecimal(Double.toString(value)).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    public long[] toFraction() {
        int scale = Math.max(value.scale(), 0);
        BigInteger numerator = value.movePointRight(scale).toBigInteger();
        BigInteger denominator = BigInteger.TEN.pow(scale);
        BigInteger gcd = numerator.gcd(denominator);
        if (gcd.signum() != 0) {
            numerator = numerator.divide(gcd);
            denominator = denominator.divide(gcd);
        }
        return new long[] {numerator.longValue(), denominator.longValue()};
    }
}
