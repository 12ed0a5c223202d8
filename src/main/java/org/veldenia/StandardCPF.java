package org.veldenia;

/**
 * Converts between probabilities and standard normal values through series approximations of erf
 * and its inverse.
 */
public class StandardCPF {
	private double twoOverRootPi = 2D / Math.sqrt(Math.PI);
	private double epsilon = 0.0000000001D;
	
	/**
	 * This is the error function 
	 * @param double z
	 *            where is this point on the x axis?
	 * @return double erf
	 *            the error function at z
	 * The error function is approximated by the first terms of its Taylor series.
	 */
	private double erf(double z) {
		double erf = 0;
		
		// Five Taylor terms, n = 0..4, with alternating signs. The result is close only near z = 0
		// and drifts as |z| grows.
		for(int n = 0; n < 5; n++) {
			int twoNPlusOne = 2*n + 1;
			if(n % 2 == 0) {
				erf += Math.pow(z, twoNPlusOne)/(twoNPlusOne * factoral(n));
			} else {
				erf -= Math.pow(z, twoNPlusOne)/(twoNPlusOne * factoral(n));
			}
		}
		erf = twoOverRootPi * erf;
		return erf;
	}
	
	
	/**
	 * This is the inverse error function 
	 * @param double x
	 *            the value of the error function
	 * @return double inverse
	 *            the point whose error function is x
	 * The inverse error function is approximated by the first terms of a series.
	 */
	private double inverseErf(double x) {
		// Exactly ±1 maps to ±infinity. Anything with |x| below epsilon is treated as 0.
		if (x == -1) return Double.NEGATIVE_INFINITY;
		if (x ==  1) return Double.POSITIVE_INFINITY;
		if(Double.compare(Math.abs(x), epsilon) < 0) {
			return 0;
		}
		double inverse = 0;
		// The first four terms of the series, in odd powers of x. Accuracy falls off as |x|
		// approaches 1.
		inverse += (x/2D);
		inverse += (Math.PI*Math.pow(x,3)/24D);
        inverse += ((7.0*Math.pow(Math.PI,2)*Math.pow(x,5))/(960D));
        inverse += ((127.0*Math.pow(Math.PI,3)*Math.pow(x,7))/(80640D));
		return Math.sqrt(Math.PI) * inverse;
	}
	
	/**
	 * to calculate the factoral of an integer n
	 * @param n
	 * @return
	 */
	private double factoral(int n) {

		if(n == 0) {
			return 1D;
		} else if(n==1) {
			return n;
		} else {
			// This recurses once per level. It is only called with n up to 4.
			return n*factoral(n-1);
		}
	}
	
	/**
	 * converts a probability to a standard normal variable
	 * @param x
	 * @return
	 */
	public double convertFromProbability(double x) {
		// Inverse normal CDF: p = 0.5 gives inverseErf(0) = 0, so the result is 0.
		return Math.sqrt(2D)*inverseErf(2*x - 1D);
	}
	
	/**
	 * converts from a standard normal variable to a probability
	 * A check function that should be equal to the cumulative probability function
	 * @param x
	 * @return
	 */
	public double convertToProbability(double x) {
		// Normal CDF from erf: x = 0 gives 0.5.
		double probability = 0.5D * (1D + erf(x / Math.sqrt(2D)));		
		return probability;
	}
	
	/**
	 * Since a is 0 on both branches, this returns value / (n + 1); for example value 1 and n 9
	 * give 0.1. A non-positive n returns 0.
	 */
	public double ppoint(double value, int n) {
		if (n > 0) {
			double a;
			if (n <= 10) a = 0.0;
			else a = 0.0;
			double numerator = value - a;
			double denominator = n + 1 - 2.0 * a;
			double out = numerator / denominator;
			return  out; 
		}
		return 0.0;
	}
}
