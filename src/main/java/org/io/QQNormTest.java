package org.io;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import nu.xom.Document;

import org.melvevo.GraphException;
import org.melvevo.Point;
import org.brirorix.SVGInterpretter;
import org.priledor.GraphLayout;
import org.midevel.QQNorm;

/**
 * Reads a CSV table, builds one point per data row and writes a QQ-normal plot of it as an SVG
 * file under OUTDIR.
 */
public class QQNormTest {

	private static String OUTDIRNAME = "d:/phd/pmr";
	
	private static String SVGFILENAME1 = "qqnorm.svg";
	
	private static File OUTDIR = new File(OUTDIRNAME);
	
	private static List<Point> points0 = new LinkedList<Point>();

	public static void main(String[] args) {
		
		CSVReader reader = new CSVReader();
		reader.setFile(new File("d:/phd/pmr/blca-all-filters.csv"));
		
		List<String[]> table = null;
		
		try {
			reader.read();
			table = reader.getTable();	
		} catch (GraphException e1) {
			e1.printStackTrace();
		}
		
		int xColumn = 1;
		int yColumn = 6;
		
		int[] dataColumns = {0,2,3,4};
		
		
		int linkColumn = 11;


		// read already removed the header, so every row of the table is data. If the read failed,
		// table is still null and this throws.
		for (int i=0; i<table.size(); i++){
			String[] record = table.get(i);

			Point p = new Point();
			
			// A row whose x or y does not parse is reported and left out.
			try {
				p.setX(Double.parseDouble(record[xColumn]));
				p.setY(Double.parseDouble(record[yColumn]));
			} catch (Exception e) {
				
				System.out.println("exception");
				System.out.println("i: " + i
						+ "x: " + record[xColumn]
				        + " y: " + record[yColumn]);
				continue;
			}
			
			String data = "no data";
			p.addAssociatedData(data);

			// Runs outside the try, so a row shorter than twelve fields ends the whole run.
			p.setLink(record[linkColumn]);
			
			points0.add(p);
			
		}

		
		// first test plot 
	
		
		GraphLayout gl = new GraphLayout();
		
		QQNorm plot1 = new QQNorm();
		
		
		try {
			plot1.addDataToPlot(points0);
			plot1.plot();
			
			// The interpreter is built but not used further here.
			SVGInterpretter si = new SVGInterpretter(plot1);
		
		} catch (GraphException ge){
			System.err.println(ge.getMessage());
		} 
		
		// output plots
		
		OUTDIR.mkdirs();
		File outFile1 = new File(OUTDIRNAME + "/" + SVGFILENAME1);
			
		Utilities utils = new Utilities();
		try {
			utils.writeXmlFile(new Document(plot1.getSVG()), outFile1);
		} catch (GraphException e) {
			e.printStackTrace();
		}

		
	}

}
