package org.misatra;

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

/** creates a scatterplot.
 * 
 *
 */
public class Scatter extends AbstractGraph {

	/** default constructor.
	 * 
	 */
	public Scatter() {
		super(new PageLayout(),new GraphLayout());
	}
	
	/** constructs a Scatter with a user defined page Layout.
	 * 
	 * @param pLayout
	 */
	public Scatter(PageLayout pLayout) {
		super(pLayout,new GraphLayout());
	}
	
	/** constructs a Scatter with a user defined graph Layout.
	 * 
	 * @param gLayout
	 */
	public Scatter(GraphLayout gLayout) {
		super(new PageLayout(),gLayout);
	}
	
	/** constructs a Scatter with a user defined page Layout and a user defined graph Layout.
	 * 
	 * @param pLayout
	 * @param gLayout
	 */
	public Scatter(PageLayout pLayout,GraphLayout gLayout) {
		super(pLayout,gLayout);
	}

	/** scatters the data points in the graph. calculates the axis values if they are not supplied by the user.
	 * scales the points. actually 'plots' the axes. plots the graph.
	 * 
	 */
	@Override
	public void plot() throws GraphException {
		// Clears earlier output so calling plot() again does not stack a second set of points and
		// axes.
		getSVG().removeChildren();
		List<Point> pointsToPlot = this.getPointsToPlot();
		if (pointsToPlot.size() > 0) {
			// Only bounds the user left unset are filled from the data; bounds already set by the
			// user are kept, and bounds the last plot filled from its data are filled again.
			double[] limits = unsetLimitsFromData();
			if (!gLayout.axesValuesOK()) {
				calculateAxisValuesFromData(pointsToPlot);
			}
			keepLimitsFromData(limits);
			// Must run after the bounds are final, because the offset and scale factor are derived
			// from them.
			setOffSetAndScaleFactor();
			this.plotGraphInPixelSpace(pointsToPlot);
			axes.plot();
			labels.plot();
		} else {
			// An empty point list is an error rather than an empty plot.
			throw new GraphException("there are no points to scatter");
		}
	}

	/** calculates the minimum and maximum values of the data set.
	 * 
	 * @param pointsToPlot
	 * @return true if it is ok
	 */
	private boolean calculateAxisValuesFromData(List<Point> pointsToPlot) {
		// Each search starts from the layout's current value, so a computed minimum is never above
		// it and a computed maximum never below it.
		double xmin=gLayout.getXmin();
		double xmax=gLayout.getXmax();
		double ymin=gLayout.getYmin();
		double ymax=gLayout.getYmax();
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
		if (!gLayout.yMinOK()) {
			for (Point point : pointsToPlot) {
				double curry = point.getY();
				if (curry < ymin) {
					ymin = curry;
				}
			}
		}
		if (!gLayout.yMaxOK()) {
			for (Point point : pointsToPlot) {
				double curry = point.getY();
				if (curry > ymax) {
					ymax = curry;
				}
			}
		}
		gLayout.setXmax(xmax);
		gLayout.setXmin(xmin);
		gLayout.setYmax(ymax);
		gLayout.setYmin(ymin);
		return true;
	}

	/** actually creates the graph. each point with id= point_number_in_array and x and y coordinate.
	 * 
	 * @param pointsToPlot arraylist of points to be plotted
	 * @return true if things seemed to go ok
	 */
	private boolean plotGraphInPixelSpace(List<Point> pointsToPlot) {
		int count=0;
		List<Element>textList = new ArrayList<Element>(pointsToPlot.size());
		List<Element>pointList = new ArrayList<Element>(pointsToPlot.size());
		for (Point point : pointsToPlot) {
			String visibility = "visible";
			double x = point.getX();
			double y = point.getY();
			// Points outside the axis range are still emitted but hidden, so the
			// point_/data_point_ ids stay in step with the list index.
			if (x>gLayout.getXmax() || x<gLayout.getXmin()) {
				visibility = "hidden";
			}
			if (y>gLayout.getYmax() || y<gLayout.getYmin()) {
				visibility = "hidden";
			}
			// Maps data to pixels. For example, with offset 50, xmin 0 and scale factor 2, x=10
			// gives cx=70.
			double cx = osasf.getXOffSet()+(x-gLayout.getXmin())*osasf.getXScaleFactor();
			double cy = osasf.getYOffSet()+(y-gLayout.getYmin())*osasf.getYScaleFactor();
			SVGElement anchor = new SVGElement("a");
			Attribute link = new Attribute("href",point.getLink());
			link.setNamespace("xlink", XLINKNS);
			Attribute target = new Attribute("target","_blank");
			anchor.addAttribute(link);
			anchor.addAttribute(target);
			SVGElement circle = new SVGElement("circle");
			Attribute id = new Attribute("id","point_"+count);
			Attribute fill = new Attribute("fill",gLayout.getPointFillColour()+"");
			Attribute stroke = new Attribute("stroke","black");
			Attribute strokeWidth = new Attribute("stroke-width","1");
			Attribute r = new Attribute("r",gLayout.getPointSize()+"");
			Attribute acx = new Attribute("cx",cx+"");
			// Pixel y grows downward in SVG, so the y value is inverted before it is written.
			Attribute acy = new Attribute("cy",invertY(cy)+"");
			Attribute avisibility = new Attribute("visibility",visibility);
			circle.addAttribute(id);
			circle.addAttribute(fill);
			circle.addAttribute(stroke);
			circle.addAttribute(strokeWidth);
			circle.addAttribute(r);
			circle.addAttribute(acx);
			circle.addAttribute(acy);
			circle.addAttribute(avisibility);
			anchor.appendChild(circle);
			SVGElement text = new SVGElement("text");
			// The data_point_ id shares its index with point_, which pairs each label with its
			// circle.
			Attribute text_id = new Attribute("id","data_point_"+count);
			Attribute text_fill = new Attribute("fill","black");
			Attribute text_stroke = new Attribute("stroke","black");
			Attribute text_ax = new Attribute("x",cx+"");
			Attribute text_ay = new Attribute("y",invertY(cy)+"");
			// Labels start hidden and are shown only while the mouse is over their circle.
			Attribute text_avisibility = new Attribute("visibility","hidden");
			text.addAttribute(text_id);
			text.addAttribute(text_fill);
			text.addAttribute(text_stroke);
			text.addAttribute(text_ax);
			text.addAttribute(text_ay);
			text.addAttribute(text_avisibility);
			Element set = new SVGElement("set");
			Attribute attributeName = new Attribute("attributeName","visibility");
			Attribute from = new Attribute("from","hidden");
			Attribute to = new Attribute("to","visible");
			// The begin and end values name the circle's id, so they must match the id built
			// above.
			Attribute begin = new Attribute("begin","point_"+count+".mouseover");
			Attribute end = new Attribute("end","point_"+count+".mouseout");
			set.addAttribute(attributeName);
			set.addAttribute(from);
			set.addAttribute(to);
			set.addAttribute(begin);
			set.addAttribute(end);
			text.appendChild(set);
			textList.add(text);
			pointList.add(anchor);
			count++;
		}
		// SVG paints in document order. Appending every circle before any label keeps the labels
		// drawn on top of all the points.
		for (Element e : pointList) {
			getSVG().appendChild(e);
		}
		for(Element e : textList) {
			getSVG().appendChild(e);
		}
		return true;
	}
}
