package org.io;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Nodes;
import nu.xom.XPathContext;

import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.Point;
import org.melvevo.SVGElement;
import org.fenvavik.Histogram;
import org.brirorix.SVGInterpretter;
import org.priledor.GraphLayout;

public class HistogramTest {

	private static String OUTDIRNAME = "e:/graphing-test";
	private static String SVGFILENAME1="hist-test.svg";
	
	private static File OUTDIR = new File(OUTDIRNAME);
	
	public static final String XLINK_NS = "http://www.w3.org/1999/xlink";
	
	public static void main(String args[]) {		
		
		CSVReader reader = new CSVReader();
		reader.setFile(new File("e:/C-C.csv"));		

		List<String[]> linkedList =  null;
		try {
			reader.read();
			linkedList = reader.getTable();
		} catch (GraphException e1) {
			e1.printStackTrace();
		}
		
		List<Point> points0 = new LinkedList<Point>();
		int xColumn = 0;
		
		double min = 0;
		double max = 0;
		
		for(int i=0; i<linkedList.size(); i++){
			String[] record = linkedList.get(i);

			double d = Double.parseDouble(record[xColumn]);

			// The first row sets both min and max so that later rows compare against real data
			// instead of 0.
			if(i==0){
				min = d;
				max = d;
			
			
			} else {
				if(d<min){
					min = d;
				}
				if(d>max){
					max = d;
				}

			}
			Point p = new Point();
			p.setX(d);
			points0.add(p);
		}	
		
		
		double minR = round2dp(min);
		double maxR = round2dp(max);
		double diff = maxR - minR;
		
		double binWidth = 0.005;
		// Truncates, so with a span of 0.33 and width 0.005 this gives 66 bins; equal min and max
		// give 0 bins.
		int numBins = (int)(diff/binWidth);

		GraphLayout layout = new GraphLayout();		
		layout.setXmin(minR - 0.1);
		layout.setXmax(maxR + 0.1);
		layout.setPlotXGridLines(false);
		layout.setPlotYGridLines(false);
		try {
			layout.setNXTickMarks(10);
		} catch (GraphException e1) {
			System.err.println("Problem setting NXTickMarks");
		}
		Histogram hist1 = new Histogram(layout);
		Document doc = null;
		try {
			hist1.setNBins(numBins);
			hist1.addDataToPlot(points0);
			hist1.setXlab("Bond Length (angstroms)");
			hist1.setYlab("No. occurences");
			hist1.setGraphTitle("C-C Bond Lengths");
			hist1.plot();
			
			doc = new Document(hist1.getSVG());
			new SVGInterpretter(hist1);
			
		} catch (GraphException e) {
			System.err.println(e.getMessage());
		}
		
		// The histogram's svg and rect are SVG elements, so the path names them in that namespace.
		Nodes rectNodes = doc.query("./svg:svg/svg:rect", new XPathContext("svg", AbstractGraph.SVGNS));

		for(int i=0; i<rectNodes.size(); i++){
			
			// Bin i is assumed to be the i-th rect found; any other rect the histogram emits
			// shifts these ranges.
			double binMin = round3dp(minR+(i*binWidth));
			double binMax = round3dp(minR+((i+1)*binWidth));
			
			// The id is only printed; the link is given an empty href.
			String id = binMin +  "-"+ binMax;
			System.out.println(id);
			Element rectNode = (Element)rectNodes.get(i);
			
			// The SVG anchor takes the rect's place and holds it, so a viewer makes the bar
			// clickable.
			Element a = new SVGElement("a");
			rectNode.getParent().replaceChild(rectNode, a);
			a.appendChild(rectNode);
			Attribute link = new Attribute("href","");
			link.setNamespace("xlink", XLINK_NS);
			Attribute target = new Attribute("target", "_blank");
			a.addAttribute(link);
			a.addAttribute(target);
		}
		
		
		OUTDIR.mkdirs();
		File outFile1 = new File(OUTDIRNAME+"/"+SVGFILENAME1);
		
		Utilities utils = new Utilities();
		try {
			utils.writeXmlFile(doc, outFile1);
		} catch (GraphException e) {
			e.printStackTrace();
		}
		
		
		System.out.println("finished");
	}
	
	public static double round2dp(double d){
		// Truncates toward zero instead of rounding: 1.239 gives 1.23 and -1.239 gives -1.23. The
		// decimal digits of d are cut, not those of d * 100, so binary error cannot turn 0.29 into
		// 0.28.
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.DOWN).doubleValue();
	}
	
	public static double round3dp(double d){
		// The bin edges passed here are whole thousandths, so rounding gives them back whatever the
		// binary error of their sums.
		return Math.round(d * 1000) / 1000.0;
	}
	
}
