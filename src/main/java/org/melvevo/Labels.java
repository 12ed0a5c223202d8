package org.melvevo;

import nu.xom.Attribute;
import nu.xom.Element;

import org.priledor.OffSetAndScaleFactor;

/**
 * 
 * stores and plots the title, x axis label and y axis label
 * 
 * all the label's can be configured
 * 
 * 
 */
public class Labels {
	
	/** the title of the graph */
	private String title = "graph";
	
	/** the title of the graph split into lines */
	private String[] titles = null;
	
	/** is the title drawn */
	private boolean showTitle = true;
	
	/** the x axis label */
	private String xlab = "x axis";
	
	/** the x axis label split into lines */
	private String[] xlabs = null;
	
	/** is the x axis label drawn */
	private boolean showXLab = true;
	
	/** the y axis label */
	private String ylab = "y axis";
	
	/** the y axis label split into lines */
	private String[] ylabs = null;
	
	/** is the y axis label drawn */
	private boolean showYLab = true;
	
	/** the colour of the title text */
	private Colour.COLOUR titleColour = Colour.COLOUR.BLACK;
	
	/** the colour of the axis label text */
	private Colour.COLOUR axisLabelColour = Colour.COLOUR.BLACK;
	
	/** the fontsize of the x axis label */
	private double xAxisFontSize = 10;
	
	/** the fontsize of the y axis label */
	private double yAxisFontSize = 10;
	
	/** the fontsize of the title */
	private double titleFontSize = 12;
	
	/** the graph the labels are to be plotted on */
	private AbstractGraph graph = null;
	
	/**
	 * the constructor requires the graph that will be
	 * plotted
	 * 
	 * @param graph - the graph to be labelled
	 */
	public Labels(AbstractGraph graph){
		this.graph=graph;
	}
	
	
	/**
	 * plots the labels
	 * 
	 * performs a word wrap operation on the labels and
	 * then plots them
	 * 
	 * @return true on a successful execution
	 */
	public boolean plot(){

		
		// plot title, xlab, and ylabs if required
		 if(isShowTitle()){
			 // Wrapping runs before plotting because the plot methods read the split arrays, which
			 // stay null until a wrap method has run.
			 wordWrapTitle();
			 plotTitle();
		 }
		 if(isShowXLab()){
			 wordWrapXLab();
			 plotXLab();
		 }
		 if(isShowYLab()){
			 wordWrapYLab();
			 plotYLab();
		 }
		return true;
	}

	/**
	 * performs a line break on any strings in the title which are
	 * longer than the width of the graph
	 * 
	 * 
	 * @return true on a successful execution
	 */
	private boolean wordWrapTitle(){
		
		// The arrays are rebuilt from the string on every call, so each recursive call sees the
		// text with the break just added.
		titles = title.split("\n");
		
		// approximate the number of characters that can be written
		// across the graph at the current title font size
		int graphLengthInFontSize = (int)
			(graph.gLayout.getWidth() / ( getTitleFontSize() / 1.75 ));
		
		// wrap long title lines
		for(int i=0; i < titles.length ; i++){
			
			// The limit is the graph width divided by font size / 1.75, e.g. a width of 420 at
			// size 12 gives 420 / 6.857, which is 61 characters per line.
			if(titles[ i ].length() > graphLengthInFontSize){
				
				String beforeGraphLength = 
					titles[i].substring(0, graphLengthInFontSize);
				
				String afterGraphLength = 
					titles[i].substring(
						graphLengthInFontSize
						,titles[i].length());
				
				// add all previous lines
				title = "";
				// The title is rebuilt from the lines before the long one, the two halves of the
				// long one, and the lines after it. Each call splits one line, so the recursion
				// ends once every line fits.
				for(int j=0;j<i;j++){
					title = title + titles[j]+"\n";
				}

				// add new lines from old line
				title =
					title + beforeGraphLength + "\n" + afterGraphLength ;
				// add rest of old lines
				for(int j=i+1;j<titles.length;j++){
					// This adds a trailing newline after the last line. String.split drops
					// trailing empty strings, so no empty line is plotted.
					title = title + titles[j] + "\n" ;
				}
				// recursive call
				return ( wordWrapTitle() );
			}

		}
		// An empty title splits to one empty line, which is still plotted.
		return true;
	}
	
	/**
	 * performs a line break on any strings in the x-axis label which are
	 * longer than the width of the graph
	 * 
	 * 
	 * @return true on a successful execution
	 */
	private boolean wordWrapXLab(){
		
		xlabs = xlab.split("\n");
		
		// wrap long x axis label lines
		for(int i=0; i < xlabs.length ; i++){
			
			// Unlike the title, this compares the character count directly with the graph width in
			// layout units, with no font size scaling.
			if(xlabs[ i ].length() > graph.gLayout.getWidth()){
				
				String beforeGraphLength = 
					xlabs[i].substring(0, graph.gLayout.getWidth());
				
				String afterGraphLength = 
					xlabs[i].substring(
						graph.gLayout.getWidth()
						,xlabs[i].length());

				// The broken line is put back in place among the other lines of the x label.
				xlabs[i] = beforeGraphLength + "\n" + afterGraphLength ;
				xlab = String.join("\n", xlabs);
				
				// recursive call
				return wordWrapXLab();
			}
			
			

		}
			
		
		return true;
		
	}
	
	/**
	 * performs a line break on any strings in the y-axis label which are
	 * longer than the height of the graph
	 * 
	 * 
	 * @return true on a successful execution
	 */
	private boolean wordWrapYLab(){
		
		ylabs = ylab.split("\n");
		
		// wrap long y axis label lines
		for(int i=0; i < ylabs.length ; i++){
			
			// The y label is limited by the graph height, because it is drawn rotated along the y
			// axis.
			if(ylabs[ i ].length() > graph.gLayout.getHeight()){
				
				String beforeGraphLength = 
					ylabs[i].substring(0, graph.gLayout.getHeight());
				
				String afterGraphLength = 
					ylabs[i].substring(
						graph.gLayout.getHeight()
						,ylabs[i].length());
				
				// As with the x label, the other lines of a multi-line y label are kept.
				ylabs[i] = beforeGraphLength + "\n" + afterGraphLength ;
				ylab = String.join("\n", ylabs);
				
				// recursive call
				return wordWrapYLab();
			}
			
			
		}
	
		
		return true;
		
	}
	

	/**
	 * adds each line of the title to the graph
	 * centred on the centre of the graph
	 */
	private boolean plotTitle(){
		
		double centreOfGraphX = graph.gLayout.getWidth()/2;
		
		OffSetAndScaleFactor sf = graph.osasf;
		// Lines are added from the last to the first, and each line's position is computed from
		// its index, so the order only affects the order of the output elements.
		for(int i=titles.length-1;i>=0;i--){
			
			// the text is centred on the horizontal centre of the graph
			double textXOffSet = 
				sf.getXOffSet() + centreOfGraphX ;
			
			// calculate text up according to line number
			double textYOffSet = 
				graph.pLayout.getPageHeight() 
					- (getTitleFontSize() * 2.5) 
					- ((i*getTitleFontSize())+0.5);
			
			// A comment element is added before each line, so a title of n lines adds n comments.
			graph.addCommentElement("graph title");
			
				graph.addCentralisedTextElement( 
					titles[i]
					,textXOffSet
					,textYOffSet
					,getTitleFontSize());
			colourLastElement(getTitleColour());
		}
		
		return true;
		
	}
	
	/**
	 * adds each line of the x axis label to the graph
	 */
	private boolean plotXLab(){
		
		double centreOfGraphX = graph.gLayout.getWidth()/2;
		
		OffSetAndScaleFactor sf = graph.osasf;
		for(int i=xlabs.length-1;i>=0;i--){
			// Line i sits (font size + 0.5) further down, starting 10 plus 2.5 font sizes below
			// the y offset. For size 10 that puts line 0 at 35 below and line 1 at 45.5 below.
			double textXOffSet = sf.getXOffSet() + centreOfGraphX ;
			// calculate text down according to line number
			double textYOffSet = 
				graph.osasf.getYOffSet() - 10 
					- getXAxisFontSize() * 2.5 
					- i * ( getXAxisFontSize() + 0.5 );
			graph.addCommentElement("x axis label");
			graph.addCentralisedTextElement( 
						xlabs[i]
						,textXOffSet
						,textYOffSet
						,getXAxisFontSize());
			colourLastElement(getAxisLabelColour());
		}
		
		return true;
	}
	
	/**
	 * adds each line of the y axis label to the graph, rotated
	 */
	private boolean plotYLab(){
		
		double centreOfGraphY = graph.gLayout.getHeight()/2;
		
		OffSetAndScaleFactor sf = graph.osasf;
		for(int i=ylabs.length-1;i>=0;i--){
			
			// Every line is centred vertically on the middle of the graph height.
			double textYOffSet = sf.getYOffSet() + centreOfGraphY ;
			// calculate text across according to line number
			double textXOffSet = 
				graph.osasf.getXOffSet() - 25 
					- getYAxisFontSize() * 2.5 
					+ i * ( getYAxisFontSize() + 0.5 );
			graph.addCommentElement("y axis label");
			// -90 rotates the text so it reads bottom to top.
			graph.addRotatedTextElement( 
						ylabs[i]
						,textXOffSet
						,textYOffSet
						, getYAxisFontSize()
						, -90);
			colourLastElement(getAxisLabelColour());
		}

		return true;
	}
	
	/**
	 * fills the text just added to the graph, or the group that holds it, in the given colour
	 */
	private void colourLastElement(Colour.COLOUR colour){
		Element last = (Element) graph.getSVG().getChild(graph.getSVG().getChildCount() - 1);
		last.addAttribute(new Attribute("fill", "" + colour));
	}


	public boolean isShowTitle() {
		return showTitle;
	}


	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}


	public boolean isShowXLab() {
		return showXLab;
	}


	public void setShowXLab(boolean showXLab) {
		this.showXLab = showXLab;
	}


	public boolean isShowYLab() {
		return showYLab;
	}


	public void setShowYLab(boolean showYLab) {
		this.showYLab = showYLab;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getXlab() {
		return xlab;
	}


	public void setXlab(String xlab) {
		this.xlab = xlab;
	}


	public String getYlab() {
		return ylab;
	}


	public void setYlab(String ylab) {
		this.ylab = ylab;
	}



	public Colour.COLOUR getAxisLabelColour() {
		return axisLabelColour;
	}


	public void setAxisLabelColour(Colour.COLOUR axisLabelColour) {
		this.axisLabelColour = axisLabelColour;
	}


	public Colour.COLOUR getTitleColour() {
		return titleColour;
	}


	public void setTitleColour(Colour.COLOUR titleColour) {
		this.titleColour = titleColour;
	}

	/**
	 * gets the font size of the x axis label
	 * 
	 * @return the font size of the x axis label
	 */
	public double getXAxisFontSize() {
		return xAxisFontSize;
	}
	
	/**
	 * sets the font size of the x axis label
	 * 
	 * @param xAxisFontSize - the font size of the x axis label
	 * 
	 * @throws GraphException if the font size is not greater than 0
	 */
	public void setXAxisFontSize(double xAxisFontSize) throws GraphException {
		// Zero is rejected as well as negative sizes. Zero would also make the title width
		// estimate divide by zero.
		if(xAxisFontSize > 0){
			this.xAxisFontSize = xAxisFontSize;
		}
		else{
			throw new GraphException(
					"the font size cannot be negative");
		}
		
	}
	
	/**
	 * gets the font size of the y axis label
	 * 
	 * @return the font size of the y axis label
	 */
	public double getYAxisFontSize() {
		return yAxisFontSize;
	}
	
	/**
	 * sets the font size of the y axis label
	 * 
	 * @param yAxisFontSize - the font size of the y axis label
	 * 
	 * @throws GraphException if the font size is not greater than 0
	 */
	public void setYAxisFontSize(double yAxisFontSize) throws GraphException {
		
		if(yAxisFontSize > 0){
			this.yAxisFontSize = yAxisFontSize;
		}
		else{
			throw new GraphException(
					"the font size cannot be negative");
		}
		
	}
	
	/**
	 * gets the font size of the title
	 * 
	 * @return the font size of the title
	 */
	public double getTitleFontSize() {
		return titleFontSize;
	}
	
	/**
	 * sets the font size of the title
	 * 
	 * @param titleFontSize - the font size of the title
	 * 
	 * @throws GraphException if the font size is not greater than 0
	 */
	public void setTitleFontSize(double titleFontSize) throws GraphException {
		// The title size divides the graph width in wordWrapTitle, so it must stay above 0.
		if(titleFontSize > 0){
			this.titleFontSize = titleFontSize;
		}
		else{
			throw new GraphException(
					"the title font size cannot be negative");
		}
		
	}
	


	
}
