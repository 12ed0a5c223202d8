package org.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;
import nu.xom.XPathContext;

import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.Labels;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;
import org.midevel.Plot;
import org.misatra.Scatter;

public class PeloteReader {
	public static final String PELOTE_NS = "http://www.uszla.me.uk/xsl/1.0/pelote";
	/**
	 * The names of these constants are matched against the plot element's type attribute in
	 * getGraphType.
	 */
	public enum GraphType {plot, scatter};
	/**
	 * Binds the prefix "pelote" to the pelote namespace; XPath has no default namespace, so queries
	 * name elements as "pelote:plot".
	 */
	public static final XPathContext X_PELOTE = new XPathContext("pelote", PELOTE_NS);

	private File file = null;
	
	public PeloteReader(){
		
	}
	
	/**
	 * Set the pelote file to read
	 * 
	 * @param f
	 */
	public void setFile(File f){
		this.file = f;
	}
	
	/**
	 * reads the pelote file and sets up the various graphs, points, etc
	 * 
	 * @throws GraphException
	 */
	public void read() throws GraphException{
		Builder builder = new Builder();
		Document doc = null;
		try {
			doc = builder.build(this.getFile());
		} catch (Exception e) {
			// Any build failure, whether I/O or parsing, is reported as this one message; a file
			// never set fails with NullPointerException here.
			throw new GraphException("Problems reading file: " + this.getFile().getAbsolutePath());
		} 
		// This query is relative to the document node, so it only finds a root plot element and
		// never nested ones.
		Nodes plotNodes = doc.query("pelote:plot", X_PELOTE);
		
		@SuppressWarnings("unused")
		List<AbstractGraph> graphs = new ArrayList<AbstractGraph>(plotNodes.size());
		
		for(int i=0; i<plotNodes.size(); i++){
			Node plotNode = plotNodes.get(i);
			if(plotNode instanceof Element){
				Element plotElement = (Element) plotNode;
				@SuppressWarnings("unused")
				AbstractGraph graph = this.setUpGraph(plotElement);
				
				@SuppressWarnings("unused")
				Nodes pointSets = plotNode.query("pelote:pointSet", X_PELOTE);
				
				
				@SuppressWarnings("unused")
				Nodes paramSets = plotNode.query("pelote:paramSet", X_PELOTE);
				
				
			} else {
				System.err.println("bug: plotNode is not an element in " + this.getFile().getAbsolutePath());
			}
		}

	}
	
	
	/**
	 * Sets up the graph object, page and graph layouts
	 * 
	 * @param plotElement
	 * @return graph
	 * @throws GraphException
	 */
	private AbstractGraph setUpGraph(Element plotElement) throws GraphException{
		Attribute xwidth = plotElement.getAttribute("x");
		Attribute ywidth = plotElement.getAttribute("y");
		
		PageLayout pLayout = this.createPageLayout(xwidth,ywidth);
		GraphLayout gLayout = this.createGraphLayout(pLayout);
		
		Attribute type = plotElement.getAttribute("type");
		AbstractGraph graph = this.getGraphType(type, pLayout, gLayout);
		
		Attribute title = plotElement.getAttribute("title");
		this.setTitle(title, graph);
		
		return graph;
	}
	
	/**
	 * sets the graph title
	 * 
	 * @param title
	 * @param graph
	 */
	private void setTitle(Attribute title, AbstractGraph graph){
		Labels labels = graph.getLabels();
		// A plot without a title keeps the default one.
		if(title!=null){
			labels.setTitle(title.getValue());
		}
	}
	
	/**
	 * creates a default pagelayout
	 * 
	 * @param xwidth
	 * @param ywidth
	 * @return
	 * @throws GraphException
	 */
	private PageLayout createPageLayout(Attribute xwidth, Attribute ywidth) throws GraphException{
		PageLayout pLayout = new PageLayout();


		if(xwidth!=null){
			String s = xwidth.getValue();
			double d = pLayout.getPageWidth();
			
			try{
				// Non-numeric values are rejected; fractional values are truncated, so "600.9"
				// gives 600.
				d = Double.parseDouble(s);
			}
			catch(Exception e){
				throw new GraphException(s + " is not an allowed xwidth value.");
			}
			int i = (int) d;
			pLayout.setPageWidth(i);
		}
		
		if(ywidth!=null){
			String s = ywidth.getValue();
			double d = pLayout.getPageHeight();
			
			try{
				d = Double.parseDouble(s);
			}
			catch(Exception e){
				throw new GraphException(s + " is not an allowed ywidth value.");
			}
			
			int i = (int) d;
			pLayout.setPageHeight(i);
		}
		
		return pLayout;
		
	}
	
	/**
	 * creates a default graph layout
	 * 
	 * @param pLayout
	 * @return
	 * @throws GraphException
	 */
	private GraphLayout createGraphLayout(PageLayout pLayout) throws GraphException{
		// Leaves a 50-unit margin when the page is wider or taller than 50; at 50 or less the
		// graph takes the full size.
		GraphLayout gLayout = new GraphLayout();
		int width = pLayout.getPageWidth();
		if(width>50){
			gLayout.setWidth(width-50);	
		}
		else{
			gLayout.setWidth(width);
		}
		

		int height = pLayout.getPageHeight();
		if(height>50){
			gLayout.setHeight(height-50);	
		}
		else{		
			gLayout.setHeight(height);
		}
		return gLayout;
		
	}
	
	/**
	 * returns the graph to process
	 * 
	 * @param graphType
	 * @param pLayout
	 * @param gLayout
	 * @return
	 */
	private AbstractGraph getGraphType(Attribute graphType, PageLayout pLayout, GraphLayout gLayout) {
		AbstractGraph graph = null;
		
		
		if(graphType==null){
			graph = new Plot(pLayout,gLayout);
		}
		else {
			String type = graphType.getValue();
			
			// The type comparison is case sensitive, and any unknown type falls back to Plot as a
			// missing one does.
			if(type.equals(GraphType.scatter.name())){
				graph = new Scatter(pLayout,gLayout);
			}
			else if(type.equals(GraphType.plot.name())){
				graph = new Plot(pLayout,gLayout);
			}
			else{
				graph = new Plot(pLayout,gLayout);
			}
		}
		return graph;
	}
	
	/**
	 * returns the pelote file that is currently being processed
	 * 
	 * @return
	 */
	public File getFile() {
		return file;
	}
	
}
