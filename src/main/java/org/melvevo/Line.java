package org.melvevo;

import org.priledor.GraphLayout;
import org.priledor.OffSetAndScaleFactor;

/**
 * draws lines on a graph
 * 
 */
public class Line {
	

	/** the graph the line is to be drawn on */
	private AbstractGraph graph;
	
	/** 
	 * constructor which requires the graph the line
	 * should be drawn on as a parameter
	 * 
	 * @param graph - the graph to draw the line on
	 */
	public Line(AbstractGraph graph){
		this.graph = graph;
	}
	
	/**
	 * add a line to the graph according the
	 * given gradient and y intercept
	 * 
	 * @param gradient - the gradient of the line (m in y=mx+c)
	 * @param intercept - the y axis intercept (c in y=mx+c)
	 * 
	 * @return true on a successful execution
	 */
	public boolean addLine(double gradient, double intercept){

		// short hand variables
		GraphLayout gl=graph.gLayout;
		OffSetAndScaleFactor sf=graph.osasf;
		
		// positions in real units for top and bottom of the line
		double xmin, xmax;
		
		// check if the start of the
		// line is within YMIN and YMAX
		boolean y1LessThanYMAX = 
			gl.getYmax() >=  gradient * gl.getXmin() + intercept ;
		boolean y1GreaterThanYMIN = 
			gl.getYmin() <=  gradient * gl.getXmin() + intercept ;
		
		// If the line at xmin falls outside the y range, the start is moved to where the line
		// crosses the y limit it passed.
		if(y1LessThanYMAX && y1GreaterThanYMIN){
			xmin = gl.getXmin();
		}else if (!y1LessThanYMAX) // if its above YMAX
		{
			// A gradient of 0 gives infinity or NaN here, which the range checks below then mark
			// as not visible.
			xmin = (gl.getYmax() - intercept) / gradient ; // intercept with YMAX
		}
		else // below YMIN
		{
			xmin = (gl.getYmin() - intercept) / gradient ;
		}
		
		// same as above
		boolean y2LessThanYMAX = 
			gl.getYmax() >=  gradient * gl.getXmax() + intercept ;
		boolean y2GreaterThanYMIN = 
			gl.getYmin() <=  gradient * gl.getXmax() + intercept ;
		
		if(y2LessThanYMAX && y2GreaterThanYMIN){
			xmax = gl.getXmax();
		}else if (!y2LessThanYMAX) // if its above YMAX
		{
			xmax = (gl.getYmax() - intercept) / gradient ;
		}
		else // below YMIN
		{
			xmax = (gl.getYmin() - intercept) / gradient ;
		}
		
		
		// check if both x coordinates in range. if not don't draw the line
		boolean visible = true;
		// Clipped x values that end up outside the x range mean the line misses the plot area. It
		// is still added, but marked not visible.
		if(xmax > gl.getXmax() || xmax < gl.getXmin()) visible=false;
		if(xmin > gl.getXmax() || xmin < gl.getXmin()) visible=false;
		
		
		double ymin = xmin * gradient + intercept;
		double ymax = xmax * gradient + intercept;
		
		
		// check if both y coordinates in range. if not don't draw the line
		if(ymax > gl.getYmax() || ymax < gl.getYmin()) visible=false;
		if(ymin > gl.getYmax() || ymin < gl.getYmin()) visible=false;
		
		
		// real coordinates converted into svg space
		double x1 = sf.getXOffSet() + (xmin - gl.getXmin()) 
			* sf.getXScaleFactor() ;

		double x2 = sf.getXOffSet() + (xmax - gl.getXmin()) 
			* sf.getXScaleFactor() ;

		// Scaling (y - ymin) maps real y onto svg space. This equals (ymin above - ymin of layout)
		// times the scale.
		double y1 = 
			sf.getYOffSet() 
				+ ( gradient * xmin 
						+ ( intercept - gl.getYmin() )  ) 
					* sf.getYScaleFactor();

		double y2 = 
			sf.getYOffSet() 
				+ ( gradient * xmax 
						+ ( intercept - gl.getYmin() ) ) 
					* sf.getYScaleFactor();
		
		graph.addCommentElement("line m: "+gradient+" c: "+intercept);
		graph.addLineElement(x1, y1, x2, y2, 1, visible);
		
		return true;
		
	}
	
	/**
	 * add a line to the graph according the
	 * given x intercept i.e. a line running
	 * parallel to the y-axis
	 * 
	 * 
	 * @param xintercept - the x axis intercept
	 * 
	 * @return true on a successful execution
	 */
	public boolean addLine(double xintercept){

		// short hand variables
		GraphLayout gl=graph.gLayout;
		OffSetAndScaleFactor sf=graph.osasf;
		

		
		// check if the x coordinate is on the graph
		boolean visible = true;
		// A vertical line outside the x range is still added, but marked not visible.
		if(xintercept < gl.getXmin()) visible=false;
		if(xintercept > gl.getXmax()) visible=false;
		
		
		// real coordinates converted into svg space
		double x1 = sf.getXOffSet() + (xintercept - gl.getXmin()) 
			* sf.getXScaleFactor() ;

		double x2 = sf.getXOffSet() + (xintercept - gl.getXmin()) 
			* sf.getXScaleFactor() ;

		double y1 = 
			sf.getYOffSet(); 

		// The line spans the full plot height, from the y offset upward by the layout height.
		double y2 = 
			sf.getYOffSet() + gl.getHeight();
		
		graph.addCommentElement("x intercept: "+xintercept);
		graph.addLineElement(x1, y1, x2, y2, 1, visible);

		return true;
		
	}
	

	
}
