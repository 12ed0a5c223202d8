package org.priledor;

import org.melvevo.Colour;
import org.melvevo.GraphException;

/**
 * The Class GraphLayout. A graph is defined by a graph layout and a page layout
 */
public class GraphLayout {

	/**
	 * The Enum NUMBER_FORMAT. 
	 */
	public enum NUMBER_FORMAT{

		/** The SCIENTIFIC. */
		SCIENTIFIC, 
 /** The DECIMAL. */
 DECIMAL
	}

	/**
	 * Infinite starting values mark a limit as unset; the xMaxOK-style checks test for exactly
	 * these.
	 */
	public static double	XMIN			= 	Double.POSITIVE_INFINITY;

	/** The XMAX. */
	public static double	XMAX			= 	Double.NEGATIVE_INFINITY;

	/** The YMIN. */
	public static double	YMIN			= 	Double.POSITIVE_INFINITY;

	/** The YMAX. */
	public static double	YMAX			= 	Double.NEGATIVE_INFINITY;

	/** The xmin. */
	private double			xmin			=	Double.POSITIVE_INFINITY;

	/** The xmax. */
	private double			xmax			=	Double.NEGATIVE_INFINITY;

	/** The ymin. */
	private double			ymin			=	Double.POSITIVE_INFINITY;

	/** The ymax. */
	private double			ymax			=	Double.NEGATIVE_INFINITY;	

	/**
	 * These flags default to true; they are only stored and read here.
	 */
	private boolean			plotXAxis		= 	true;

	private boolean			plotXAxisTickMarks = true;

	private boolean			plotXGridLines	= 	true;

	private boolean			plotYAxis		= 	true;

	private boolean			plotYAxisTickMarks = true;

	private boolean			plotYGridLines	= 	true;
	
	/** The width. */
	private int				width			=	600;

	/** The height. */
	private int				height			=	400;

	/** The popup font size. */
	private double			popupFontSize	=	10;

	/** The point size. */
	private double			pointSize		=	3.0d;

	/** The axis width. */
	private double			axisWidth		=	1.5d;	

	/** The back ground colour. */
	private Colour.COLOUR	backGroundColour	=	Colour.COLOUR.WHITE;

	/** The point fill colour. */
	private Colour.COLOUR	pointFillColour		=	Colour.COLOUR.RED;

	/** The axis colour. */
	private Colour.COLOUR	axisColour			=	Colour.COLOUR.BLACK;

	/** The n x tick marks. */
	private int				nXTickMarks		=	10;

	/** The n y tick marks. */
	private int				nYTickMarks		=	10;

	/** The N sig figs. */
	private int				nSigFigs		=	5;


	/**
	 * True only when all four limits are set. The non-short-circuit & calls every check, but since
	 * they have no side effects the result is the same as with &&.
	 */
	public boolean axesValuesOK() {
		return (xAxisValuesOK() & yAxisValuesOK());	
	}


	public boolean xAxisValuesOK() {
		return (xMaxOK() & xMinOK());

	}


	public boolean yAxisValuesOK() {
		return (yMaxOK() & yMinOK());

	}


	public boolean xMaxOK() {
		// Only the NEGATIVE_INFINITY default counts as unset. NaN, or a max below the min, passes.
		if (Double.compare(Double.NEGATIVE_INFINITY, xmax) == 0) {
			return false;
		}
		else {
			return true;
		}

	}


	public boolean xMinOK() {
		// Only the POSITIVE_INFINITY default counts as unset.
		if (Double.compare(Double.POSITIVE_INFINITY, xmin) == 0) {
			return false;
		}
		else {
			return true;
		}

	}


	public boolean yMaxOK() {
		if (Double.compare(Double.NEGATIVE_INFINITY, ymax) == 0) {
			return false;
		}
		else {
			return true;
		}

	}


	public boolean yMinOK() {
		if (Double.compare(Double.POSITIVE_INFINITY, ymin) == 0) {
			return false;
		}
		else {
			return true;
		}

	}


	public double getXmax() {
		return xmax;
	}



	public void setXmax(double xmax) {
		this.xmax = xmax;
	}



	public double getXmin() {
		return xmin;
	}



	public void setXmin(double xmin) {
		this.xmin = xmin;
	}



	public double getYmax() {
		return ymax;
	}



	public void setYmax(double ymax) {
		this.ymax = ymax;
	}



	public double getYmin() {
		return ymin;
	}



	public void setYmin(double ymin) {
		this.ymin = ymin;
	}



	public double getAxisWidth() {
		return axisWidth;
	}


	public void setAxisWidth(double axisWidth) throws GraphException {
		// Zero is rejected as well as negative values, despite the message.
		if ( axisWidth > 0) {
			this.axisWidth = axisWidth;
		} else {
			throw new GraphException(
					"the axis width cannot be negative");
		}
	}



	public int getHeight() {
		return height;
	}



	public void setHeight(int height) throws GraphException {
		
		// Height must be at least 1; zero throws too.
		if ( height > 0) {
			this.height = height;
		} else {
			throw new GraphException(
					"the height of the graph cannot be negative");
		}
	}
	
	
		
	/**
	 * Gets the n sig figs.
	 * 
	 * @return the n sig figs
	 */
	public int getNSigFigs() {
		return nSigFigs;
	}

	/**
	 * Sets the n sig figs.
	 * 
	 * @param sigFigs the new n sig figs
	 */
	public void setNSigFigs(int sigFigs) throws GraphException{
		// At least one significant figure is required.
		if ( sigFigs > 0) {
			this.nSigFigs = sigFigs;
		} else {
			throw new GraphException(
					"cannot have a negative number of significant figures");
		}
	}

	
	/**
	 * @return the nXTickMarks
	 */
	public int getNXTickMarks() {
		return nXTickMarks;
	}
	
	
	/**
	 * @param tickMarks the nXTickMarks to set
	 */
	public void setNXTickMarks(int tickMarks) throws GraphException{
		// At least one tick mark is required; zero throws.
		if ( tickMarks > 0) {
			nXTickMarks = tickMarks;
		} else {
			throw new GraphException(
					"cannot have a negative number of tick marks");
		}
	}
	

	
	/**
	 * @return the nYTickMarks
	 */
	public int getNYTickMarks() {
		return nYTickMarks;
	}
	
	
	/**
	 * @param tickMarks the nYTickMarks to set
	 */
	public void setNYTickMarks(int tickMarks) throws GraphException {
		if ( tickMarks > 0) {
			nYTickMarks = tickMarks;
		} else {
			throw new GraphException(
					"cannot have a negative number of tick marks");
		}
	}
	


	public boolean isPlotXAxis() {
		return plotXAxis;
	}


	public void setPlotXAxis(boolean plotXAxis) {
		this.plotXAxis = plotXAxis;
	}


	public boolean isPlotXAxisTickMarks() {
		return plotXAxisTickMarks;
	}


	public void setPlotXAxisTickMarks(boolean plotXAxisTickMarks) {
		this.plotXAxisTickMarks = plotXAxisTickMarks;
	}


	public boolean isPlotXGridLines() {
		return plotXGridLines;
	}


	public void setPlotXGridLines(boolean plotXGridLines) {
		this.plotXGridLines = plotXGridLines;
	}


	public boolean isPlotYAxis() {
		return plotYAxis;
	}


	public void setPlotYAxis(boolean plotYAxis) {
		this.plotYAxis = plotYAxis;
	}


	public boolean isPlotYAxisTickMarks() {
		return plotYAxisTickMarks;
	}


	public void setPlotYAxisTickMarks(boolean plotYAxisTickMarks) {
		this.plotYAxisTickMarks = plotYAxisTickMarks;
	}


	public boolean isPlotYGridLines() {
		return plotYGridLines;
	}


	public void setPlotYGridLines(boolean plotYGridLines) {
		this.plotYGridLines = plotYGridLines;
	}



	/**
	 * @return the pointSize
	 */
	public double getPointSize() {
		return pointSize;
	}


	/**
	 * @param pointSize the pointSize to set
	 */
	public void setPointSize(double pointSize) throws GraphException {
		// Zero is rejected as well as negative sizes.
		if ( pointSize > 0) {
			this.pointSize = pointSize;
		} else {
			throw new GraphException(
					"the radius of the point cannot be negative");
		}
	}


	/**
	 * Gets the popup font size.
	 * 
	 * @return the popup font size
	 */
	public double getPopupFontSize() {
		return popupFontSize;
	}

	/**
	 * Sets the popup font size.
	 * 
	 * @param popupFontSize the new popup font size
	 */
	public void setPopupFontSize(double popupFontSize) throws GraphException {
		// Zero is rejected as well as negative sizes.
		if ( popupFontSize > 0) {
			this.popupFontSize = popupFontSize;
		} else {
			throw new GraphException(
					"the font size cannot be negative");
		}
	}
	
	

	public Colour.COLOUR getAxisColour() {
		return axisColour;
	}



	public void setAxisColour(Colour.COLOUR axisColour) {
		this.axisColour = axisColour;
	}



	public Colour.COLOUR getBackGroundColour() {
		return backGroundColour;
	}



	public void setBackGroundColour(Colour.COLOUR backGroundColour) {
		this.backGroundColour = backGroundColour;
	}



	public Colour.COLOUR getPointFillColour() {
		return pointFillColour;
	}



	public void setPointFillColour(Colour.COLOUR pointFillColour) {
		this.pointFillColour = pointFillColour;
	}

	
	
	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}
	
	
	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) throws GraphException{
		// Width must be at least 1.
		if ( width > 0) {
			this.width = width;
		} else {
			throw new GraphException(
					"the width of the graph cannot be negative");
		}
	}
	 
	
}
