package org.brirorix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;

public class SVGInterpretter extends JPanel{
    private static final long serialVersionUID = 3906928988868981814L;
    private AbstractGraph graph;

	public SVGInterpretter(AbstractGraph graph)
			throws GraphException {
        this.graph = graph;
        setVisible(true);
	}


    
    /**
     * Walks the direct children of currElement in document order and recurses into each shape, so
     * nested elements are drawn after their parent and appear on top of it.
     */
    public void processXOM(Element currElement, Graphics g) throws GraphException{
    	int i;
    	Elements elements = currElement.getChildElements();
    	for(i=0; i<elements.size(); i++){
    		Element e = elements.get(i);
    		
    		// The names are compared without case, so "RECT" matches as well; an element with any
    		// other name is skipped together with its whole subtree.
    		if("rect".equalsIgnoreCase(e.getLocalName())){
    			this.addRectangle(g, e);
    			processXOM(e, g);
                		}
                        
                if("line".equalsIgnoreCase(e.getLocalName())){
                	this.addLine(g, e);
                	processXOM(e, g);
                                        }
                
                if("circle".equalsIgnoreCase(e.getLocalName())){
                	this.addCircle(g,e);
                	processXOM(e,g);
                	
                }
                if("polyline".equalsIgnoreCase(e.getLocalName())){
                	this.addPolyLine(g,e);
                	processXOM(e,g);
                	
                }
                if("text".equalsIgnoreCase(e.getLocalName())){
                	this.addText(g, e);
                	processXOM(e,g);
                }
                
                
                //for anchors
                if("a".equalsIgnoreCase(e.getLocalName())){
                	processXOM(e,g);  
                }
                //for transforms; a group without one is drawn as it stands
                if("g".equalsIgnoreCase(e.getLocalName())){
                	if(e.getAttribute("transform")!=null){
                		System.out.println("curr transform");
                		processXOM(e,g);  
                		System.out.println("returning to orignal transform");
                		
                	}
                	else{
                		processXOM(e,g);
                	}
                	
                }
                
        	}
    		
    }
    
    
    public void paint(Graphics g){
    	// clears what was painted before
    	super.paint(g);
    	// A GraphException stops drawing part-way with nothing reported, so shapes drawn before
    	// the failure stay on screen.
    	try {
			processXOM(graph.getSVG(),g);
		} catch (GraphException e) {
			
		}
    }
     public void addRectangle(Graphics g, Element rect) throws GraphException{
    	
    	
		
		Attribute ax = rect.getAttribute("x");
		Attribute ay = rect.getAttribute("y");
		Attribute awidth = rect.getAttribute("width");
		Attribute aheight = rect.getAttribute("height");
		Attribute afill = rect.getAttribute("fill");
		
		// x, y, width and height are required; a missing one fails on getValue.
		int x = this.roundInt(ax.getValue());
		int y = this.roundInt(ay.getValue());
		int width = this.roundInt(awidth.getValue());
		int height = this.roundInt(aheight.getValue());
		
		
		String colour = afill == null ? null : afill.getValue();
				
		Graphics2D g2d = (Graphics2D) g;
		
		g2d.setColor(Color.YELLOW);
		
		// Any fill value other than "none" fills the rectangle; a missing fill or "none" draws the
		// outline.
		if(colour==null || "none".equalsIgnoreCase(colour)){
			g2d.drawRect(x, y, width, height);	
			
		}
		
		else{
			g2d.fillRect(x, y, width, height);	
		}
	
    }
    public void addLine(Graphics g, Element line) throws GraphException{
		
		
		Attribute ax1 = line.getAttribute("x1");
		Attribute ay1 = line.getAttribute("y1");
		Attribute ax2 = line.getAttribute("x2");
		Attribute ay2 = line.getAttribute("y2");
		Attribute avisibility = line.getAttribute("visibility");
		
		// A line without visibility is visible.
		String visibility = avisibility == null ? null : avisibility.getValue();
		
		// A hidden line is not drawn, so its coordinates, which may be infinite, are not read.
		if(!"hidden".equalsIgnoreCase(visibility)){
		
		int x1 = this.roundInt(ax1.getValue());
		int y1 = this.roundInt(ay1.getValue());
		
		int x2 = this.roundInt(ax2.getValue());
		int y2 = this.roundInt(ay2.getValue());
		
		Graphics2D g2d = (Graphics2D) g;

		
		g2d.setColor(Color.BLACK);

		g2d.drawLine(x1, y1, x2, y2);
		}
	}
    
    public boolean addText(Graphics g, Element text) throws GraphException{
		Attribute ax = text.getAttribute("x");
		Attribute ay = text.getAttribute("y");
		Attribute afontsize = text.getAttribute("font-size");
		
		// getValue joins the text of all descendants, so nested tspan text is included.
		String message = text.getValue();
		
		int x = this.roundInt(ax.getValue());
	
		// Without a font-size the text takes the size of the current font.
		int fontsize = afontsize == null ? g.getFont().getSize() : this.roundInt(afontsize.getValue());
		// The baseline is shifted down by the font size because drawString places text by its
		// baseline, not its top; with y=10 and font-size=12 the text is drawn at 22.
		int y = this.roundInt(ay.getValue())+fontsize;
	
		Graphics2D g2d = (Graphics2D) g;
		
		g2d.setColor(Color.BLACK);
		g2d.drawString(message, x,y);
	    return true;
	    
}  
    
    public boolean addCircle(Graphics g, Element circle) throws GraphException{
		Attribute acx = circle.getAttribute("cx");
		Attribute acy = circle.getAttribute("cy");
		Attribute ar = circle.getAttribute("r");
		Attribute avisibility = circle.getAttribute("visibility");
		
		double diameter = 2*Double.parseDouble(ar.getValue());
		
		// The r attribute is the radius, so dr is r and the oval is twice r wide.
		double dr = (diameter/2);
		
		double dcx = Double.parseDouble(acx.getValue());
		double dcy = Double.parseDouble(acy.getValue());
		
		// With cx=50, cy=50 and r=10 the oval's box starts at (40,40) and is 20 wide.
		int x = this.roundInt(dcx-dr+"");
		int y = this.roundInt(dcy-dr+"");
		int size = this.roundInt(diameter+"");
		
		String visibility = avisibility == null ? null : avisibility.getValue();
		
		
        if(!"hidden".equalsIgnoreCase(visibility)){
            Graphics2D g2d = (Graphics2D) g;
		
            g2d.setColor(Color.RED);
            g2d.drawOval(x, y, size, size);
        }
		return true;
}  
    	
    
    public void addPolyLine(Graphics g, Element polyline) throws GraphException{
    	Attribute apoints = polyline.getAttribute("points");
    	
    	
    	
    	// Leading and trailing whitespace is trimmed first, so no token is empty; each point must
    	// be written as "x,y".
    	String less_space = apoints.getValue().trim().replaceAll("\\s+"," ");
    	
    	String[] points = less_space.split("\\s+"); 
    	
    	int n = points.length;
    	
    	
    	int[] xs = new int[n];
    	int[] ys = new int[n];
    	
    	for(int i=0; i<n; i++){
    		String[] ps = points[i].split(",");
    		xs[i] = this.roundInt(ps[0]);
    		ys[i] = this.roundInt(ps[1]);
    	}
    	
    	Graphics2D g2d = (Graphics2D) g;
		
		g2d.setColor(Color.RED);

		g2d.drawPolyline(xs, ys, n);
		
    }
   
    public int roundInt(String doubleToRound) throws GraphException{
    	
    	
    	// Infinity and NaN are checked by exact text only, so "-Infinity" slips through to
    	// parseInt and throws NumberFormatException.
    	if(doubleToRound.equalsIgnoreCase("INFINITY")){
    		System.out.println("infinities found");
    		throw new GraphException("Cannot plot graph, there are unexpected infinities in the data");
    	}
    	
    	if(doubleToRound.equalsIgnoreCase("NaN")){
    		System.out.println("NaNs found");
    		throw new GraphException("Cannot plot graph, there are unexpected NaNs in the data");
    		
    	}
		// rounds to an integer by looking at the first decimal digit
		int value;
		
		
		// Rounding uses the first decimal digit only: "3.5" gives 4 and "3.49" gives 3. For
		// negatives the integer part moves away from zero, so "-3.7" gives -4. Exponent forms such
		// as "1E3" throw NumberFormatException.
		int idx = doubleToRound.indexOf(".");
		
		String s="";
		if(idx>-1){
			
			// A value like ".5" leaves an empty integer part, which parseInt rejects.
			s = doubleToRound.substring(0,idx);
			
			
			value = Integer.parseInt(s);
			
			if(doubleToRound.length()>=idx+2){
				int roundValue = Integer.parseInt(doubleToRound.substring(idx+1, idx+2));
				
				if(roundValue>=5){
					value += doubleToRound.startsWith("-") ? -1 : 1;
					
				}
				
				
			}
			
		}
		else{
			value = Integer.parseInt(doubleToRound);
		}
		
		return value;
	}
    
    
	
	
}
