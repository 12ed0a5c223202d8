package org.melvevo;

import org.priledor.OffSetAndScaleFactor;

/**
 * Draws axes, grid lines and tick marks from graph.osasf and gLayout; osasf must already be set
 * when plot is called.
 */
public class Axes {
	private AbstractGraph graph;
	
	/**
	 * creates the axes for the given graph
	 * @param graph
	 */
	public Axes(AbstractGraph graph) {
		this.graph = graph;
	}
	
	/**
	 * plots the axes
	 *
	 */
	public boolean plot() {

		/*
		 * plot x and y axes
		 */
		if(graph.gLayout.isPlotXAxis()) plotXAxis();
		// Each part is drawn only if the layout asks for it. Axes come before grid lines, so grid
		// lines are drawn on top.
		if(graph.gLayout.isPlotYAxis()) plotYAxis();

		/*
		 * plot grid lines for x and y axes
		 */
		if(graph.gLayout.isPlotXGridLines()) plotXGridLines();
		if(graph.gLayout.isPlotYGridLines()) plotYGridLines();
		return true;
	}
	
	/**
	 * plots the x axis and, if requested, its tick marks
	 * 
	 * @return true
	 */
	private boolean plotXAxis() {
    	//make a note in the SVG that we are plotting the x axis
    	graph.addCommentElement("x axis");

		OffSetAndScaleFactor sf = graph.osasf;

		/*
		 * now plot the x axis
		 */
		graph.addLineElement(sf.getXOffSet(), sf.getYOffSet(),
				sf.getXOffSet() + graph.gLayout.getWidth(),
				sf.getYOffSet(), graph.gLayout.getAxisWidth(), true);

		/*
		 * plot tick marks along the x
		 */
		if(graph.gLayout.isPlotXAxisTickMarks()) {
			plotXAxisTickMarks();
		}
		return true;
	}

	/**
	 * plots the y axis and, if requested, its tick marks
	 * 
	 * @return true
	 */
	private boolean plotYAxis() {
    	//make a note in the SVG that we are plotting the y axis
    	graph.addCommentElement("y axis");

		OffSetAndScaleFactor sf = graph.osasf;

		/*
		 * now plot the y axis
		 */
		graph.addLineElement(sf.getXOffSet(), sf.getYOffSet(),
				sf.getXOffSet(),
				sf.getYOffSet() + graph.gLayout.getHeight(),
				graph.gLayout.getAxisWidth(), true);

		/*
		 * plot tick marks along the y
		 */
		if(graph.gLayout.isPlotYAxisTickMarks())
			plotYAxisTickMarks();
		return true;
	}

	/**
	 * plots the x grid lines
	 * 
	 * @return true
	 */
	private boolean plotXGridLines() {
    	//make a note in the SVG that we are plotting the x axis grid lines
    	graph.addCommentElement("x axis grid lines");

    	double xaxislength = graph.gLayout.getXmax() - graph.gLayout.getXmin();
    	// There are N intervals, so the loop below draws N + 1 lines, one at each end of the
    	// range.
    	double tickInterval = xaxislength / graph.gLayout.getNXTickMarks();

    	/*
		 * note that the initial value of the tickValue is the axis minimum. If
		 * the x minimum is negative we have to be sure to count correctly by
		 * incrementing up to zero from the most negative number.
		 */
		double xmin = graph.gLayout.getXmin();
		double tickValue = xmin;
		
		OffSetAndScaleFactor sf = graph.osasf;
		
		for(int i = 0; i<= graph.gLayout.getNXTickMarks(); i++) {
			
			/*
	    	 * scale x coordinate for grid lines
	    	 */
	    	//by iterating over x range
	    	double x1 = sf.getXOffSet() + (((tickValue - xmin) * sf.getXScaleFactor()));
	    	//and y
	    	double y1 = sf.getYOffSet();
	    	
	    	/*
	    	 * scale y coordinate for x grid lines
	    	 */
	    	//by iterating over x
	    	double x2 = sf.getXOffSet() + (((tickValue - xmin) * sf.getXScaleFactor()));
	    	//top of graphy part of graph
	    	double y2 = sf.getYOffSet() + graph.gLayout.getHeight();
			double width;
			
			
	    	//width
	    	width = graph.gLayout.getAxisWidth();
	    	
    		graph.addLineElement(x1, y1, x2, y2, width, true);

	    	//increment tick value by the tick interval
			tickValue = tickValue + tickInterval;	
		}
		return true;
	}

	/**
	 * plots the y grid lines
	 * 
	 * @return true
	 */
	private boolean plotYGridLines() {
    	//make a note in the SVG that we are plotting the y axis grid lines
    	graph.addCommentElement("y axis grid lines");

    	double yaxislength = graph.gLayout.getYmax()
								- graph.gLayout.getYmin();
		double tickInterval = yaxislength
										/ graph.gLayout.getNYTickMarks();

		/*
		 * note that the initial value of the tickValue is the axis minimum. If
		 * the y minimum is negative we have to be sure to count correctly by
		 * incrementing up to zero from the most negative number.
		 */
		double ymin = graph.gLayout.getYmin();
		double tickValue = ymin;
		
		OffSetAndScaleFactor sf = graph.osasf;
		
		for(int i = 0; i<=graph.gLayout.getNYTickMarks(); i++) {
			
			/*
	    	 * scale x coordinate for y grid lines
	    	 */
			double x1 = sf.getXOffSet();
	    	// Each horizontal grid line runs from the y axis across the plot width at this tick's
	    	// height.
	    	double y1 = sf.getYOffSet() + (((tickValue - ymin) * sf.getYScaleFactor()));
	    	
	    	/*
	    	 * scale y coordinate for y grid lines
	    	 */
	    	//RHS of graph
	    	double x2 = sf.getXOffSet() + graph.gLayout.getWidth();
	    		    	
			double y2 = sf.getYOffSet() + (((tickValue - ymin) * sf.getYScaleFactor()));
	    	
			double width;
			
	    	//width
	    	width =  graph.gLayout.getAxisWidth();
	    	
    		graph.addLineElement(x1, y1, x2, y2, width, true);

	    	//increment tick value by the tick interval
			tickValue += tickInterval;
		}
		return true;
	}

	/**
	 * plots tick marks along the x axis
	 * NB this function places the tick marks and then calls addXTickMarkText()
	 * to put the tick mark values underneath them.
	 * 
	 * @return true
	 */
	private boolean plotXAxisTickMarks() {
    	//make a note in the SVG that we are plotting the x axis tick marks
    	graph.addCommentElement("x axis tick marks");

    	double xaxislength = graph.gLayout.getXmax() - graph.gLayout.getXmin();
    	double tickInterval = xaxislength / graph.gLayout.getNXTickMarks();

    	/*
		 * note that the initial value of the tickValue is the axis minimum. If
		 * the x minimum is negative we have to be sure to count correctly by
		 * incrementing up to zero from the most negative number.
		 */
		double xmin = graph.gLayout.getXmin();
		double tickValue = xmin;
		
		OffSetAndScaleFactor sf = graph.osasf;
		
		for(int i = 0; i<= graph.gLayout.getNXTickMarks(); i++) {
	    	/*
	    	 * scale x coordinate for tick marks
	    	 */
	    	//by iterating over x range
	    	double x1 = sf.getXOffSet() + (((tickValue - xmin) * sf.getXScaleFactor()));
	    	//and y
	    	double y1 = sf.getYOffSet();
	    	
	    	/*
	    	 * end point of the tick mark, just below the x axis
	    	 */
	    	//by iterating over x
	    	double x2 = sf.getXOffSet() + (((tickValue - xmin) * sf.getXScaleFactor()));
	    	// The tick runs downward from the axis by its width plus 2 pixels.
	    	double y2 = sf.getYOffSet() - (graph.gLayout.getAxisWidth() + 2);
			
	    	//width
	    	double width = graph.gLayout.getAxisWidth();
	    	
    		graph.addLineElement(x1, y1, x2, y2, width, true);
    		
    		// The label is placed from the tick's axis end, not its lower end.
    		addXTickMarkText(x1, y1, tickValue);

	    	//increment tick value by the tick interval
			tickValue += tickInterval;
		}
		return true;
	}
	
	/**
	 * add text to the page with the numeric values of the x-axis in the correct
	 * position underneath the tick marks they refer to
	 * 
	 * @param x
	 *            x position on the page of the tick mark
	 * @param y
	 *            y position on the page of the tick mark
	 * @param tickValue
	 *            the value to use for the text string
	 * @return true
	 */
	private boolean addXTickMarkText(double x, double y, double tickValue) {
		/*
		 * ensure that the tickValue has the correct number of significant
		 * figures before we put it on the page
		 */
		String adjustedTickValue = correctSignificantFigures(tickValue);	
		/*
		 * move the text below the tick mark by a little more than the
		 * axis font size
		 */
		y -= (graph.labels.getXAxisFontSize() * 1.2D);
		graph.addCentralisedTextElement(adjustedTickValue, x, y, graph.labels.getXAxisFontSize());
		return true;
	}

	/**
	 * plots tick marks along the y axis
	 * NB this function places the tick marks and then calls addYTickMarkText
	 * to add the value beside them.
	 * 
	 * @return true
	 */
	private boolean plotYAxisTickMarks() {
    	//make a note in the SVG that we are plotting the y axis tick marks
    	graph.addCommentElement("y axis tick marks");

    	double yaxislength = graph.gLayout.getYmax() - graph.gLayout.getYmin();
		double tickInterval = yaxislength
										/ graph.gLayout.getNYTickMarks();

		/*
		 * note that the initial value of the tickValue is the axis minimum. If
		 * the ymin is negative we have to be sure to count correctly by
		 * incrementing up to zero from the most negative number.
		 */
		double ymin = graph.gLayout.getYmin();
		double tickValue = ymin;
		
		OffSetAndScaleFactor sf = graph.osasf;
		
		for(int i = 0; i<=graph.gLayout.getNYTickMarks(); i++) {
			
			/*
	    	 * start point of the tick mark on the y axis
	    	 */
			double x1 = sf.getXOffSet();
	    	double y1 = sf.getYOffSet() + (((tickValue - ymin) * sf.getYScaleFactor()));
	    	
	    	/*
	    	 * end point of the tick mark, just left of the y axis
	    	 */
	    	double x2 = sf.getXOffSet() - (graph.gLayout.getAxisWidth() + 2);
	    		    	
			double y2 = sf.getYOffSet() + (((tickValue - ymin) * sf.getYScaleFactor()));
	    	
			double linewidth;
			
	    	//width
	    	linewidth = graph.gLayout.getAxisWidth();
	    	
    		graph.addLineElement(x1, y1, x2, y2, linewidth, true);
    		
    		addYTickMarkText(x1, y1, tickValue);

	    	//increment tick value by the tick interval
			tickValue += tickInterval;
		}
		return true;
	}

	/**
	 * add text to the page (placing to the left of the y axis) with the numeric
	 * values of the y-axis in the correct position
	 * 
	 * @param x
	 *            x position on the page of the tick mark
	 * @param y
	 *            y position on the page of the tick mark
	 * @param tickValue
	 *            the value to use for the text string
	 * @return true
	 */
	private boolean addYTickMarkText(double x, double y, double tickValue) {
		/*
		 * ensure that the tickValue has the correct number of significant
		 * figures before we put it on the page
		 */
		String adjustedTickValue = correctSignificantFigures(tickValue);
		/*
		 * give the x value of the text to be roughly the same as the number of
		 * characters in the string multiplied by the axis font size the as we
		 * can't yet calculate the length of a string
		 */
		x -= (adjustedTickValue.length()
				* graph.labels.getYAxisFontSize()) / 1.5D;
		graph.addTextElement(adjustedTickValue, x, y, graph.labels.getYAxisFontSize());
		return true;
	}

	/**
	 * corrects the number of significant figures to display in the tick marks
	 * 
	 * @param value
	 * @return
	 */
	private String correctSignificantFigures(double value) {
		double epsilon = 0.0000000001D;
		// Values within 1e-10 of zero print as "0", which hides tiny floating-point residue from
		// the repeated additions.
		if(Double.compare(Math.abs(0D - value), epsilon) < 0) {
			return "0";
		}
		String s = value + "";
		String sValue = s.trim();

		int idxOfE = s.indexOf("E");
		if(idxOfE < 0) {
			// no E in the string, but we might have a decimal point
			// to see if our number is greater than zero we
			// compare it with zero.
			int idxOfDecimalPoint = s.indexOf(".");
			if(idxOfDecimalPoint < 0) {
				sValue = s;
			} else {
				/*
				 * now determine if the decimal point comes after the requested
				 * number of significant figures
				 */
				if(Double.compare(0, value) <= 0) {
					// This truncates rather than rounds. With 3 significant figures, "12345.6"
					// becomes "12345" (the integer part is kept whole) and "1.2345" becomes "1.2",
					// because the decimal point counts as one character.
					if(idxOfDecimalPoint >= graph.gLayout.getNSigFigs()) {
						//remove the decimal point as well
						sValue = s.substring(0, idxOfDecimalPoint);
					} else {
						/*
						 * if we have a long string (with an index outside the
						 * length of the string) we cant use it here
						 */
						if(s.length() >= graph.gLayout.getNSigFigs()) {
							sValue = s.substring(0, graph.gLayout.getNSigFigs());
						} else {
							sValue = s;
						}
					}
				} else {
					/*
					 * now we need to work out the length of the string, first
					 * removing the minus sign.
					 */
					sValue = "-";
					// The sign is stripped before cutting and then put back as the leading "-", and
					// the decimal point is found again in the unsigned text.
					s = s.replaceAll("-", "");
					idxOfDecimalPoint = s.indexOf(".");
					if(idxOfDecimalPoint >= graph.gLayout.getNSigFigs()) {
						sValue += s.substring(0, idxOfDecimalPoint);
					} else {
						/*
						 * if we have a long string (with an index outside the
						 * length of the string) we cant use it here
						 */
						if(s.length() >= graph.gLayout.getNSigFigs()) {
							sValue += s.substring(0, graph.gLayout.getNSigFigs());
						} else {
							sValue += s;
						}
					}

				}
			}

		} else {
			// values in exponent notation are returned unchanged
		}
		return sValue;
	}
}
