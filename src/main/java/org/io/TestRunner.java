/*
 * Builds one scatter plot comparing two torsion-angle columns of a CSV file and writes it out as
 * an SVG document. main reads the table through CSVReader and turns each row into a Point carrying
 * a link and a list of associated values. It then fixes both axes to -180..180, sets page and
 * graph sizes, plots the points with an extra line, and serializes the result through Utilities.
 */
package org.io;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import nu.xom.Document;

import org.melvevo.GraphException;
import org.melvevo.Point;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;
import org.midevel.Plot;

/**
 * The Class TestRunner.
 */
public class TestRunner {

	/** The OUTDIRNAME. */
	private static String OUTDIRNAME = "C:/Documents and Settings/user1/My Documents/phd/thesis/graphics/graphs";

	/** The SVGFILENAME1. */
	private static String SVGFILENAME1 = "all-bond-torsions-all-filters-cyclic";

	/** The INPUTFILENAME1. */
	private static String INPUTFILENAME1 = "d:/phd/analysis/acta/falmta-cyclic.csv";
	
	/** The TITLE. */
	private static String TITLE = "Bond torsions of CIF\nand GAMESS structures";
	
	/** The XLAB. */
	private static String XLAB = "CIF torsion angle / degrees";
	
	/** The YLAB. */
	private static String YLAB = "GAMESS torsion angle / degrees";
	
	/** The XCOL. */
	private static int XCOL = 6;
	
	/** The YCOL. */
	private static int YCOL = 7;
	
	/** The XMIN. */
	private static double XMIN = -180.;
	
	/** The XMAX. */
	private static double XMAX = 180.;
	
	/** The YMIN. */
	private static double YMIN = -180.;
	
	/** The YMAX. */
	private static double YMAX = 180.;

	/** The OUTDIR. */
	private static File OUTDIR = new File(OUTDIRNAME);
	
	/** The points0. */
	private static List<Point> points0 = new LinkedList<Point>();

	public static void main(String[] args) {
		
		CSVReader reader = new CSVReader();
		// The file must be set before read, and read must finish before getTable is called.
		reader.setFile(new File(INPUTFILENAME1));
		
		List<String[]> table = null;
		try {
			reader.read();
			table = reader.getTable();	
		} catch (GraphException e1) {
			e1.printStackTrace();
		}
		
		int xColumn = XCOL;
		int yColumn = YCOL;
		int errColumn = 14;
		
		// Each point's associated data is the four values from columns 2 to 5, a single-space
		// separator, then columns 14 to 17, nine entries in all.
		int[] dataColumns1 = {2,3,4,5};
		int[] dataColumns2 = {14,15,16,17};
		
		
		int linkColumn = 12;


		// read already removed the header, so row 0 is data. If the read failed, table is null and
		// this throws.
		for (int i=0; i<table.size(); i++){
			String[] record = table.get(i);

			Point p = new Point();
			// A new list is made for every row, so each point is handed its own list.
			List<Object> associatedData  = new ArrayList<Object>();
			
			try {
				// The XCOL and YCOL constants are used directly; xColumn and yColumn hold the same
				// numbers.
				p.setX(Double.parseDouble(record[XCOL]));
				p.setY(Double.parseDouble(record[YCOL]));
				
				// add all the data to the one list 
				for (int dataCol : dataColumns1){
					associatedData.add(record[dataCol]);
				}
				associatedData.add(" ");
				for (int dataCol : dataColumns2){
					associatedData.add(record[dataCol]);
				}
				
			} catch (Exception e) {
				
				System.out.println("exception");
				System.out.println("i: " + i
						+ "x: " + record[xColumn]
				        + " y: " + record[yColumn]);
			}
			
			p.setAssociatedData(associatedData);

			// Column 12 supplies the link; a row with fewer than 13 fields throws here, outside
			// any try.
			p.setLink(record[linkColumn]);
			
			points0.add(p);
			
		}

		
		// first test plot 
	
		PageLayout pl = new PageLayout();
		GraphLayout gl = new GraphLayout();
		
		// GraphLayout starts with infinite limits that its axesValuesOK check rejects, so fixed
		// finite limits are set here.
		gl.setXmin(XMIN);
		gl.setXmax(XMAX);
		gl.setYmin(YMIN);
		gl.setYmax(YMAX);

		// These setters throw only for zero or negative values, and every value given here is
		// positive.
		try {
			
			gl.setAxisWidth(0.5);
			gl.setPointSize(2.);
			// OffSetAndScaleFactor's formula, (page size - graph size) / 2, gives a 75-unit margin
			// on each side for these sizes.
			pl.setPageWidth(500);
			pl.setPageHeight(500);
			gl.setWidth(350);
			gl.setHeight(350);

		} catch (GraphException ge){
			System.err.println(ge.getMessage());
		} 
		
		Plot plot1 = new Plot(pl, gl);
		plot1.labels.setTitle(TITLE);
		plot1.labels.setXlab(XLAB);
		plot1.labels.setYlab(YLAB);

		
		try {
			plot1.addDataToPlot(points0);
			plot1.plot();
			plot1.addLine(1.0, 0.0);
			
		} catch (GraphException ge){
			System.err.println(ge.getMessage());
			ge.printStackTrace();
		} 
		
		// output plots
		
		OUTDIR.mkdirs();
		// The ".svg" suffix is added here because SVGFILENAME1 has no extension.
		File outFile1 = new File(OUTDIRNAME + "/" + SVGFILENAME1 + ".svg");
			
		Utilities utils = new Utilities();
		try {
			utils.writeXmlFile(new Document(plot1.getSVG()), outFile1);
		} catch (GraphException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		
	}

}
