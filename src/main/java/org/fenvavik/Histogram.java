package org.fenvavik;

import java.util.ArrayList;
import java.util.List;

import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.Point;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;

public class Histogram extends AbstractGraph {
	
	/**
	 * The number of bins
	 */
	private int nBins = 10;
	
	/**
	 * Whether to plot the data as frequency. 
	 * If this is set to false then a probability density amplitude is plotted.
	 */
	private boolean plotfrequency = true;

	public Histogram() {
		super(new PageLayout(), new GraphLayout());
	}

	public Histogram(PageLayout pLayout) {
		super(pLayout, new GraphLayout());
	}

	public Histogram(GraphLayout gLayout) {
		super(new PageLayout(), gLayout);
	}

	public Histogram(PageLayout pLayout, GraphLayout gLayout) {
		super(pLayout, gLayout);
	}

	@Override
	public void plot() throws GraphException {
		// Clears earlier output so a repeat call does not stack drawings.
		getSVG().removeChildren();
		List<Point> pointsToPlot = getPointsToPlot();
		if (pointsToPlot.size() > 0) {

			// Derives any unset x limit from the data before the bins are built; a limit the last
			// plot derived from its data is derived again.
			double[] limits = unsetLimitsFromData();
			if (! gLayout.xAxisValuesOK()) {
				calculateXAxisValuesFromData(pointsToPlot);
			}
			List<Bin> bins = new ArrayList<Bin>(nBins);
			double binWidth = (gLayout.getXmax() - gLayout.getXmin()) / nBins;
			// Each bin's edges are worked out from its index, so there are exactly nBins bins and
			// neighbouring bins share an edge.
			for (int i = 0; i < nBins; i++) {
				Bin bin = new Bin(gLayout.getXmin() + i * binWidth, gLayout.getXmin() + (i + 1) * binWidth);
				bins.add(bin);
			}
			for (Point point : pointsToPlot) {
				// Each point is checked against every bin; a point outside [xmin, xmax) is counted
				// in none.
				for (Bin bin : bins) {
					if (bin.isInBin(point.getX())) {
						bin.incrementCount();
					}
				}
			}
			
			if (! plotfrequency) {
				convertToProbability(bins);
			}

			calculateYAxisValuesFromData(bins);
			keepLimitsFromData(limits);
			setOffSetAndScaleFactor();
			plotGraphInPixelSpace(bins);
			
			axes.plot();
			labels.plot();

		} else {
			throw new GraphException("there are no points to plot");
		}
	}
	
	/**
	 * Scales each count to count / n / (width / range). For example, 5 of 20 points in a bin
	 * covering a tenth of the range gives a height of 2.5. With no counted points the result is
	 * NaN.
	 */
	private boolean convertToProbability(List<Bin> bins) {
		int nPoints = 0;
		for (Bin bin : bins) {
			nPoints += bin.getCount();
		}
		double xrange = gLayout.getXmax() - gLayout.getXmin();
		for (Bin bin : bins) {
			double binwidth = bin.getMax() - bin.getMin();
			double widthfraction = binwidth/xrange;
			double prob = bin.getCount()/nPoints;
			double binheight = prob/widthfraction;
			bin.setCount(binheight);
		}
		return true;
	}

	private boolean plotGraphInPixelSpace(List<Bin> bins) {
		addCommentElement("histogram");
		for (Bin bin : bins) {
			double pixelX = osasf.getXOffSet()
					+ ((bin.getMin() - gLayout.getXmin()) * osasf.getXScaleFactor());
			double pixelWidth = ((bin.getMax() - bin.getMin()) * osasf.getXScaleFactor());
			double pixelHeight = bin.getCount() * osasf.getYScaleFactor();
			// Y offset plus height is used as the rectangle's y position.
			double pixelY = osasf.getYOffSet() + pixelHeight;
			addRectangleElement(pixelX, pixelY, pixelWidth, pixelHeight);
		}
		return true;
	}

	/**
	 * Calculate the minimum and maximum data points to be used in displaying
	 * the data.
	 */
	private boolean calculateXAxisValuesFromData(List<Point> pointsToPlot) {
		double xmin = gLayout.getXmin();
		double xmax = gLayout.getXmax();
		if (!gLayout.xMinOK()) {
			for (Point point : pointsToPlot) {
				double currx = point.getX();
				if (currx < xmin) {
					xmin = currx;
				}
			}
		}
		if (!gLayout.xMaxOK()) {
			for (Point point : pointsToPlot) {
				double currx = point.getX();
				if (currx > xmax) {
					xmax = currx;
				}
			}
		}
		// Pushes xmax just above the largest value, so that point falls inside the last half-open
		// bin; the step grows with the size of xmax, so it is not lost to rounding.
		double epsilon = 1e-10 * Math.max(1, Math.abs(xmax));
		gLayout.setXmax(xmax + epsilon);
		gLayout.setXmin(xmin);
		return true;
	}

	/**
	 * Calculate the y axis range from the bin counts, starting at zero.
	 */
	private boolean calculateYAxisValuesFromData(List<Bin> bins) {
		// Starts at negative infinity so that any bin count replaces it; the y axis always starts
		// at zero.
		double ymax = Double.NEGATIVE_INFINITY;
		double curry;
		for (Bin bin : bins) {
			curry = bin.getCount();
			if (curry > ymax) {
				ymax = curry;
			}
		}
		gLayout.setYmax(ymax);
		gLayout.setYmin(0);
		return true;
	}

	public int getNBins() {
		return nBins;
	}

	/**
	 * Only counts of 1 or more are accepted; zero is rejected along with negative values.
	 */
	public void setNBins(int nBins) throws GraphException {
		if (nBins > 0) {
			this.nBins = nBins;
		} else {
			throw new GraphException("the number of bins cannot be negative");
		}
	}

	public boolean isPlotfrequency() {
		return plotfrequency;
	}

	public void setPlotfrequency(boolean plotfrequency) {
		this.plotfrequency = plotfrequency;
	}
	
}
