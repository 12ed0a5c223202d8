/*
 * Builds each graph type in memory, adds points made by points(), calls plot() and reads the
 * resulting SVG with XPath through the prefix bound in SVG. Several tests convert SVG coordinates
 * back to data units using the layout limits, the offsets and the scale factors in osasf, with y
 * passed through invertY first. The tests also cover StandardCPF, the clipping of added lines, and
 * the refusal of sizes of zero or less by the layouts and labels. Other test classes reuse SVG and
 * points.
 */
package org.melvevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Element;
import nu.xom.Nodes;
import nu.xom.XPathContext;

import org.fenvavik.Histogram;
import org.junit.jupiter.api.Test;
import org.midevel.Plot;
import org.midevel.QQNorm;
import org.misatra.Scatter;
import org.priledor.GraphLayout;
import org.priledor.PageLayout;
import org.tordanor.Density;
import org.veldenia.StandardCPF;

/**
 * The graphs, as the runners and the window use them: data added, plot() run, the SVG read back.
 */
public class GraphsTest {

	/**
	 * XPath selects elements in a namespace only through a bound prefix; an unprefixed name
	 * matches only elements that have no namespace.
	 */
	public static final XPathContext SVG = new XPathContext("svg", AbstractGraph.SVGNS);

	/** the points (x0, y0), (x1, y1), ... */
	public static List<Point> points(double... xy) {
		// Reads the numbers in consecutive pairs, so an odd count would index past the end and
		// throw.
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < xy.length; i += 2) {
			Point p = new Point();
			p.setX(xy[i]);
			p.setY(xy[i + 1]);
			points.add(p);
		}
		return points;
	}

	static List<Element> elements(AbstractGraph graph, String name) {
		// The descendant axis finds elements at any depth, in document order.
		Nodes nodes = graph.getSVG().query("descendant::svg:" + name, SVG);
		List<Element> elements = new ArrayList<Element>();
		for (int i = 0; i < nodes.size(); i++) {
			elements.add((Element) nodes.get(i));
		}
		return elements;
	}

	static double attribute(Element e, String name) {
		return Double.parseDouble(e.getAttributeValue(name));
	}

	static List<String> texts(AbstractGraph graph) {
		List<String> texts = new ArrayList<String>();
		for (Element text : elements(graph, "text")) {
			texts.add(text.getValue());
		}
		return texts;
	}

	static GraphLayout layout(double xmin, double xmax, double ymin, double ymax) {
		GraphLayout gl = new GraphLayout();
		gl.setXmin(xmin);
		gl.setXmax(xmax);
		gl.setYmin(ymin);
		gl.setYmax(ymax);
		return gl;
	}

	@Test
	public void densityPlotsOnePolylineInsideTheAxesThatEnclosesAnAreaOfOne() throws Exception {
		Density density = new Density();
		density.addDataToPlot(points(1, 0, 2, 0, 2, 0, 3, 0, 4, 0));
		density.plot();

		List<Element> polylines = elements(density, "polyline");
		assertEquals(1, polylines.size());
		GraphLayout gl = density.gLayout;
		// left is the x offset of the axes. bottom and top are the y offset and the y offset plus
		// the height, put into SVG coordinates by invertY because SVG y grows downward.
		double left = density.osasf.getXOffSet();
		double bottom = density.invertY(density.osasf.getYOffSet());
		double top = density.invertY(density.osasf.getYOffSet() + gl.getHeight());
		double area = 0;
		double lastX = Double.NaN;
		double lastY = Double.NaN;
		for (String xy : polylines.get(0).getAttributeValue("points").trim().split(" ")) {
			double px = Double.parseDouble(xy.split(",")[0]);
			double py = Double.parseDouble(xy.split(",")[1]);
			// Every vertex must lie inside the plotting area, with 1e-9 allowed for rounding.
			assertTrue(px >= left - 1e-9 && px <= left + gl.getWidth() + 1e-9, xy);
			assertTrue(py >= top - 1e-9 && py <= bottom + 1e-9, xy);
			// These undo the plotting transform: x = xmin + (px - left) / x scale, and y the same
			// way measured up from the bottom.
			double x = gl.getXmin() + (px - left) / density.osasf.getXScaleFactor();
			double y = gl.getYmin() + (bottom - py) / density.osasf.getYScaleFactor();
			if (!Double.isNaN(lastX)) {
				// Trapezoid rule: each segment adds its width times the mean of its two heights. A
				// density must enclose an area of about 1.
				area += (x - lastX) * (y + lastY) / 2;
			}
			lastX = x;
			lastY = y;
		}
		assertEquals(1.0, area, 0.01);
	}

	@Test
	public void plotAndQQNormKeepTheirPointsInTheSvgNamespace() throws Exception {
		Plot plot = new Plot();
		List<Point> points = points(1, 2, 2, 3, 3, 5);
		// Only the first point gets associated data.
		points.get(0).addAssociatedData("first");
		plot.addDataToPlot(points);
		plot.plot();
		QQNorm qq = new QQNorm();
		qq.addDataToPlot(points(1, 0, 2, 0, 3, 0));
		qq.plot();

		for (AbstractGraph graph : new AbstractGraph[] {plot, qq}) {
			// No element may fall outside the SVG namespace.
			assertEquals(0, graph.getSVG().query("descendant::*[namespace-uri() != '" + AbstractGraph.SVGNS + "']").size());
			assertEquals(3, graph.getSVG().query("svg:a/svg:circle", SVG).size());
		}
		// only the point with associated data gets a hover text, shown by its set element
		Nodes hover = plot.getSVG().query("svg:text[@id='data_point_0']/svg:set[@begin='point_0.mouseover']", SVG);
		assertEquals(1, hover.size());
		assertEquals(0, plot.getSVG().query("svg:text[@id='data_point_1']", SVG).size());
	}

	@Test
	public void qqNormPutsEachValueAtTheNormalQuantileOfItsRank() throws Exception {
		// the ranks 1, 2, 3 of 3 points sit at probabilities 1/4, 1/2, 3/4, whatever the values
		for (double[] values : new double[][] {{-5, 10, 40}, {-40, 10, 15}}) {
			QQNorm qq = new QQNorm();
			qq.addDataToPlot(points(values[0], 0, values[1], 0, values[2], 0));
			qq.plot();

			StandardCPF cpf = new StandardCPF();
			// The outer ranks sit at probabilities 1/4 and 3/4, whose normal quantiles are equal
			// and opposite. So xmin is minus xmax, and the three circles fall at the left end, the
			// middle and the right end of the axis.
			assertEquals(cpf.convertFromProbability(0.75), qq.gLayout.getXmax(), 1e-12);
			assertEquals(-qq.gLayout.getXmax(), qq.gLayout.getXmin(), 1e-12);
			List<Element> circles = elements(qq, "circle");
			double left = qq.osasf.getXOffSet();
			double width = qq.gLayout.getWidth();
			assertEquals(left, attribute(circles.get(0), "cx"), 1e-9);
			assertEquals(left + width / 2, attribute(circles.get(1), "cx"), 1e-9);
			assertEquals(left + width, attribute(circles.get(2), "cx"), 1e-9);
			// The y range is the range of the values themselves.
			assertEquals(values[0], qq.gLayout.getYmin());
			assertEquals(values[2], qq.gLayout.getYmax());
		}
	}

	/** how far the density curve reaches below the smallest value: three bandwidths */
	static double densityPad(double... values) throws Exception {
		Density density = new Density();
		for (double x : values) {
			density.addDataToPlot(points(x, 0));
		}
		density.plot();
		// 1 is the smallest value in every call here, so 1 - xmin is how far the curve reaches
		// below it.
		return 1 - density.gLayout.getXmin();
	}

	@Test
	public void densityBandwidthShrinksAsTheSampleGrowsAndTakesTheSdWhenTheIqrIsZero() throws Exception {
		double[] five = {1, 2, 2, 3, 4};
		double[] many = new double[160];
		for (int i = 0; i < many.length; i++) {
			// The five values repeated 32 times make 160 points with the same quartiles.
			many[i] = five[i % 5];
		}
		// the same iqr with 32 times the points: the bandwidth goes with n^-1/5, so it halves
		assertEquals(0.5, densityPad(many) / densityPad(five), 1e-9);
		// both quartiles at 2, so the sd sets the bandwidth
		double pad = densityPad(1, 2, 2, 2, 5);
		assertTrue(pad > 0 && pad < 1, "" + pad);
	}

	@Test
	public void standardCpfConvertsBetweenProbabilitiesAndStandardNormalValues() {
		StandardCPF cpf = new StandardCPF();
		// 0.5 maps to 0, and 0.8413 and 0.1587 to about plus and minus one standard deviation;
		// probability 1 maps to positive infinity.
		assertEquals(0.0, cpf.convertFromProbability(0.5));
		assertEquals(1.0, cpf.convertFromProbability(0.8413), 0.01);
		assertEquals(-1.0, cpf.convertFromProbability(0.1587), 0.01);
		assertEquals(0.8413, cpf.convertToProbability(1.0), 0.001);
		assertEquals(0.3, cpf.convertToProbability(cpf.convertFromProbability(0.3)), 0.001);
		assertEquals(Double.POSITIVE_INFINITY, cpf.convertFromProbability(1.0));
		// Rank 1 of 3 gives 0.25, the probability used in the QQNorm test above; a count of 0
		// gives 0.
		assertEquals(0.25, cpf.ppoint(1, 3));
		assertEquals(0.0, cpf.ppoint(1, 0));
	}

	/** the count of each bar, read back from its height */
	static List<Double> barCounts(Histogram histogram) {
		List<Double> counts = new ArrayList<Double>();
		for (Element rect : elements(histogram, "rect")) {
			// Dividing the bar's height by the y scale factor gives back the plotted value: a
			// count, or in probability mode the scaled share.
			counts.add(attribute(rect, "height") / histogram.osasf.getYScaleFactor());
		}
		return counts;
	}

	@Test
	public void histogramBinsAreHalfOpenAndADataRangeCountsTheLargestValue() throws Exception {
		// A fixed x range of 0 to 4 with 4 bins gives bins of width 1.
		Histogram histogram = new Histogram(layout(0, 4, GraphLayout.YMIN, GraphLayout.YMAX));
		histogram.setNBins(4);
		histogram.addDataToPlot(points(0, 0, 1, 0, 1.5, 0, 2, 0, 4, 0));
		histogram.plot();
		// bins [0,1) [1,2) [2,3) [3,4): 1 falls in the second, 2 in the third, 4 in none
		assertEquals(List.of(1.0, 2.0, 1.0, 0.0), barCounts(histogram));
		// ymax is the largest count, 2, and ymin is 0.
		assertEquals(2.0, histogram.gLayout.getYmax());
		assertEquals(0.0, histogram.gLayout.getYmin());

		histogram = new Histogram();
		histogram.setNBins(4);
		histogram.addDataToPlot(points(0.5, 0, 1.5, 0, 1.7, 0, 2.5, 0, 4, 0));
		histogram.plot();
		// the range found from the data is 0.5 to just above 4, so the largest value is counted
		assertEquals(List.of(1.0, 2.0, 1.0, 1.0), barCounts(histogram));

		// so it is in ten bins and no more, for a width of no exact binary form and for values in
		// the tens of millions
		for (double scale : new double[] {1, 1e7}) {
			histogram = new Histogram();
			// Three values spread over 0 to 3 × scale: all three must land in the default ten bins
			// at both scales.
			histogram.addDataToPlot(points(0, 0, scale, 0, 3 * scale, 0));
			histogram.plot();
			List<Double> counts = barCounts(histogram);
			assertEquals(10, counts.size());
			assertEquals(3.0, counts.stream().mapToDouble(Double::doubleValue).sum());
		}
	}

	@Test
	public void histogramInProbabilityModeScalesEachCountByTheShareOfTheRangeItsBinCovers() throws Exception {
		Histogram histogram = new Histogram(layout(0, 4, GraphLayout.YMIN, GraphLayout.YMAX));
		histogram.setNBins(4);
		// Turning frequency off switches the histogram to probability mode.
		histogram.setPlotfrequency(false);
		histogram.addDataToPlot(points(0, 0, 1, 0, 1.5, 0, 2, 0, 3, 0));
		histogram.plot();
		// 2 of 5 points in a bin covering a quarter of the range give 2 / 5 / (1 / 4) = 1.6
		assertEquals(List.of(0.8, 1.6, 0.8, 0.8), barCounts(histogram));
	}

	@Test
	public void scatterHidesPointsOutsideASetRange() throws Exception {
		// The fixed range is 0 to 10 both ways. (20,5) lies to the right of it and (5,-1) below
		// it, and both stay in the SVG as hidden circles.
		Scatter scatter = new Scatter(new PageLayout(), layout(0, 10, 0, 10));
		scatter.addDataToPlot(points(5, 5, 20, 5, 5, -1));
		scatter.plot();

		List<Element> circles = elements(scatter, "circle");
		assertEquals("visible", circles.get(0).getAttributeValue("visibility"));
		assertEquals("hidden", circles.get(1).getAttributeValue("visibility"));
		assertEquals("hidden", circles.get(2).getAttributeValue("visibility"));
		assertEquals(0, scatter.getSVG().query("descendant::*[namespace-uri() != '" + AbstractGraph.SVGNS + "']").size());
	}

	@Test
	public void aSecondPlotFindsTheLimitsItTookFromTheDataAgainAndKeepsTheUsersOwn() throws Exception {
		// xmin is set by the user and must stay 0 on the second plot, while xmax, taken from the
		// data, must grow to cover 20.
		for (AbstractGraph graph : new AbstractGraph[] {new Plot(), new Scatter(), new Histogram(), new Density()}) {
			graph.gLayout.setXmin(0);
			graph.addDataToPlot(points(1, 1, 2, 2));
			graph.plot();
			graph.getPointsToPlot().clear();
			graph.addDataToPlot(points(10, 10, 20, 20));
			graph.plot();
			assertEquals(0.0, graph.gLayout.getXmin(), graph.getClass().getName());
			assertTrue(graph.gLayout.getXmax() >= 20, graph.getClass().getName());
		}
	}

	@Test
	public void everyGraphRefusesToPlotWithoutPointsAndRefusesNullData() {
		// Each of the five graph types throws GraphException from plot when it has no points, and
		// from addDataToPlot when given null.
		for (AbstractGraph graph : new AbstractGraph[] {new Plot(), new Scatter(), new Histogram(), new Density(), new QQNorm()}) {
			assertThrows(GraphException.class, graph::plot, graph.getClass().getName());
			assertThrows(GraphException.class, () -> graph.addDataToPlot(null));
		}
	}

	/** the last line element of the graph, as {x1, y1, x2, y2} in data units, and its visibility */
	static String lastLine(AbstractGraph graph) {
		List<Element> lines = elements(graph, "line");
		Element line = lines.get(lines.size() - 1);
		// Each coordinate is mapped back to data units; y is passed through invertY first.
		// Rounding to whole numbers absorbs floating-point noise in the comparison.
		double x1 = (attribute(line, "x1") - graph.osasf.getXOffSet()) / graph.osasf.getXScaleFactor() + graph.gLayout.getXmin();
		double y1 = (graph.invertY(attribute(line, "y1")) - graph.osasf.getYOffSet()) / graph.osasf.getYScaleFactor() + graph.gLayout.getYmin();
		double x2 = (attribute(line, "x2") - graph.osasf.getXOffSet()) / graph.osasf.getXScaleFactor() + graph.gLayout.getXmin();
		double y2 = (graph.invertY(attribute(line, "y2")) - graph.osasf.getYOffSet()) / graph.osasf.getYScaleFactor() + graph.gLayout.getYmin();
		return Math.round(x1) + "," + Math.round(y1) + " " + Math.round(x2) + "," + Math.round(y2) + " "
				+ line.getAttributeValue("visibility");
	}

	@Test
	public void linesAreClippedToTheAxesAndHiddenWhenTheyMissThem() throws Exception {
		// Axes run from 0 to 10 both ways.
		Plot plot = new Plot(layout(0, 10, 0, 10));
		plot.addDataToPlot(points(1, 1, 9, 9));
		plot.plot();

		// y = 2x starts at the origin and leaves through the top at x 5.
		plot.addLine(2, 0);
		assertEquals("0,0 5,10 visible", lastLine(plot));
		// y = 12 - x enters at the top at x 2 and leaves through the right side at y 2.
		plot.addLine(-1, 12);
		assertEquals("2,10 10,2 visible", lastLine(plot));
		// y = x + 20 never meets the plotting area, so its line is hidden.
		plot.addLine(1, 20);
		assertTrue(lastLine(plot).endsWith("hidden"));
		// Given one argument, addLine draws a vertical line at that x.
		plot.addLine(5);
		assertEquals("5,0 5,10 visible", lastLine(plot));
		// x 12 is outside 0 to 10, so the vertical line is hidden.
		plot.addLine(12);
		assertTrue(lastLine(plot).endsWith("hidden"));
	}

	@Test
	public void tickLabelsAreCutToTheSignificantFiguresAndNearZeroIsZero() throws Exception {
		GraphLayout gl = layout(0, 1, -1, 1);
		// Three ticks over 0 to 1 give the labels 0.333 and 0.666, so a label is cut to its
		// significant figures rather than rounded up to 0.667.
		gl.setNXTickMarks(3);
		Plot plot = new Plot(gl);
		plot.addDataToPlot(points(0.5, 0));
		plot.plot();
		List<String> texts = texts(plot);
		assertTrue(texts.containsAll(List.of("0", "0.333", "0.666", "1.0")), texts.toString());
		// Labels on the y range from -1 to 1 include -1.0, -0.8 and 0.8.
		assertTrue(texts.containsAll(List.of("-1.0", "-0.8", "0.8")), texts.toString());

		gl = layout(0, 123456, 0, 1);
		gl.setNXTickMarks(2);
		plot = new Plot(gl);
		plot.addDataToPlot(points(1, 0));
		plot.plot();
		texts = texts(plot);
		// A large range keeps its labels whole: half of 123456 is 61728.
		assertTrue(texts.containsAll(List.of("61728", "123456")), texts.toString());
	}

	@Test
	public void labelsWrapLinesLongerThanTheGraphAndCanBeHidden() throws Exception {
		GraphLayout gl = new GraphLayout();
		gl.setWidth(40);
		Plot plot = new Plot(gl);
		plot.addDataToPlot(points(1, 1, 2, 2));
		// the title fits 40 / (12 / 1.75) = 5 characters a line, the x label 40
		plot.setGraphTitle("abcdefgh");
		plot.setXlab("x".repeat(45));
		plot.setYlab("counts");
		// The title is coloured white and both axis labels red.
		plot.getLabels().setTitleColour(Colour.COLOUR.WHITE);
		plot.getLabels().setAxisLabelColour(Colour.COLOUR.RED);
		plot.plot();
		List<String> texts = texts(plot);
		assertTrue(texts.containsAll(List.of("abcde", "fgh", "x".repeat(40), "xxxxx", "counts")), texts.toString());
		// the labels are drawn in their colours; the y label's group carries its colour
		assertEquals(2, plot.getSVG().query("svg:text[@fill='white']", SVG).size());
		assertEquals(2, plot.getSVG().query("svg:text[@fill='red']", SVG).size());
		assertEquals(1, plot.getSVG().query("svg:g[@fill='red']//svg:text[.='counts']", SVG).size());

		// Hiding the title and the y label and plotting again drops their texts, while the x label
		// remains.
		plot.getLabels().setShowTitle(false);
		plot.getLabels().setShowYLab(false);
		plot.plot();
		texts = texts(plot);
		assertTrue(!texts.contains("abcde") && !texts.contains("counts") && texts.contains("xxxxx"), texts.toString());
	}

	@Test
	public void layoutsAndLabelsRefuseSizesOfZeroOrLessAndKeepTheOldValue() {
		// After each refusal the old value is still in place: width 600, point size 3.0, axis
		// width 1.5, page width 800 and title font size 12.
		GraphLayout gl = new GraphLayout();
		assertThrows(GraphException.class, () -> gl.setWidth(0));
		assertThrows(GraphException.class, () -> gl.setHeight(-1));
		assertThrows(GraphException.class, () -> gl.setPointSize(0));
		assertThrows(GraphException.class, () -> gl.setAxisWidth(-2));
		assertThrows(GraphException.class, () -> gl.setNXTickMarks(0));
		assertThrows(GraphException.class, () -> gl.setNYTickMarks(0));
		assertThrows(GraphException.class, () -> gl.setNSigFigs(0));
		assertThrows(GraphException.class, () -> gl.setPopupFontSize(0));
		assertEquals(600, gl.getWidth());
		assertEquals(3.0, gl.getPointSize());
		assertEquals(1.5, gl.getAxisWidth());
		PageLayout pl = new PageLayout();
		assertThrows(GraphException.class, () -> pl.setPageWidth(0));
		assertThrows(GraphException.class, () -> pl.setPageHeight(-5));
		assertEquals(800, pl.getPageWidth());
		Labels labels = new Plot().getLabels();
		assertThrows(GraphException.class, () -> labels.setTitleFontSize(0));
		assertThrows(GraphException.class, () -> labels.setXAxisFontSize(0));
		assertThrows(GraphException.class, () -> labels.setYAxisFontSize(-1));
		assertEquals(12, labels.getTitleFontSize());
		assertThrows(GraphException.class, () -> new Histogram().setNBins(0));
	}
}
