/*
 * Turns long values that have implied decimal places into display text. formatChange and
 * formatPercent both pass through formatFixed, which writes the digits, inserts the decimal point
 * by string position and cuts off extra digits without rounding. The instance fields carry no
 * logic here; the constructor empties values, label and the two strings, and sets precision to 2.
 */
package unnamed;

public final class PriceFormatter {
    public int maxValue;
    public int minValue;
    public String label;
    public boolean flagged;
    public byte marketCode;
    public int precision;
    public String text;
    public String suffix;

    public PriceFormatter() {
	this.values = null;
	this.maxValue = 0;
	this.minValue = 0;
	this.label = null;
	this.text = "";
	this.suffix = "";
	this.precision = 2;
    }

    /**
     * Returns "--" for zero or negative input only when requirePositive is set; point is how many
     * of the three or four implied decimals to keep.
     */
    public final String formatChange(long value, boolean signed, boolean requirePositive, int point) {
	if (requirePositive && value <= 0)
	    return "--";

	String text = formatFixed(value, decimalDigits(), point);

	if (signed && value > 0)
	    text = new StringBuffer().append("+").append(text).toString();

	return text;
    }

    private static final String formatFixed(long value, int decimals, int point) {
	boolean negative = value < 0;
	value = Math.abs(value);

	if (decimals < 0)
	    return "";

	StringBuffer buffer = new StringBuffer();
	buffer.append(Long.toString(value));

	if (decimals > 0) {
	    // Pads so that at least one digit stays before the point: 5 with 3 decimals becomes
	    // "0005", and later "0.005".
	    while (buffer.length() <= decimals)
		buffer.insert(0, "0");

	    if (point > 0)
		buffer.insert(buffer.length() - decimals, ".");
	}

	// Keeps point decimals: 12345 with 3 decimals and point 2 becomes "12.345", then is cut to
	// "12.34"; point 0 gives "12". If this grows the buffer, trim removes the NUL characters it
	// adds.
	buffer.setLength(buffer.length() - decimals + point);

	if (negative)
	    return new StringBuffer().append("-").append(buffer.toString().trim()).toString();
	else
	    return buffer.toString().trim();
    }

    public static String formatPercent(long value, int divisor, boolean signed) {
	if (value == 0 || divisor == 0)
	    return "--%";

	// Scales to hundredths of a percent: 5 of 200 gives 250, printed as "2.50%"; integer division
	// drops any remainder.
	value = value * 10000 / divisor;

	String text = formatFixed(value, 2, 3);

	if (value > 0 && signed)
	    text = new StringBuffer().append("+").append(text).toString();

	return new StringBuffer().append(text).append("%").toString();
    }

    private int decimalDigits() {
	if (this.marketCode > 80 && this.marketCode < 84)
	    return 4;
	else
	    return 3;
    }

    public int offset = 0;
    public int limit = 0;
    public long[] values = null;
    public long[] previousValues = null;
    public int[][] ranges = null;
    public int startIndex = 0;
    public int endIndex = 0;
    /** Rows of the trade-detail table held in ranges; its paging position and step. */
    public int endPos = 0;
    public int position = 0;
    public int step = 0;
    /** Chart state: a nonzero status keeps the intraday chart; dataCount points of the K-line. */
    public int status = 0;
    public int dataCount = 0;
}
