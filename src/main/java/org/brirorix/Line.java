/*
 * Builds a Swing component from an SVG-style line element, keeping its two end points as integers
 * truncated toward zero, and draws the line in black when painted.
 */
package org.brirorix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import nu.xom.Attribute;
import nu.xom.Element;

public class Line extends JComponent {
	private static final long serialVersionUID = 3258407335520055856L;
	int x1;
	int y1;
	int x2;
	int y2;
	
	public Line(Element line) {
		
		
		Attribute ax1 = line.getAttribute("x1");
		Attribute ay1 = line.getAttribute("y1");
		Attribute ax2 = line.getAttribute("x2");
		Attribute ay2 = line.getAttribute("y2");
		
		// A missing attribute leaves its getter null and fails here, and a non-numeric value
		// throws NumberFormatException.
		double dx1 = Double.parseDouble(ax1.getValue());
		double dy1 = Double.parseDouble(ay1.getValue());
		
		double dx2 = Double.parseDouble(ax2.getValue());
		double dy2 = Double.parseDouble(ay2.getValue());
		
		// The int cast truncates toward zero: 12.9 gives 12 and -12.9 gives -12.
		x1 = (int) dx1;
		y1 = (int) dy1;
		
		x2 = (int) dx2;
		y2 = (int) dy2;
		
		
		System.out.println("x1 " + x1 + " y1 " + y1 + " x2 " + x2 + " y2 " + y2);
	}
	
	public void paint(Graphics g) {
		
		Graphics2D g2d = (Graphics2D) g;
		
		g2d.setBackground(Color.BLACK);
		g2d.setColor(Color.BLACK);
		

		g2d.drawLine(x1, y1, x2, y2);
		
	}
	/**
	 * Overloads rather than overrides Swing's repaint methods, none of which take a Graphics, and
	 * draws the same line as paint.
	 */
	public void repaint(Graphics g){
         Graphics2D g2d = (Graphics2D) g;
		
		g2d.setBackground(Color.BLACK);
		g2d.setColor(Color.BLACK);
		

		g2d.drawLine(x1, y1, x2, y2);
    }

}
