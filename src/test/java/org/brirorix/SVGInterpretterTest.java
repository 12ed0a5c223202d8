/*
 * Paints graphs through SVGInterpretter, and single elements through Line and Rectangle, onto an
 * 800 by 600 image, then checks the colour of chosen pixels. Where exact pixel positions depend on
 * the drawing, the tests count pixels of a colour instead. paint gives every test the same white
 * canvas, and element builds lone SVG elements in the SVG namespace for the tests that paint one
 * shape.
 */
package org.brirorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import nu.xom.Attribute;
import nu.xom.Element;

import org.fenvavik.Histogram;
import org.junit.jupiter.api.Test;
import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.GraphsTest;
import org.midevel.Plot;
import org.tordanor.Density;

/**
 * Painting a plotted graph's SVG, and single lines and rectangles, onto an image.
 */
public class SVGInterpretterTest {

	static BufferedImage paint(java.util.function.Consumer<Graphics2D> painter) {
		// The canvas is filled white first, so any pixel that is not white was drawn by the
		// painter.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 800, 600);
		painter.accept(g);
		return image;
	}

	/**
	 * Counts exact RGB matches only, so a pixel blended with the background does not count.
	 */
	static int count(BufferedImage image, Color colour) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) == colour.getRGB()) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void paintsTheAxesPointsBarsAndCurveOfPlottedGraphs() throws Exception {
		Plot plot = new Plot();
		plot.addDataToPlot(GraphsTest.points(1, 1, 2, 4, 3, 9));
		plot.plot();
		SVGInterpretter si = new SVGInterpretter(plot);
		BufferedImage image = paint(si::paint);
		// the x axis runs along the bottom of the graph, from (100, 500) to (700, 500)
		assertEquals(Color.BLACK.getRGB(), image.getRGB(400, 500));
		// The plot's points are painted red.
		assertTrue(count(image, Color.RED) > 3);

		Histogram histogram = new Histogram();
		histogram.addDataToPlot(GraphsTest.points(1, 0, 2, 0, 2, 0, 3, 0));
		histogram.plot();
		image = paint(new SVGInterpretter(histogram)::paint);
		// The histogram's bars are filled yellow and cover more than 1000 pixels.
		assertTrue(count(image, Color.YELLOW) > 1000);

		Density density = new Density();
		density.addDataToPlot(GraphsTest.points(1, 0, 2, 0, 2, 0, 3, 0));
		density.plot();
		image = paint(new SVGInterpretter(density)::paint);
		assertTrue(count(image, Color.RED) > 100);
	}

	@Test
	public void roundsCoordinatesByTheirFirstDecimalAndRefusesInfinityAndNaN() throws Exception {
		SVGInterpretter si = new SVGInterpretter(new Plot());
		// Only the first decimal decides the rounding: 3.5 goes up to 4, while 3.49 has a tenths
		// digit of 4 and goes down to 3.
		assertEquals(4, si.roundInt("3.5"));
		assertEquals(3, si.roundInt("3.49"));
		assertEquals(12, si.roundInt("12"));
		// A coordinate that is not finite cannot be painted and is refused with GraphException.
		assertThrows(GraphException.class, () -> si.roundInt("Infinity"));
		assertThrows(GraphException.class, () -> si.roundInt("NaN"));
	}

	static Element element(String name, String... attributes) {
		Element e = new Element(name, AbstractGraph.SVGNS);
		// Attributes are given as name, value pairs, so the count passed must be even.
		for (int i = 0; i < attributes.length; i += 2) {
			e.addAttribute(new Attribute(attributes[i], attributes[i + 1]));
		}
		return e;
	}

	@Test
	public void paintsACircleOfRadiusRTwoRAcrossAboutItsCentre() throws Exception {
		SVGInterpretter si = new SVGInterpretter(new Plot());
		BufferedImage image = paint(g -> {
			try {
				si.addCircle(g, element("circle", "cx", "50", "cy", "60", "r", "10", "visibility", "visible"));
			} catch (GraphException e) {
				throw new IllegalStateException(e);
			}
		});
		// The circle is centred at (50,60) with radius 10, so these four pixels lie 10 away along
		// each axis. The pixels at x 39 and 61 are just outside the circle, and the centre stays
		// white, so the circle is outlined, not filled.
		int[][] edge = {{40, 60}, {60, 60}, {50, 50}, {50, 70}};
		for (int[] xy : edge) {
			assertEquals(Color.RED.getRGB(), image.getRGB(xy[0], xy[1]), xy[0] + "," + xy[1]);
		}
		assertEquals(Color.WHITE.getRGB(), image.getRGB(39, 60));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(61, 60));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(50, 60));
	}

	@Test
	public void paintsAGroupWithoutTransformShapesThatLackOptionalAttributesAndPassesOverAHiddenLine() throws Exception {
		Plot plot = new Plot();
		Element group = element("g");
		// a line hidden because it misses the axes may lie at infinity
		group.appendChild(element("line", "x1", "-Infinity", "y1", "0", "x2", "Infinity", "y2", "0", "visibility", "hidden"));
		// This line has no visibility attribute and is still drawn; only the hidden line above is
		// passed over.
		group.appendChild(element("line", "x1", "10", "y1", "10", "x2", "100", "y2", "10"));
		group.appendChild(element("circle", "cx", "50", "cy", "60", "r", "10"));
		group.appendChild(element("polyline", "points", " 10,200 100,200 "));
		Element text = element("text", "x", "10", "y", "300");
		text.appendChild("WWW");
		group.appendChild(text);
		plot.getSVG().appendChild(group);
		BufferedImage image = paint(new SVGInterpretter(plot)::paint);
		// The line at y 10 runs from x 10 to 100, so pixel (50,10) is black.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(50, 10));
		assertEquals(Color.RED.getRGB(), image.getRGB(40, 60));
		// The polyline's points string has spaces around it and still draws its segment along y
		// 200.
		assertEquals(Color.RED.getRGB(), image.getRGB(50, 200));
		// the text, drawn in the current font's size below its y
		assertTrue(count(image.getSubimage(0, 300, 100, 20), Color.BLACK) > 10);
	}

	@Test
	public void lineAndRectangleComponentsPaintTheirElement() {
		// x from 10 to 110 inclusive is 101 pixels, and that is every black pixel on the image. So
		// the line is one pixel thick and lies on row 20, despite the y values 20.9 and 20.2.
		Line line = new Line(element("line", "x1", "10", "y1", "20.9", "x2", "110", "y2", "20.2"));
		BufferedImage image = paint(line::paint);
		assertEquals(Color.BLACK.getRGB(), image.getRGB(60, 20));
		assertEquals(101, count(image, Color.BLACK));

		Rectangle rect = new Rectangle(element("rect", "x", "30", "y", "40", "width", "50.7", "height", "10"));
		image = paint(rect::paint);
		// The rectangle is outlined in red: its corners at (30,40) and (80,50) are red, the width
		// of 50.7 reaches x 80, and the middle stays white.
		assertEquals(Color.RED.getRGB(), image.getRGB(30, 40));
		assertEquals(Color.RED.getRGB(), image.getRGB(80, 50));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(55, 45));
	}
}
