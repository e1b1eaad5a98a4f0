/*
 * Pins down PriceFormatter's text forms: changes cut, not rounded, to the given decimals with an
 * optional sign, a dash for zero when asked, four decimals for market 82, and signed percents of a
 * ratio.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceFormatterTest {

    @Test
    public void changeIsTruncatedToPointDigitsAndSigned() {
        PriceFormatter stock = new PriceFormatter();
        // 12345 at two decimals gives 12.34, so the dropped digit is never rounded up.
        assertEquals("+12.34", stock.formatChange(12345, true, false, 2));
        assertEquals("-0.00", stock.formatChange(-5, false, false, 2));
        assertEquals("--", stock.formatChange(0, false, true, 2));
    }

    @Test
    public void forexMarketsImplyFourDecimals() {
        PriceFormatter stock = new PriceFormatter();
        stock.marketCode = 82;
        assertEquals("1.2345", stock.formatChange(12345, false, false, 4));
    }

    @Test
    public void percentIsInHundredthsAndDashedForZero() {
        // 25 over 1000 is 2.5%, written with two decimals; a zero numerator or denominator gives
        // "--%".
        assertEquals("+2.50%", PriceFormatter.formatPercent(25, 1000, true));
        assertEquals("-2.50%", PriceFormatter.formatPercent(-25, 1000, true));
        assertEquals("--%", PriceFormatter.formatPercent(0, 1000, true));
        assertEquals("--%", PriceFormatter.formatPercent(25, 0, true));
    }
}
