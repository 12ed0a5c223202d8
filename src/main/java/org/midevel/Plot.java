package org.midevel;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;

import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.Point;
import org.melvevo.SVGElement;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;

/**
 * A 2D Cartesian plot, with an
 * x axis at the bottom, y axis on the left hand side.
 * It is in coordinates (rather than X & Y, which would mean
 * for example that dates, in Years, months, days, hours, minutes and seconds)
 * as well as in screen pixels in the image.
 *
 */
public class Plot extends AbstractGraph {
	public Plot() {
		super(new PageLayout(),new GraphLayout());
	}
	
	public Plot(PageLayout pLayout) {
		super(pLayout,new GraphLayout());
	}
	
	public Plot(GraphLayout gLayout) {
		super(new PageLayout(),gLayout);
	}
	
	public Plot(PageLayout pLayout,GraphLayout gLayout) {
		super(pLayout,gLayout);
	}
	
    /**
     * plot a graph.  Axis ranges that are not set in the layout are calculated
     * from the points.
     *
     * @throws GraphException if there are no points to plot
     */
    @Override
    public void plot()
    throws GraphException {
    	System.out.println("plot being called");
    	// Clearing the svg first means that calling plot again redraws the graph rather than
    	// stacking a second copy on top of the old elements.
    	this.getSVG().removeChildren();
    	List<Point> pointsToPlot = this.getPointsToPlot();
    	if (pointsToPlot.size() > 0) {
    		// The range is filled in from the data only when the layout does not already hold a
    		// complete one. This must happen before setOffSetAndScaleFactor, because the offsets
    		// and scale factors are derived from the axis ranges. A range the last plot worked out
    		// from its points is worked out again.
    		double[] limits = this.unsetLimitsFromData();
    		if (!this.gLayout.axesValuesOK()) { this.calculateAxisValuesFromData(pointsToPlot); } 
    		this.keepLimitsFromData(limits);
    		this.setOffSetAndScaleFactor();
    		this.plotGraphInPixelSpace(pointsToPlot);
    		this.axes.plot();
    		this.labels.plot();
    	} else {
    		throw new GraphException("there are no points to plot");
    	}
    }
    
    /**
     * calculates the axis values by picking the min and max values from the set of points.
     * assumes that the axis values are capable of capturing all points - no checking is
     * done.
     * @param pointsToPlot
     */
    private boolean calculateAxisValuesFromData( List<Point> pointsToPlot ) {
    	// Each bound starts from the value already in the layout, so the data can only push it
    	// further out. For example, with a layout xmin of 0 and x values from 5 to 10, xmin stays
    	// at 0.
    	double xmin = this.gLayout.getXmin();
    	double xmax = this.gLayout.getXmax();
    	double ymin = this.gLayout.getYmin();
    	double ymax = this.gLayout.getYmax();
    	if (!this.gLayout.xMinOK()) {
    		for (Point point : pointsToPlot) {
    			double currx = point.getX();
    			if ( currx < xmin ) { xmin = currx; }

    		}
    		
    	}

    	if (!this.gLayout.xMaxOK()) {
    		for (Point point : pointsToPlot) {
    			double currx = point.getX();
    			if ( currx > xmax ) { xmax = currx; }
    		
    		}

    	}

    	if (!this.gLayout.yMinOK()) {
    		for (Point point : pointsToPlot) {
    			double curry = point.getY();
    			if ( curry < ymin ) { ymin = curry; }
    		
    		}

    	}
    	if (!this.gLayout.yMaxOK()) {
    		for (Point point : pointsToPlot) {
    			double curry = point.getY();
    			if ( curry > ymax ) { ymax = curry; }
    		
    		}

    	}
    	// All four bounds are written back, and the ones the layout already held are written back
    	// unchanged.
    	this.gLayout.setXmax(xmax);
    	this.gLayout.setXmin(xmin);
    	this.gLayout.setYmax(ymax);
    	this.gLayout.setYmin(ymin);
    	return true;
    }
    
	 /**
	  * Here, points are plotted on to the overall canvas, rather
	  * than on to some graph element in a group. This means that
	  * if the graph is moved, then the points will not move with
	  * the graph.  I think this is the best idea given these needs,
	  * as the graph itself is vector rendered anyway, so if we expand
	  * the graph in the user's window then the points will
	  * still be in the correct locations, as will the arrows, titles
	  * etc.
      *
      * plotting the points in pixel space now.
      * The points are added into the hierarchy 
      * as direct children of the <svg> node.
      *
      */
	 private boolean plotGraphInPixelSpace(List<Point> pointsToPlot) {
		 int count = 0;
		 // lists to store the point and text children
		 List<Element> textList = new ArrayList<Element>(pointsToPlot.size());
		 List<Element> pointList = new ArrayList<Element>(pointsToPlot.size());
			 for (Point point : pointsToPlot) {
				 String visibility = "visible";
			 double x = point.getX();
			 double y = point.getY();
			 if (x > this.gLayout.getXmax()) { visibility = "hidden"; }
			 if (x < this.gLayout.getXmin()) { visibility = "hidden"; }
			 if (y > this.gLayout.getYmax()) { visibility = "hidden"; }
			 if (y < this.gLayout.getYmin()) { visibility = "hidden"; }
			 // always visible at the moment.
			 visibility = "visible";
			 // the x position is the x-offset with the abs(xscalefactor)*x
			 // and the y position is the y offset + y*yscalefactor
			 // the y pixel values are upside down, so subtract them from the max
			 double cx = osasf.getXOffSet() + osasf.getXScaleFactor() * (x-this.gLayout.getXmin());
			 // A data value maps to offset + scale * (value - axis min). For example, offset 50,
			 // scale 2, xmin 10 and x 15 give cx = 60.
			 double cy = osasf.getYOffSet() + osasf.getYScaleFactor() * (y-this.gLayout.getYmin());
			
			 Element anchor = new SVGElement("a");
			 Attribute link = new Attribute("href",point.getLink());
			 link.setNamespace("xlink", XLINKNS);
			 Attribute target = new Attribute("target","_blank");
			 anchor.addAttribute(link);
			 anchor.addAttribute(target);
			 
			 
			 Element circle = new SVGElement("circle");
			 // The index in this id must match the one in the begin and end attributes of the set
			 // element below, or the hover text will never show.
			 Attribute id = new Attribute("id", "point_"+count);
			 Attribute fill = new Attribute("fill","none");
			 Attribute stroke = new Attribute("stroke","red");
			 Attribute stroke_width = new Attribute("stroke-width",".5");
			 Attribute r = new Attribute("r",""+this.gLayout.getPointSize());
			 Attribute acx = new Attribute("cx",""+cx);
			 Attribute acy = new Attribute("cy",""+invertY(cy));
			 Attribute avisibility = new Attribute("visibility",""+visibility);
			 circle.addAttribute(id);
			 circle.addAttribute(fill);
			 circle.addAttribute(stroke);
			 circle.addAttribute(stroke_width);
			 circle.addAttribute(r);
			 circle.addAttribute(acx);
			 circle.addAttribute(acy);
			 circle.addAttribute(avisibility);
			 
				// XError lower
			 if ( !Double.isNaN(point.getXErrorLower()) ) {
				Element line = new SVGElement("line");
				// The error bar runs horizontally from the point's own pixel x to the pixel x of
				// (x - lower error), at the point's inverted y.
				double lowerLimit = x - point.getXErrorLower();
				double aLowerLimit = osasf.getXOffSet() + osasf.getXScaleFactor() * (lowerLimit-this.gLayout.getXmin());
				Attribute x1 = new Attribute("x1",""+cx);
				Attribute x2 = new Attribute("x2",""+aLowerLimit);
				Attribute y1 = new Attribute("y1",""+invertY(cy));
				Attribute y2 = new Attribute("y2",""+invertY(cy));
				Attribute line_fill = new Attribute("fill","red");
				Attribute line_stroke = new Attribute("stroke","red");
				Attribute line_width = new Attribute("stroke-width","1");
				Attribute line_visibility = new Attribute("visibility",""+visibility);
				line.addAttribute(x1);
				line.addAttribute(x2);
				line.addAttribute(y1);
				line.addAttribute(y2);
				line.addAttribute(line_fill);
				line.addAttribute(line_stroke);
				line.addAttribute(line_width);
				line.addAttribute(line_visibility);
				anchor.appendChild(line);
			}

			// XError Upper
			if ( !Double.isNaN(point.getXErrorUpper()) ) {
				Element line = new SVGElement("line");
				// The upper bar uses the same mapping as the lower one, extended to x + upper
				// error.
				double lowerLimit = x + point.getXErrorUpper();
				double aLowerLimit = osasf.getXOffSet() + osasf.getXScaleFactor() * (lowerLimit-this.gLayout.getXmin());
				Attribute x1 = new Attribute("x1",""+cx);
				Attribute x2 = new Attribute("x2",""+aLowerLimit);
				Attribute y1 = new Attribute("y1",""+invertY(cy));
				Attribute y2 = new Attribute("y2",""+invertY(cy));
				Attribute line_fill = new Attribute("fill","red");
				Attribute line_stroke = new Attribute("stroke","red");
				Attribute line_width = new Attribute("stroke-width","1");
				Attribute line_visibility = new Attribute("visibility",""+visibility);
				line.addAttribute(x1);
				line.addAttribute(x2);
				line.addAttribute(y1);
				line.addAttribute(y2);
				line.addAttribute(line_fill);
				line.addAttribute(line_stroke);
				line.addAttribute(line_width);
				line.addAttribute(line_visibility);
				anchor.appendChild(line);
			}
			  
			 // put the circle in the link
			 anchor.appendChild(circle);
			 
			 // Only points that carry associated data get a text element, so there is no
			 // data_point_ id for the other indices.
			 if (point.getAssociatedData() != null && !point.getAssociatedData().isEmpty()) {
				 Element text = new SVGElement("text");
				 Attribute text_id = new Attribute("id", "data_point_"+count);
				 Attribute text_fill = new Attribute("fill","black");
				 Attribute text_stroke = new Attribute("stroke","black");
				 Attribute text_ax = new Attribute("x",""+cx);
				 Attribute text_ay = new Attribute("y",""+invertY(cy));
				 // The text starts hidden. The set element below makes it visible while the
				 // pointer is over the matching circle.
				 Attribute text_avisibility = new Attribute("visibility","hidden");
				 text.addAttribute(text_id);
				 text.addAttribute(text_fill);
				 text.addAttribute(text_stroke);
				 text.addAttribute(text_ax);
				 text.addAttribute(text_ay);
				 text.addAttribute(text_avisibility);
				 // render the associated data
				 List<Object> os = point.getAssociatedData();
				 for (Object o : os) {
					 text.appendChild(""+o.toString()+"\n");
				 }
				 Element set = new SVGElement("set");
				 Attribute attributeName = new Attribute("attributeName","visibility");
				 Attribute from = new Attribute("from","hidden");
				 Attribute to = new Attribute("to","visible");
				 Attribute begin = new Attribute("begin","point_"+count+".mouseover");
				 Attribute end = new Attribute("end","point_"+count+".mouseout");
				 set.addAttribute(attributeName);
				 set.addAttribute(from);
				 set.addAttribute(to);
				 set.addAttribute(begin);
				 set.addAttribute(end);
				 text.appendChild(set);
				 textList.add(text);
			 }
			 pointList.add(anchor);
			 count++;
		 }
			// now that everything has been created, add them to the svg
			 for (Element e : pointList ) { this.getSVG().appendChild(e); }
			 for (Element e : textList ) { this.getSVG().appendChild(e); }
			 return true;
	 }


}
