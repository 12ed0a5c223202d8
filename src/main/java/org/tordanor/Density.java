package org.tordanor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.Point;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;

/**
 * Plots a kernel density estimate of the x values of the added points as one SVG polyline; the y
 * values of the points are never read.
 */
public class Density extends AbstractGraph {
	private double bandwidth = 0.0;
	private int npoints = 500;
	
	/**
	 * default constructor - constructor just
	 * calls the super class constructor with
	 * parameters to create a new page
	 */
	public Density() {
		//call the default constructors of super class
		super(new PageLayout(), new GraphLayout());
	}

	/**
	 * contruct the graph with the given Page Layout
	 * @param pLayout
	 */
	public Density(PageLayout pLayout) {
		//call the pLayout super class constructor
		super(pLayout, new GraphLayout());
	}
	
	/**
	 * contruct the graph with the given Graphical Layout
	 * @param gLayout
	 */
	public Density(GraphLayout gLayout) {
		//call the gLayout super class constructor
		super(new PageLayout(), gLayout);
	}
	
	/**
	 * contruct the graph with the given Page and Graphical Layouts
	 * @param pLayout
	 * @param gLayout
	 */
	public Density(PageLayout pLayout, GraphLayout gLayout) {
		super(pLayout, gLayout);
	}
	
	/**
	 * plot the graph
	 * @throws GraphException 
	 *
	 */
	@Override
	public void plot() throws GraphException {
		//first clear the graph - if there is anything in there
		getSVG().removeChildren();

		//make a note of the point so we can work out the x-axis length we need
		List<Point> pointsToPlot = getPointsToPlot();
		//does the ArrayList have any points to plot? 
		if(pointsToPlot.size() > 0) {
			
			//sort in increasing x
			Collections.sort(pointsToPlot);
			
			//estimate an initial bandwidth for the kernel 
			double sd = calculateStandardDeviation(pointsToPlot);
			// The quartiles are read by index, so they rely on the sort just above having run
			// first.
			double first_quartile = calculateFirstQuartile(pointsToPlot);
			double third_quartile = calculateThirdQuartile(pointsToPlot);
			// With one point, or with tied values at both quartiles, iqr is 0.
			double iqr = third_quartile - first_quartile;
			double d;
			//use the smaller of the iqr and the sd, the sd when the iqr is 0
			if(iqr > 0 && iqr < sd) {
				d = iqr;
			} else {
				d = sd;
			}
			// For d = 2 and 32 points, 32^-0.2 = 0.5, so this gives 0.9*2*0.5/1.34 ≈ 0.6716, and
			// 0.06716 after the division by 10 below.
			bandwidth = 0.9 * d * Math.pow(pointsToPlot.size(), -0.2) / 1.34;
			//scale the bandwidth down by a factor of 10
			bandwidth /= 10;
			// Room for twice the point count; the loop below makes about npoints + 1 bins, so the
			// list may still grow.
			List<DensityBin> bins = new ArrayList<DensityBin>(2*pointsToPlot.size());
			
			//if necessary, calculate the max and min and offset values, again for those the last
			//plot calculated from its points
			double[] limits = unsetLimitsFromData();
			calculateXAxisValuesFromData(pointsToPlot);
			
			//bin 
			double range = gLayout.getXmax() - gLayout.getXmin();
			// The x range is split into npoints steps. Because x is accumulated by repeated
			// addition, the last step may overshoot xmax, leaving npoints rather than npoints + 1
			// bins.
			double interval = range / npoints;
			double x = gLayout.getXmin();
			double fx;
			double sumfx;
			double value;
			double sig2 = Math.pow(bandwidth, 2);
			double root2pi = Math.sqrt(2*Math.PI);
			double n = pointsToPlot.size();
			// Each kernel below already carries its 1 / bandwidth, so dividing the sum by n makes the
			// curve enclose an area of 1.
			double normalisation_factor = n;
			while(x <= gLayout.getXmax()) {
				sumfx = 0;
				for(Point p : pointsToPlot) {
					// This is a Gaussian kernel centred on each point with a standard deviation
					// equal to the bandwidth.
					fx = (Math.exp(-Math.pow((x - p.getX()), 2) / (2 * sig2)) / (bandwidth*root2pi));
					sumfx += fx;
				}
				value = sumfx/normalisation_factor;
				//create a new density bin		
				DensityBin bin = new DensityBin(x, value);
				//put bin in the arraylist
				bins.add(bin);
				//iterate x
				x += interval;
			}
			
			//sort the bins into increasing x order
			Collections.sort(bins);
			
			//if necessary calculate the y-axis values too
			calculateYAxisValuesFromData(bins);
			keepLimitsFromData(limits);
			
			//set the offset and scale factor
			setOffSetAndScaleFactor();
			
			//plot axes
			axes.plot();
			
			//write labels
			labels.plot();
			
			//put the points onto the graphic
			plotGraphInPixelSpace(bins);
		} else {
			// An empty point list is an error here rather than an empty drawing.
			throw new GraphException("there are no points to plot");
		}
	}
	
	/**
	 * plots the density as a line using the scale factors and offsets calculated
	 *
	 * @param bins
	 * @return
	 */
	private boolean plotGraphInPixelSpace(List<DensityBin> bins) {
		//add a comment element
		addCommentElement("density");

		StringBuffer sb = new StringBuffer();
		for(DensityBin bin : bins) {
			double currx = bin.getX();
			double curry = bin.getValue();
			// This maps a world x value to a pixel; gLayout.getXmin() lands on the x offset.
			double pixelX = osasf.getXOffSet() + ((currx - gLayout.getXmin()) * osasf.getXScaleFactor());
			double pixelY = osasf.getYOffSet() + ((curry - gLayout.getYmin()) * osasf.getYScaleFactor());
			// SVG y grows downward, so the y value is flipped against the page height. Each point
			// is written as "x,y " as the polyline points attribute expects.
			sb.append(pixelX + "," + invertY(pixelY) + " ");
		}
		addPolyLineElement(sb.toString());
		return true;
	}

	/**
	 * finds the max and min of the points and sets
	 * the graph to fit them in, in the case where 
	 * that hasn't been specified by the user
	 * 
	 * @param List<Point> pointsToPlot
	 * @return true
	 */
	private boolean calculateXAxisValuesFromData(List<Point> pointsToPlot) {
		/*
		 * we need to know the max x value to be able to place the axis
		 */

		//first initialise the maximum and minimum to the default values
		double xmin = gLayout.getXmin();
		// The search starts from the current layout limits, so the data can only widen the default
		// range, never narrow it.
		double xmax = gLayout.getXmax();

		/*
		 * determine the range parameters for the x axis from the data in
		 * pointsToPlot only if the range has not already been set by the user
		 */
		if(!gLayout.xMinOK()) {
			//does code need to determine the minimum value
			for(Point point : pointsToPlot) {
				double currx = point.getX();
				if(currx < xmin)
					xmin = currx;
			}
		} 
		if(!gLayout.xMaxOK()) {
			//does code need to determine the maximum value
			for(Point point : pointsToPlot) {
				double currx = point.getX();
				if(currx > xmax)
					xmax = currx;
			}
		}

		/*
		 * if the user hadn't set up range parameters then they are set from
		 * the data and increased by 3 times the bandwidth
		 */
		if(!gLayout.xMaxOK()) {
			// A data-derived limit is padded by 3 bandwidths so the kernel tails are drawn. Limits
			// the user has set are left untouched.
			gLayout.setXmax(xmax + (3*bandwidth));
		}
		if(!gLayout.xMinOK()) {
			gLayout.setXmin(xmin - (3*bandwidth));
		}

		return true;
	}


	/**
	 * manually set the y range parameters that are set in the density bins
	 * 
	 * @param List<DensityBin> bins
	 * @return true
	 */
	private boolean calculateYAxisValuesFromData(List<DensityBin> bins) {
		/*
		 * y-axis parameters - need to determine the max of the density
		 * values 
		 */
		double maxheight = Double.NEGATIVE_INFINITY;

		for(DensityBin bin : bins) {
			if(bin.getValue() > maxheight)
				maxheight = bin.getValue();
		}

		// The y axis always starts at 0 and its top is the highest bin value.
		gLayout.setYmax(maxheight);
		gLayout.setYmin(0.0);

		return true;
	}
	
	/**
	 * calculates the sample standard deviation of the x values of the points
	 * @param pointsToPlot
	 * @return
	 */
	private double calculateStandardDeviation(List<Point> pointsToPlot) {
		double sd = 0;
		double mean = 0;
		double sum = 0;
		int n = pointsToPlot.size();
		for(Point p : pointsToPlot) sum += p.getX();
		// With no points n is 0 and the mean is NaN. Density only calls this when the list is
		// non-empty.
		mean = (sum/n);
		double sum_of_differences = 0;
		for(Point p : pointsToPlot) {
			sum_of_differences += Math.pow((p.getX() - mean),2);
		}
		// This is the sample variance, dividing by n - 1; a single point gives 0/0, which is NaN.
		double var = sum_of_differences / (n - 1);
		sd = Math.sqrt(var);
		return sd;
	}
	
	/**
	 * returns the first quartile of the sorted points
	 * @param pointsToPlot
	 * @return
	 */
	private double calculateFirstQuartile(List<Point> pointsToPlot) {
		int n = pointsToPlot.size();
		double q1d = (0.25D * n);
		// The index is truncated, not interpolated: for 10 points it is (int)2.5 = 2. The list
		// must already be sorted.
		int q1 = (int) q1d;
		Point p = pointsToPlot.get(q1);
		return p.getX();
	}

	/**
	 * returns the third quartile of the sorted points
	 * @param pointsToPlot
	 * @return
	 */
	private double calculateThirdQuartile(List<Point> pointsToPlot) {
		int n = pointsToPlot.size();
		double q3d = (0.75D * n);
		// For 10 points the index is (int)7.5 = 7. Because 0.75n < n, the index always stays
		// inside the list.
		int q3 = (int) q3d;
		Point p = pointsToPlot.get(q3);
		return p.getX();
	}	
}
