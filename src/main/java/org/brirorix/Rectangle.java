/*
 * Builds a Swing component from an SVG-style rect element, keeping position and size as integers
 * truncated toward zero, and outlines it in red when painted.
 */
package org.brirorix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import nu.xom.Attribute;
import nu.xom.Element;

public class Rectangle extends JComponent {
	
	private static final long serialVersionUID = 3256999973554893879L;
	final int x;
	final int y;
	final int width;
	final int height;
	
	public Rectangle(Element rect) {
		
		
		Attribute ax = rect.getAttribute("x");
		Attribute ay = rect.getAttribute("y");
		Attribute awidth = rect.getAttribute("width");
		Attribute aheight = rect.getAttribute("height");
		
		// Each attribute must be present and numeric, or a null getter or NumberFormatException
		// ends construction.
		double dx = Double.parseDouble(ax.getValue());
		double dy = Double.parseDouble(ay.getValue());
		
		double dwidth = Double.parseDouble(awidth.getValue());
		double dheight = Double.parseDouble(aheight.getValue());
		
		x = (int) dx;
		y = (int) dy;
		
		// drawRect outlines from x to x + width, so a width of 10.7, cut to 10, ends at x + 10.
		width = (int) dwidth;
		height = (int) dheight;
	
		System.out.println("x " + x + " y " + y + " w " + width + " h " + height);
	}
	
	public void paint(Graphics g) {
		
		Graphics2D g2d = (Graphics2D) g;
		
		// setBackground only affects clearRect, which paint never calls, so only the red colour
		// shows.
		g2d.setBackground(Color.BLACK);
		g2d.setColor(Color.RED);

		g2d.drawRect(x, y, width, height);
		
	}

}
