package org.tordanor;

/**
 * one point of a density curve: an x value and the density estimated there.
 * Bins sort by increasing x.
 * 
 */
public class DensityBin implements Comparable<DensityBin> {

	/** the x value of the bin */
	private double x;

	/** the density at x */
	private double value;

	/**
	 * creates a bin at x holding the given density
	 * 
	 * @param x - the x value
	 * @param value - the density at x
	 */
	public DensityBin(double x, double value) {
		this.x = x;
		this.value = value;
	}

	public double getX() {
		return x;
	}

	public double getValue() {
		return value;
	}

	/**
	 * compares two bins by their x values
	 */
	public int compareTo(DensityBin bin) {
		// Double.compare gives a total order, with NaN after every number and -0.0 before 0.0, so
		// sorting bins stays consistent.
		return Double.compare(x, bin.getX());
	}
}
