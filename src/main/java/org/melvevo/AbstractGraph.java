package org.melvevo;

import java.util.LinkedList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Comment;
import nu.xom.Element;

import org.priledor.GraphLayout;
import org.priledor.OffSetAndScaleFactor;
import org.priledor.PageLayout;

/**
 * Base class that owns the root SVG element and the layouts, and draws primitives in page
 * coordinates with y measured upward from the page bottom.
 */
public abstract class AbstractGraph {

	//Name Space Strings
	public static final String SVGNS = "http://www.w3.org/2000/svg";
	public static final String XLINKNS = "http://www.w3.org/1999/xlink";

	//graphics objects
	public PageLayout pLayout = null;
	public GraphLayout gLayout = null;
	public OffSetAndScaleFactor osasf = null;
	/**
	 * Labels and Axes keep a reference to this graph and read its layouts and osasf when they
	 * plot.
	 */
	public Labels labels = new Labels(this);
	public Axes axes = new Axes(this);
	// SVG elements
	private Element svg = new SVGElement("svg");
	
	//points to plot
	private List<Point> pointsToPlot = new LinkedList<Point>();
	
	// the axis limits (xmin, xmax, ymin, ymax) that the last plot() worked out from its points; NaN
	// for a limit that it did not work out
	private double[] limitsFromData = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};

	/**
	 * constructor to enable subclasses to be created
	 * 
	 * @param pLayout
	 * @param gLayout
	 */
	public AbstractGraph(PageLayout pLayout, GraphLayout gLayout) {
		setPageLayout(pLayout);
		setGraphLayout(gLayout);
		//we want to set the SVG element width and height
		double width = pLayout.getPageWidth();
		double height = pLayout.getPageHeight();
		Attribute aWidth = new Attribute("width", "" + width);
		Attribute aHeight = new Attribute("height", "" + height);
		svg.addAttribute(aWidth);
		svg.addAttribute(aHeight);
	}

	/**
	 * plot the graph
	 * @throws GraphException 
	 *
	 */
	public abstract void plot() throws GraphException;
	
	/**
	 * add data points to the graph
	 *
	 * @param points
	 */
	public void addDataToPlot(List<Point> points) throws GraphException {
		// Points are appended, so repeated calls accumulate. A null list is rejected.
		if(points != null) {
			this.getPointsToPlot().addAll(points);
			
		} else {
			throw new GraphException("you cannot add null points");
		}
	}
	
	/**
	 * draw a line with given gradient and intercept (in world coordinates)
	 *
	 * @param gradient
	 * @param intercept
	 */
	public void addLine(double gradient, double intercept) {
		Line line = new Line(this);
		line.addLine(gradient, intercept);
	}
	
	/**
	 * draw a vertical line with given x intercept (in world coordinates)
	 *
	 * @param xintercept
	 */
	public void addLine(double xintercept) {
		Line line = new Line(this);
		line.addLine(xintercept);
	}
	
	/**
	 * sets the page layout to the supplied one
	 * @param pLayout
	 */
	public void setPageLayout(PageLayout pLayout) {
		this.pLayout = pLayout;
	}
	
	/**
	 * sets the graph layout to the supplied one
	 * @param gLayout
	 */
	public void setGraphLayout(GraphLayout gLayout) {
		this.gLayout= gLayout;
	}
	
	/**
	 * sets the offsets and scale factors
	 */
	public void setOffSetAndScaleFactor() {
		// This is rebuilt on every call so it reflects the current layout ranges. It must run
		// before the axes or any data are drawn.
		osasf = new OffSetAndScaleFactor(this);	
	}
	
	/**
	 * Sets the Graph title
	 * @param title
	 */
	public void setGraphTitle(String title) {
		labels.setTitle(title);
	}
	
	/**
	 * Sets the x axis label
	 * @param xlab
	 */
	public void setXlab(String xlab) {
		labels.setXlab(xlab);
	}
	
	/**
	 * Sets the y axis label
	 * @param ylab
	 */
	public void setYlab(String ylab) {
		labels.setYlab(ylab);
	}
	
	/**
	 * Returns the labels object for this graph
	 * @return
	 */
	public Labels getLabels() {
		return labels;
	}
	
	/**
	 * get the SVG element
	 * @return
	 */
	public Element getSVG() {
		return svg;
	}
	
	/**
	 * works out the pixel value of the inverted graph
	 * 
	 * @param y
	 * @return double invertedPixelValue
	 */
	public double invertY(double y) {
		// It converts a y value measured up from the bottom into SVG's top-down y.
		return (pLayout.getPageHeight() - y);
	}
		
	/**
	 * add a comment element to the SVG graphic
	 * @param comment
	 * @return
	 */
	public boolean addCommentElement(String comment) {
		//create the comment element
		Comment c = new Comment(comment);
		svg.appendChild(c);
		return true;
	}

	/**
	 * create a line element to the SVG graphic
	 * 
	 * The line is visible if visible is true
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param linewidth
	 * @param visible
	 * @return
	 */
	public boolean addLineElement(double x1, double y1, double x2, double y2,
									double linewidth, boolean visible) {
		//create an SVG line Element
		Element line = new SVGElement("line");
		//set up the attributes of the line
		Attribute ax1 = new Attribute("x1", "" + x1);
		// Only the y coordinates are flipped; x is already in SVG's direction.
		Attribute ay1 = new Attribute("y1", "" + invertY(y1));
		Attribute ax2 = new Attribute("x2", "" + x2);
		Attribute ay2 = new Attribute("y2", "" + invertY(y2));
		Attribute astrokewidth = new Attribute("stroke-width", "" + linewidth);
		Attribute astroke = new Attribute("stroke", "" + gLayout.getAxisColour());
		Attribute avisible;
		 if(visible) {
			 avisible = new Attribute("visibility", "visible");
		 } else {
			 avisible = new Attribute("visibility", "hidden");
		 }
        //add the attributes to the line
        line.addAttribute(ax1);
        line.addAttribute(ay1);
        line.addAttribute(ax2);
        line.addAttribute(ay2);
        line.addAttribute(astrokewidth);
        line.addAttribute(astroke);
        line.addAttribute(avisible);
        
		svg.appendChild(line);
		return true;		
	}

	/**
	 * draw a rectangle
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public boolean addRectangleElement(double x, double y,
										double width, double height) {
		//create the rectangle element
		Element rect = new SVGElement("rect");
		//set up the attributes of the rectangle
		Attribute ax = new Attribute("x", "" + x);
		// The flipped y still marks the rectangle's top edge, so the rectangle extends downward in
		// page terms.
		Attribute ay = new Attribute("y", "" + invertY(y));
		Attribute awidth = new Attribute("width", "" + width);
		Attribute aheight = new Attribute("height", "" + height);
		Attribute acolour = new Attribute("fill", gLayout.getPointFillColour().toString());
        //add the attributes to the rectangle
        rect.addAttribute(ax);
        rect.addAttribute(ay);
        rect.addAttribute(awidth);
        rect.addAttribute(aheight);
        rect.addAttribute(acolour);
		svg.appendChild(rect);
		return true;		
	}
	
	/**
	 * add a text element to the graphic
	 * @param message
	 * @param x
	 * @param y
	 * @param fontsize
	 * @return
	 */
	public boolean addTextElement(String message, double x, double y, double fontsize) {
		//create the text element
		Element text = new SVGElement("text");
		//set up the attributes of the text
		Attribute ax = new Attribute("x", "" + x);
		Attribute ay = new Attribute("y", "" + invertY(y));
		Attribute afontsize = new Attribute("font-size", "" + fontsize);
        //add the attributes to the text
		text.addAttribute(ax);
		text.addAttribute(ay);
		text.addAttribute(afontsize);
		text.appendChild(message);
		//add text element to SVG
		svg.appendChild(text);
		return true;
	}
	
	/**
	 * add text to the page that is centred underneath the given point (x,y)
	 * 
	 * @param message
	 * @param x
	 * @param y
	 * @param fontsize
	 * @return
	 */
	public boolean addCentralisedTextElement(String message, double x, double y, double fontsize) {
		//create the text element
		Element text = new SVGElement("text");
		//set up the attributes of the text
		Attribute ax = new Attribute("x", "" + x);
		Attribute ay = new Attribute("y", "" + invertY(y));
		Attribute afontsize = new Attribute("font-size", "" + fontsize);
		Attribute tAnchor = new Attribute("text-anchor", "middle");
        //add the attributes to the text
		text.addAttribute(ax);
		text.addAttribute(ay);
		text.addAttribute(afontsize);
		text.addAttribute(tAnchor);
		text.appendChild(message);
		//add text element to SVG
		svg.appendChild(text);
		return true;		
	}
	
	/**
	 * add text to the page, translated to (x,y) and rotated by -90 degrees
	 * 
	 * @param message
	 * @param x
	 * @param y
	 * @param fontsize
	 * @param rotation
	 * @return
	 */
	public boolean addRotatedTextElement(String message, double x, double y, double fontsize, double rotation) {
		//create the text element
		Element text = new SVGElement("text");
		//set up the attributes of the text
		Attribute ax = new Attribute("x", "" + 0);
		// The text sits at the origin. It is rotated first by the inner group and then moved into
		// place by the outer one, so it turns about its own anchor.
		Attribute ay = new Attribute("y", "" + 0);
		Attribute afontsize = new Attribute("font-size", "" + fontsize);
		Attribute tAnchor = new Attribute("text-anchor", "middle");
		text.addAttribute(ax);
		text.addAttribute(ay);
		text.addAttribute(afontsize);
		text.addAttribute(tAnchor);
		text.appendChild(message);
		Element translate = new SVGElement("g");
		// The outer group carries the translation, and invertY is applied here.
		Attribute translateTransform = new Attribute("transform", "translate("+x+", "+invertY(y)+")");
		translate.addAttribute(translateTransform);
		Element rotate = new SVGElement("g");
		Attribute rotateTransform = new Attribute("transform", "rotate(-90)");
		rotate.addAttribute(rotateTransform);
		rotate.appendChild(text);
		translate.appendChild(rotate);
		//add text element to SVG
		svg.appendChild(translate);
		return true;
	}

	/**
	 * create a circle element onto the page
	 * @param cx
	 * @param cy
	 * @param r
	 * @param hollow
	 * @param visible
	 * @return
	 */
	public boolean addCircleElement(double cx, double cy, double r, boolean hollow, boolean visible) {
		//create the circle element
		Element circle = new SVGElement("circle");
		//set up the attributes of the circle
		Attribute acx = new Attribute("cx", "" + cx);
		Attribute acy = new Attribute("cy", "" + invertY(cy));
		Attribute ar = new Attribute("r", "" + r);
		Attribute afill = new Attribute("fill", gLayout.getPointFillColour().toString());
		Attribute avisible;
		 if(visible) {
			 avisible = new Attribute("visibility", "visible");
		 } else {
			 avisible = new Attribute("visibility", "hidden");
		 }
		//add the attributes to the circle
		circle.addAttribute(acx);
		circle.addAttribute(acy);
		circle.addAttribute(ar);
		circle.addAttribute(afill);
		circle.addAttribute(avisible);
		svg.appendChild(circle);
		return true;
	}
	
	/**
	 * create a polyline element onto the page
	 * @param path
	 * @return
	 */
	public boolean addPolyLineElement(String path) {
		Element polyline = new SVGElement("polyline");
		Attribute apoints = new Attribute("points", path);
		Attribute afill = new Attribute("fill", "none");
		// The polyline is always red with no fill, whatever the layout colours are.
		Attribute astroke = new Attribute("stroke", "red");
		polyline.addAttribute(apoints);
		polyline.addAttribute(afill);
		polyline.addAttribute(astroke);
		svg.appendChild(polyline);
		return true;
	}

	/**
	 * called as plot() starts: each axis limit that still holds the value the last plot() worked
	 * out from its points is unset again, so that it is worked out from the points there are now.
	 * Limits the user set are kept.
	 * 
	 * @return the axis limits as plot() starts, for keepLimitsFromData
	 */
	protected double[] unsetLimitsFromData() {
		double[] limits = {gLayout.getXmin(), gLayout.getXmax(), gLayout.getYmin(), gLayout.getYmax()};
		double[] unset = {GraphLayout.XMIN, GraphLayout.XMAX, GraphLayout.YMIN, GraphLayout.YMAX};
		for (int i = 0; i < 4; i++) {
			if (limits[i] == limitsFromData[i]) { limits[i] = unset[i]; }
		}
		gLayout.setXmin(limits[0]);
		gLayout.setXmax(limits[1]);
		gLayout.setYmin(limits[2]);
		gLayout.setYmax(limits[3]);
		return limits;
	}
	
	/**
	 * called once plot() has worked out its axis limits: notes the ones that were unset as it
	 * started, which it has worked out from its points
	 * 
	 * @param limits - the axis limits as plot() started, from unsetLimitsFromData
	 */
	protected void keepLimitsFromData(double[] limits) {
		double[] now = {gLayout.getXmin(), gLayout.getXmax(), gLayout.getYmin(), gLayout.getYmax()};
		for (int i = 0; i < 4; i++) {
			limitsFromData[i] = Double.isInfinite(limits[i]) ? now[i] : Double.NaN;
		}
	}

	/**
	 * get the List to plot
	 *
	 * @return
	 */
	public List<Point> getPointsToPlot() {
		// This returns the live list, not a copy; Density sorts it in place.
		return pointsToPlot;
	}
}
