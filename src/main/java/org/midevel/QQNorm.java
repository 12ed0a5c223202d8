package org.midevel;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;

import org.veldenia.StandardCPF;
import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.Point;
import org.melvevo.SVGElement;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;

/**
 * a QQ Norm
 */
public class QQNorm extends AbstractGraph {
	
	public QQNorm() {
		super(new PageLayout(),new GraphLayout());
	}
	
	public QQNorm(PageLayout pLayout) {
		super(pLayout,new GraphLayout());
	}
	
	public QQNorm(GraphLayout gLayout) {
		super(new PageLayout(),gLayout);
	}
	
	public QQNorm(PageLayout pLayout,GraphLayout gLayout) {
		super(pLayout,gLayout);
	}
	
    /**
     * plot a graph.  The x axis range is calculated from the points if it is not
     * set in the layout; the y axis range is always calculated from the points.
     *
     * @throws GraphException if there are no points to plot
     */
    @Override
    public void plot()
    throws GraphException {
    	this.getSVG().removeChildren();
    	List<Point> pointsToPlot = this.getPointsToPlot();
    	if (pointsToPlot.size() > 0) {
    		// get the mean and sd
    		double sum = 0.0;
    		// The mean and standard deviation are taken over the x values only. The variance
    		// divides by n, so a single point gives a standard deviation of 0.
    		int n = pointsToPlot.size();
    		for ( Point p : pointsToPlot ) {
    			sum += p.getX();
    		}
    		double mean = sum / n;
    		double sumOfDifferencesSquared = 0.0;
    		for ( Point p : pointsToPlot ) {
    			double difference = p.getX() - mean;
    			sumOfDifferencesSquared += difference * difference;
    		}
    		double variance = sumOfDifferencesSquared / n;
    		double stdDev = Math.sqrt(variance);
    		
    		// The x range is symmetric in normal quantile units and is worked out from the raw x
    		// values before they are converted; a range the last plot worked out is worked out again.
    		double[] limits = this.unsetLimitsFromData();
    		if (!this.gLayout.xAxisValuesOK()) { this.calculateXAxisValuesFromData(pointsToPlot,mean,stdDev); } 
    		// convert from the actual values to the values at which they should be plotted.
    		List<Point> actualPointsToPlot = this.calculateActualPointsToPlot(pointsToPlot,mean,stdDev);
    		// get the y values.
    		this.calculateYAxisValuesFromData(actualPointsToPlot,mean,stdDev);
    		this.keepLimitsFromData(limits);
    		// compute the scale factors etc.
    		this.setOffSetAndScaleFactor();
    		this.plotGraphInPixelSpace(actualPointsToPlot,mean,stdDev);
    		this.axes.plot();
    		this.labels.plot();
    		System.out.println("mean "+mean+" sd "+stdDev);
    	} else {
    		throw new GraphException("there are no points to plot");
    	}
    }
    
    /**
     * calculates the axis values by picking the min and max values from the set of points.
     * It then determines the corresponding values in the normal distribution
     * space.  E.g. if the x values of the points range from -100 to 100, and the y values
     * are all between 0 and 1, we may want an plot to be plotted from -3 to +3 standard
     * deviations of a standard normal distribution.  This really only applies when 
     * dealing with raw data.  If dealing with intervals then we should use the mean value?
     * @param pointsToPlot
     */
    private boolean calculateXAxisValuesFromData( List<Point> pointsToPlot, double mean, double stdDev ) {
    	// The infinite starting values let the first point set each bound. plot only calls this
    	// method when there is at least one point.
    	double xmin = Double.POSITIVE_INFINITY;
    	double xmax = Double.NEGATIVE_INFINITY;
    	if (!this.gLayout.xMinOK()) {
    		for (Point point : pointsToPlot) {
    			double currx = point.getX();
    			if ( currx < xmin ) { xmin = currx; }

    		}
    		
    	} else {
    		xmin = this.gLayout.getXmin();
    	}

    	if (!this.gLayout.xMaxOK()) {
    		for (Point point : pointsToPlot) {
    			double currx = point.getX();
    			if ( currx > xmax ) { xmax = currx; }
    		
    		}

    	} else {
    		xmax = this.gLayout.getXmax();
    	}
    	System.out.println("xmin: "+xmin+" xmax: "+xmax);
    	
    	// now based on the extreme value of max and min, set the specified range to 
    	// capture  significant portion of the plot, getting nicer looking fits
    	
    	double xmaxabs = Math.abs(xmax);
    	double xminabs = Math.abs(xmin);
    	StandardCPF cpf = new StandardCPF();
    	// The larger absolute extreme sets a range that is symmetric about 0. For example, with
    	// xmin -3 and xmax 8, the value 8 sets both ends.
    	if ( xmaxabs > xminabs ) {
    		// The rank of the extreme value, n for the largest and 1 for the smallest, is turned into
    		// a probability for a sample of this size, then into a normal quantile. Its absolute
    		// value becomes the half-width of the range.
    		double probability = cpf.ppoint(pointsToPlot.size(), pointsToPlot.size());
    		double quantile = cpf.convertFromProbability(probability);
    		double halfWidth = Math.abs(quantile);
    		this.gLayout.setXmax(halfWidth);
    		this.gLayout.setXmin(-halfWidth);
    	} else {
    		double probability = cpf.ppoint(1, pointsToPlot.size());
    		double quantile = cpf.convertFromProbability(probability);
    		double halfWidth = Math.abs(quantile);
    		this.gLayout.setXmax(halfWidth);
    		this.gLayout.setXmin(-halfWidth);
    	}

    	return true;
    }
    
    /**
     * calculates the axis values by picking the min and max values from the set of points.
     * assumes that the axis values are capable of capturing all points - no checking is
     * done.
     * @param pointsToPlot
     */
    private boolean calculateYAxisValuesFromData( List<Point> pointsToPlot, double mean, double stdDev ) {
    	// Only the converted points are scanned here, so the y bounds are the smallest and largest
    	// original x values.
    	double ymin = Double.POSITIVE_INFINITY;
    	double ymax = Double.NEGATIVE_INFINITY;
    	// get the actual ymin and ymax
    	for (Point point : pointsToPlot) {
    		double curry = point.getY();
    		if ( curry < ymin ) { ymin = curry; }

    	}

    	for (Point point : pointsToPlot) {
    		double curry = point.getY();
    		if ( curry > ymax ) { ymax = curry; }

    	}


    	this.gLayout.setYmax(ymax);
    	this.gLayout.setYmin(ymin);
    	return true;
    }
    
    private List<Point> calculateActualPointsToPlot(List<Point> pointsToPlot, double mean, double stdDev ) {
    	List<Point> actualPointsToPlot = new ArrayList<Point>(pointsToPlot.size());
       	StandardCPF cpf = new StandardCPF();
       	double xmin = this.gLayout.getXmin();
       	double xmax = this.gLayout.getXmax();
       	int n = pointsToPlot.size();
    	for (Point p : pointsToPlot ) {
    		double x = p.getX();
    		// the original value goes on the y axis, its normal quantile on the x axis
    		Point newPoint = p.copy();
    		// The axes are swapped here: the original value goes on y and its normal quantile goes
    		// on x.
    		newPoint.setY(p.getX());
    		// Each point's quantile depends only on its rank among the values (1 for the smallest,
    		// tied values share the lower rank) and n, not on the mean or standard deviation passed in.
    		int rank = 1;
    		for (Point q : pointsToPlot) { if ( q.getX() < x ) { rank++; } }
    		newPoint.setX(cpf.convertFromProbability(cpf.ppoint(rank, n)));
    		System.out.println("old x "+x+" new x "+cpf.convertFromProbability(cpf.ppoint(rank, n)));
    		actualPointsToPlot.add(newPoint);
    		
    	}	
    	
  		
    	return actualPointsToPlot;
    }
    
	 /**
      * plotting the points in pixel space now.
      * The points are added into the hierarchy 
      * as direct children of the <svg> node.
      *
      */
	 private boolean plotGraphInPixelSpace(List<Point> pointsToPlot,double mean, double stdDev) {
		 System.out.println("x scale factor "+this.osasf.getXScaleFactor());
		 for (Point point : pointsToPlot) {
			 boolean visible = true;
			 double x = point.getX();
			 double y = point.getY();
			 if ( visible ) {
				 // the x position is the x-offset with the abs(xscalefactor)*x
				 // and the y position is the y offset + y*yscalefactor
				 // the y pixel values are upside down, so subtract them from the max
				 double cx = osasf.getXOffSet() + osasf.getXScaleFactor() * (x-this.gLayout.getXmin());
				 double cy = osasf.getYOffSet() + osasf.getYScaleFactor() * (y-this.gLayout.getYmin());
				
				 Element anchor = new SVGElement("a");
				 Attribute link = new Attribute("href",point.getLink());
				 link.setNamespace("xlink", XLINKNS);
				 Attribute target = new Attribute("target","_blank");
				 anchor.addAttribute(link);
				 anchor.addAttribute(target);
				 
		 
				 // These circles are filled and have no id. Unlike the points drawn by Plot, they
				 // carry no hover text and no error bars.
				 Element circle = new SVGElement("circle");
				 Attribute fill = new Attribute("fill",""+this.gLayout.getPointFillColour());
				 Attribute stroke = new Attribute("stroke","red");
				 Attribute r = new Attribute("r",""+this.gLayout.getPointSize());
				 Attribute acx = new Attribute("cx",""+cx);
				 Attribute acy = new Attribute("cy",""+invertY(cy));
				 Attribute avisibility = new Attribute("visibility","visible");
				 circle.addAttribute(fill);
				 circle.addAttribute(stroke);
				 circle.addAttribute(r);
				 circle.addAttribute(acx);
				 circle.addAttribute(acy);
				 circle.addAttribute(avisibility);
				  
				 // put the circle in the link
				 anchor.appendChild(circle);
				 // Each anchor is appended straight to the svg as it is built, so the points
				 // appear in input order.
				 this.getSVG().appendChild(anchor);
			 }
		 }
		 return true;
	 }


}
