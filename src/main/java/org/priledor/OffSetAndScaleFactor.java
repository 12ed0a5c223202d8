package org.priledor;

import org.melvevo.AbstractGraph;

/**
 * The Class OffSetAndScaleFactor. Offset the plot area to the centre of the
 * page, so the margins are equal on the left/right and top/bottom
 * 
 */
public class OffSetAndScaleFactor {

	/**
	 * The xaxis length. the length of the x axis i.e XMAX - XMIN
	 */
	private double	xaxisLength;

	/**
	 * The x scale factor. the amount to scale the x values by. ajust so data fills
	 * plot area. so linear transform (x,y) -> (x * sf +valuex, y * sf + valuey)
	 */
	private double	xScaleFactor;

	/**
	 * The yaxis length. the length of the y axis i.e YMAX - YMIN
	 */
	private double	yaxisLength;

	/**
	 * The y scale factor. the amount to scale the y values by. ajust so data fills
	 * plot area. so linear transform (x,y) -> (x * sf +valuex, y * sf + valuey)
	 */
	private double	yScaleFactor;

	/** The x offset from the system coordinates of xmin. */
	private double	xOffSet;

	/** The y offset from the system coordinates of ymin. */
	private double	yOffSet;

	/**
	 * Instantiates a new offset and scale factor.
	 * 
	 * @param abstractGraph the abstract graph
	 */
	public OffSetAndScaleFactor(AbstractGraph abstractGraph) {
		// Read once at construction. Later changes to the layout are not seen.
		xaxisLength = abstractGraph.gLayout.getXmax() - abstractGraph.gLayout.getXmin();
		// Pixels per data unit. Width 350 over -180..180 gives 350 / 360 = about 0.972. Equal
		// limits give an infinite factor, and unset limits give -infinity over -infinity, which is
		// NaN.
		xScaleFactor = abstractGraph.gLayout.getWidth() / xaxisLength;
		yaxisLength = abstractGraph.gLayout.getYmax() - abstractGraph.gLayout.getYmin();
		yScaleFactor = abstractGraph.gLayout.getHeight() / yaxisLength;

		// The int width difference is divided as an int, so an odd margin is truncated. Page 500,
		// graph 350 gives 75. A graph wider than the page gives a negative offset.
		xOffSet =
				(abstractGraph.pLayout.getPageWidth() - abstractGraph.gLayout.getWidth()) / 2;
		yOffSet =
				(abstractGraph.pLayout.getPageHeight() - abstractGraph.gLayout.getHeight()) / 2;

	}

	/**
	 * @return the xaxisLength
	 */
	public double getXaxisLength() {
		return xaxisLength;
	}

	/**
	 * @param xaxisLength the xaxisLength to set
	 */
	public void setXaxisLength(double xaxisLength) {
		this.xaxisLength = xaxisLength;
	}

	/**
	 * @return the xOffSet
	 */
	public double getXOffSet() {
		return xOffSet;
	}

	/**
	 * @param offSet the xOffSet to set
	 */
	public void setXOffSet(double offSet) {
		xOffSet = offSet;
	}

	/**
	 * @return the xScaleFactor
	 */
	public double getXScaleFactor() {
		return xScaleFactor;
	}

	/**
	 * @param scaleFactor the xScaleFactor to set
	 */
	public void setXScaleFactor(double scaleFactor) {
		xScaleFactor = scaleFactor;
	}

	/**
	 * @return the yaxisLength
	 */
	public double getYaxisLength() {
		return yaxisLength;
	}

	/**
	 * @param yaxisLength the yaxisLength to set
	 */
	public void setYaxisLength(double yaxisLength) {
		this.yaxisLength = yaxisLength;
	}

	/**
	 * @return the yOffSet
	 */
	public double getYOffSet() {
		return yOffSet;
	}

	/**
	 * @param offSet the yOffSet to set
	 */
	public void setYOffSet(double offSet) {
		yOffSet = offSet;
	}

	/**
	 * @return the yScaleFactor
	 */
	public double getYScaleFactor() {
		return yScaleFactor;
	}

	/**
	 * @param scaleFactor the yScaleFactor to set
	 */
	public void setYScaleFactor(double scaleFactor) {
		yScaleFactor = scaleFactor;
	}

}
