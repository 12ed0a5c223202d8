package org.fenvavik;

/**
 * The Bin class represents a bin in a histogram. It holds the number of points
 * found in the bin as well as the min and max values of the bin.
 * 
 */
public class Bin {

	/**
	 * The min value for the bin
	 */
	private double min;

	/**
	 * The max value for the bin
	 */
	private double max;

	/**
	 * The count for the bin
	 */
	private double count = 0;

	/**
	 * Constructs a bin with the given min and max values.
	 * 
	 * @param min
	 *            the min value for the bin
	 * @param max
	 *            the max value for the bin
	 */
	public Bin(double min, double max) {
		setMin(min);
		setMax(max);
	}

	/**
	 * Tests if a point with the given x value is within the bin
	 * 
	 * @param x
	 *            the x value to test
	 * @return true - if the x value is inside the bin, false if it is outside
	 *         the bin.
	 */
	public boolean isInBin(double x) {
		// Half-open interval [min, max): a value equal to max falls in the next bin, so adjacent
		// bins never both count one point.
		if (x < min) {
			return false;
		} else if (x >= max) {
			return false;
		}
		return true;
	}

	public String toString() {
		return "min: " + min + ", max: " + max;
	}

	/**
	 * Count is a double so it can hold a density height after conversion, not just a whole-number
	 * tally.
	 */
	public void setCount(double count) {
		this.count = count;
	}

	/**
	 * Increments the contained count
	 */
	public void incrementCount() {
		this.count++;
	}

	/**
	 * Gets the contained count
	 * 
	 * @return the count
	 */
	public double getCount() {
		return count;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

}
