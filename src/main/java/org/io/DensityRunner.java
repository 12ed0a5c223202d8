/*
 * Loads a CSV table from a fixed path, turns column 5 of each row into the x value of a point,
 * plots the points as a density graph with x limited to 1.1 to 2.0, and writes the graph's SVG to
 * a file in a fixed output directory.
 */
package org.io;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import nu.xom.Document;

import org.tordanor.Density;
import org.melvevo.GraphException;
import org.melvevo.Point;
import org.brirorix.SVGInterpretter;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;

public class DensityRunner {

	private static String OUTDIRNAME = "d:/phd/analysis/acta";
	private static String SVGFILENAME1="falblca-cyclic-cif-density.svg";
	

	
	private static File OUTDIR = new File(OUTDIRNAME);
	
	public static void main(String args[]) {		
		
		CSVReader reader = new CSVReader();
		reader.setFile(new File("d:/phd/analysis/acta/falmblca-cyclic.csv"));		

		// If read fails, the stack trace is printed and linkedList stays null, so the loop below
		// stops with a NullPointerException.
		List<String[]> linkedList =  null;
		try {
			reader.read();
			linkedList = reader.getTable();
		} catch (GraphException e1) {
			e1.printStackTrace();
		}
		
		List<Point> points0 = new LinkedList<Point>();
		// Index 5 is the sixth field; a row with fewer fields throws
		// ArrayIndexOutOfBoundsException.
		int xColumn = 5;
		
		// read already removed the header, so every row of the table is data.
		for(int i=0; i<linkedList.size(); i++){
			String[] record = linkedList.get(i);

			Point p = new Point();
			p.setX(Double.parseDouble(record[xColumn]));

			points0.add(p);
		}	
		
		PageLayout pl = new PageLayout();
		GraphLayout gl = new GraphLayout();
		gl.setXmin(1.1);
		gl.setXmax(2.0);

		Density dens = new Density(gl);
		Document doc = null;
		// If any step here throws, doc stays null and only the message goes to standard error, but
		// the write below still runs.
		try {
			dens.setGraphTitle("CYCLIC, CIF");
			dens.setXlab("bond length / A");
			dens.addDataToPlot(points0);
			dens.plot();
			doc = new Document(dens.getSVG());
			new SVGInterpretter(dens);
		
		} catch (GraphException e) {
			System.err.println(e.getMessage());
		}
		
		// mkdirs creates any missing parent directories and returns false without error when the
		// directory already exists.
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
}
