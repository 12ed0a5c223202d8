/*
 * Drives one GraphingSwingGUI, built afresh on the event thread before each test, by reaching its
 * tab panels and their controls through reflection and using them the way a user would. Every user
 * action goes through act, which posts the action to the event thread. While the action is still
 * running, act answers any file chooser it opens and records and closes each message dialog, so a
 * null result means the action showed no message. load, addData, chooseGraph and preview are built
 * on act, and the tests call them in a user's order: data first, then a graph type, then layout,
 * labels and display.
 */
package org.brarezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Nodes;

import org.fenvavik.Histogram;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.melvevo.AbstractGraph;
import org.melvevo.GraphsTest;
import org.midevel.Plot;
import org.priledor.GraphLayout;
import org.tordanor.Density;

/**
 * The window's jobs, driven the way a user drives them: fields typed and committed, buttons
 * clicked, files picked in the program's own file choosers and its dialogs read and closed. Needs a
 * display (the README runs the tests under xvfb-run).
 */
@Timeout(120)
public class GraphingSwingGUITest {

	/**
	 * Five rows under a header line, where columns 0 and 1 are numeric and column 2 holds one text
	 * link per row. Picking column 2 as the y data therefore meets the non-numeric cell 'a' in the
	 * first row.
	 */
	static final String XY = "x,y,link\n1,2,a\n2,3,b\n3,3,c\n4,4,d\n5,5,e\n";

	/**
	 * JUnit gives each test a new temporary folder; load writes data.csv into it and the display
	 * test saves its SVG files there.
	 */
	@TempDir
	Path dir;

	/**
	 * Replaced before every test, and again whenever a test calls newWindow itself to start over
	 * with no data; the tests read its points and its graph directly.
	 */
	GraphingSwingGUI gui;

	@BeforeEach
	public void newWindow() throws Exception {
		// invokeAndWait makes the window's Swing components get built on the event thread, and
		// they all exist before the test first touches them.
		SwingUtilities.invokeAndWait(() -> gui = new GraphingSwingGUI());
	}

	@AfterEach
	public void closeWindows() throws Exception {
		// Every window is disposed, not just the main frame, so table views, previews or dialogs
		// left open by one test are not found by showing in the next.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Reads a field declared in the object's runtime class, private or not, by name.
	 * getDeclaredField does not search superclasses, so an inherited field or a wrong name throws
	 * NoSuchFieldException. The unchecked cast means a wrong expected type only fails with
	 * ClassCastException where the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	<T> T tab(String tab, String name) throws Exception {
		// Takes two hops: first the tab panel held in a field of the window, then the control held
		// in a field of that panel. For example, tab("dataReaderTab", "addDataButton") gives the
		// data reader's add button.
		return get(get(gui, tab), name);
	}

	/**
	 * Searches the component tree depth first in child order and returns the first component of
	 * the type. A match nested inside an earlier child wins over a later sibling, and the method
	 * returns null when nothing matches.
	 */
	static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T t = child instanceof Container ? find((Container) child, type) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Only windows currently on screen are searched, so a closed dialog or a disposed earlier
	 * window is not found again. Returns the first match in Window.getWindows order, or null.
	 */
	static <T extends Component> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			T t = w.isShowing() ? find(w, type) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * runs the action on the event thread as a click would; a file chooser it opens is answered
	 * with the given file, and each message dialog it opens is read and closed
	 * 
	 * @return the messages shown, one a line, or null when none was
	 */
	static String act(Runnable action, File choice) throws Exception {
		// The action is posted with invokeLater, not invokeAndWait, because a modal dialog or
		// chooser it opens blocks it until closed, and this thread must stay free to close them.
		// The finally block sets done even if the action throws, so the polling loop still ends.
		AtomicBoolean done = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				done.set(true);
			}
		});
		List<String> messages = new ArrayList<String>();
		// Polls every 20 ms until the action has returned. A message pane is checked before a
		// chooser, so if both are on screen the message is taken first and the chooser on a later
		// pass.
		while (!done.get()) {
			JOptionPane pane = showing(JOptionPane.class);
			JFileChooser chooser = showing(JFileChooser.class);
			if (pane != null) {
				// String.valueOf turns the pane's message object into the text the tests compare
				// against.
				messages.add(String.valueOf(pane.getMessage()));
				// Disposing the dialog's window ends the modal loop inside the action, so the
				// program's show-dialog call returns and the action can go on.
				SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
			} else if (chooser != null) {
				// Setting the file and then approving is what the chooser's own Open or Save
				// button does, so the program's dialog call returns with this file selected.
				SwingUtilities.invokeAndWait(() -> {
					chooser.setSelectedFile(choice);
					chooser.approveSelection();
				});
			}
			Thread.sleep(20);
		}
		// Several messages are joined with newlines, so a test that compares against one message
		// also proves that no other message was shown.
		return messages.isEmpty() ? null : String.join("\n", messages);
	}

	static String click(AbstractButton button) throws Exception {
		// A plain click expects no file chooser, so no file is supplied.
		return act(button::doClick, null);
	}

	/** types the text into the field and commits it, as leaving the field does */
	static String type(JFormattedTextField field, String text) throws Exception {
		// commitEdit parses the text with the field's formatter and sets the field's value, which
		// is what leaving a formatted field does. A text that cannot be parsed throws
		// ParseException, which is wrapped so it can escape the Runnable.
		return act(() -> {
			field.setText(text);
			try {
				field.commitEdit();
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
		}, null);
	}

	/** types the text into the field and presses Enter */
	static void enter(JTextField field, String text) throws Exception {
		act(() -> {
			field.setText(text);
			// postActionEvent notifies the field's action listeners, which is what pressing Enter
			// in the field does.
			field.postActionEvent();
		}, null);
	}

	/** types the text into the field and leaves it for another control */
	static void leave(JTextField field, String text) throws Exception {
		act(() -> {
			field.setText(text);
			// Each focus listener is called directly with a FOCUS_LOST event instead of moving
			// real focus, which would depend on the window holding focus on the display.
			for (FocusListener l : field.getFocusListeners()) {
				l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			}
		}, null);
	}

	/** loads the CSV through the Data Reader's file chooser */
	void load(String csv) throws Exception {
		// writeString returns the path, so the file is complete before the chooser is answered
		// with it. Loading must show no message.
		File file = Files.writeString(dir.resolve("data.csv"), csv).toFile();
		assertNull(act(((AbstractButton) tab("dataReaderTab", "fileChooserButton"))::doClick, file));
	}

	/** loads the CSV, enters the columns given (null leaves one empty) and adds the data */
	void addData(String csv, String x, String y, String link) throws Exception {
		load(csv);
		// Parallel arrays: the i-th column number goes into the i-th field. A null skips that
		// field, so it keeps whatever text it already had.
		String[] fields = {"xDataField", "yDataField", "linkDataField"};
		String[] columns = {x, y, link};
		for (int i = 0; i < 3; i++) {
			if (columns[i] != null) {
				// Typing each column number, and then clicking add, must show no message.
				assertNull(type(tab("dataReaderTab", fields[i]), columns[i]));
			}
		}
		assertNull(click(tab("dataReaderTab", "addDataButton")));
	}

	/**
	 * Clicks the graph type button of that name ("xy", "hist" or "dens") and returns any message
	 * it showed, or null.
	 */
	String chooseGraph(String button) throws Exception {
		return click(tab("graphTypeTab", button));
	}

	String preview() throws Exception {
		return click(tab("graphDisplayTab", "previewButton"));
	}

	/**
	 * The tests use this to check which controls the window unlocks or locks at each step.
	 */
	boolean enabled(String tab, String name) throws Exception {
		return ((Component) tab(tab, name)).isEnabled();
	}

	@Test
	public void mainOpensTheGraphingWindowWithItsFiveTabs() throws Exception {
		// main returns without waiting for the window to appear, so the loop polls every 20 ms
		// until a showing frame titled "Graphing" exists; the class-level 120 second timeout
		// bounds the wait. The ternary keeps an earlier match when a later frame does not match.
		GraphingSwingGUI.main(new String[0]);
		Frame frame = null;
		while (frame == null) {
			Thread.sleep(20);
			for (Frame f : Frame.getFrames()) {
				frame = f.isShowing() && "Graphing".equals(f.getTitle()) ? f : frame;
			}
		}
		// The first tabbed pane found depth first is the window's main set of tabs.
		JTabbedPane tabs = find(frame, JTabbedPane.class);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(List.of("Data Reader", "Graph Type", "Graph Layout", "Graph Labels", "Display / Save Graph"), titles);
	}

	@Test
	public void dataReaderViewsTheTableAddsXYOrXOnlyDataAndClearsIt() throws Exception {
		// x comes from column 0, y from column 1 and the links from column 2.
		addData(XY, "0", "1", "2");
		assertNull(click(tab("dataReaderTab", "viewTableButton")));
		JTable table = showing(JTable.class);
		// The table shows the five data rows, with the header line as its column names. Its cells
		// are strings, so row 3, column 0 is "4".
		assertEquals(5, table.getRowCount());
		assertEquals("link", table.getColumnName(2));
		assertEquals("4", table.getValueAt(3, 0));
		assertEquals(5, gui.points.size());
		// The second point comes from the row 2,3,b, so it prints as (2.0,3.0) and links to b.
		assertEquals("(2.0,3.0)", gui.points.get(1).toString());
		assertEquals("b", gui.points.get(1).getLink());
		// With both x and y read, all three graph types are offered.
		assertTrue(enabled("graphTypeTab", "xy") && enabled("graphTypeTab", "hist") && enabled("graphTypeTab", "dens"));

		assertNull(chooseGraph("xy"));
		assertTrue(enabled("graphDisplayTab", "previewButton"));
		// Clearing must empty the points and lock the graph types and the later tabs again, even
		// though a graph had already been chosen.
		assertNull(click(tab("dataReaderTab", "clearDataButton")));
		assertTrue(gui.points.isEmpty());
		assertFalse(enabled("graphTypeTab", "xy") || enabled("graphTypeTab", "hist") || enabled("graphTypeTab", "dens"));
		assertFalse(enabled("graphDisplayTab", "previewButton") || enabled("graphLabelsTab", "titleField")
				|| enabled("graphLayoutTab", "graphWidthField"));

		// Starts over in a new window with no data; the first window stays open until
		// closeWindows.
		newWindow();
		// With x only, each point's y is NaN. The xy plot stays locked, while the histogram and
		// the density, which use x alone, are offered.
		addData(XY, "0", null, null);
		assertEquals(5, gui.points.size());
		assertTrue(Double.isNaN(gui.points.get(0).getY()));
		assertFalse(enabled("graphTypeTab", "xy"));
		assertTrue(enabled("graphTypeTab", "hist") && enabled("graphTypeTab", "dens"));
	}

	@Test
	public void dataReaderReportsAMissingXColumnOrFileABadColumnAndANonNumericCell() throws Exception {
		// Each step supplies what the previous message asked for, so the messages appear in turn:
		// no x column, then no file, then a column that does not exist, then a cell that is not a
		// number.
		AbstractButton add = tab("dataReaderTab", "addDataButton");
		assertEquals("To add data, you must at least enter the location of the x data.", click(add));
		assertNull(type(tab("dataReaderTab", "xDataField"), "0"));
		assertEquals("Excpetion, the file to read has not been set", click(add));
		load(XY);
		assertNull(type(tab("dataReaderTab", "yDataField"), "3"));
		// The file has only columns 0 to 2, so column 3 does not exist.
		assertEquals("3 is not a valid column", click(add));
		assertNull(type(tab("dataReaderTab", "yDataField"), "2"));
		// Column 2 holds the links, so its first cell 'a' cannot be read as y data.
		assertEquals("a is not a valid entry for the y data", click(add));
		// A failed add leaves every graph type locked.
		assertFalse(enabled("graphTypeTab", "xy") || enabled("graphTypeTab", "hist"));
	}

	@Test
	public void graphTypeButtonsInstallTheirGraphAndTheOtherTabsFollow() throws Exception {
		// The three graph types are installed in turn in one window. After each, the graph must be
		// of the expected class and share the layout tab's GraphLayout object, so edits made in
		// that tab reach it.
		addData(XY, "0", "1", null);
		GraphLayout gl = tab("graphLayoutTab", "gl");
		String[] buttons = {"xy", "hist", "dens"};
		Class<?>[] types = {Plot.class, Histogram.class, Density.class};
		for (int i = 0; i < 3; i++) {
			assertNull(chooseGraph(buttons[i]));
			AbstractGraph graph = gui.getGraph();
			assertEquals(types[i], graph.getClass());
			assertTrue(graph.gLayout == gl);
			// Only the xy plot takes a y range and a point size, so those fields are enabled just
			// for Plot.
			assertEquals(graph instanceof Plot, enabled("graphLayoutTab", "yMinField"));
			assertEquals(graph instanceof Plot, enabled("graphLayoutTab", "pointSizeField"));
			assertTrue(enabled("graphLayoutTab", "graphWidthField") && enabled("graphLayoutTab", "axisLineWidthField"));
			// Each newly installed graph shows the default title "graph" in the labels tab.
			assertEquals("graph", ((JTextField) tab("graphLabelsTab", "titleField")).getText());
			assertTrue(enabled("graphLabelsTab", "titleField") && enabled("graphDisplayTab", "saveButton"));
		}
	}

	@Test
	public void xyPlotPreviewsTheDataReadersPoints() throws Exception {
		// Preview must open an SVGInterpretter window. The SVG then holds one circle per row
		// inside a link element, and the fifth links to "e", its row's link column.
		addData(XY, "0", "1", "2");
		assertNull(chooseGraph("xy"));
		assertNull(preview());

		assertNotNull(showing(org.brirorix.SVGInterpretter.class));
		Nodes circles = gui.getGraph().getSVG().query("svg:a/svg:circle", GraphsTest.SVG);
		assertEquals(5, circles.size());
		assertEquals("e", ((Element) circles.get(4).getParent()).getAttributeValue("href", AbstractGraph.XLINKNS));
		// With no limits set by the user, the layout takes them from the data: x from 1 and y up
		// to 5.
		assertEquals(1.0, gui.getGraph().gLayout.getXmin());
		assertEquals(5.0, gui.getGraph().gLayout.getYmax());
	}

	@Test
	public void layoutTabEditsTheGraphsLayoutAndRefusesSizesOfZero() throws Exception {
		// Valid values are typed first, then three invalid ones whose messages are read back. The
		// preview then shows that the valid values took effect and the refused ones changed
		// nothing.
		addData(XY, "0", "1", null);
		assertNull(chooseGraph("xy"));
		assertNull(type(tab("graphLayoutTab", "pointSizeField"), "6"));
		assertNull(type(tab("graphLayoutTab", "axisLineWidthField"), "3"));
		assertNull(type(tab("graphLayoutTab", "graphWidthField"), "500"));
		// numbers typed as the fields show them, with grouping marks
		assertNull(type(tab("graphLayoutTab", "graphHeightField"), NumberFormat.getIntegerInstance().format(1000)));
		assertNull(type(tab("graphLayoutTab", "yMaxField"), NumberFormat.getInstance().format(1000.5)));
		assertNull(type(tab("graphLayoutTab", "xMinField"), "0"));
		// Clicking the box turns off the x grid lines, so the SVG later holds no 'x axis grid
		// lines' comment.
		assertNull(click(tab("graphLayoutTab", "plotXAxisGridLinesBox")));
		assertEquals("the radius of the point cannot be negative", type(tab("graphLayoutTab", "pointSizeField"), "0"));
		assertEquals("the axis width cannot be negative", type(tab("graphLayoutTab", "axisLineWidthField"), "-1"));
		assertEquals("cannot have a negative number of tick marks", type(tab("graphLayoutTab", "nXTickMarksField"), "0"));
		// After the refused 0, the point size field shows the last accepted value again.
		assertEquals("6", ((JTextField) tab("graphLayoutTab", "pointSizeField")).getText());
		assertNull(preview());

		AbstractGraph graph = gui.getGraph();
		assertEquals(6.0, graph.gLayout.getPointSize());
		// The refused tick count leaves the default of 10 in place.
		assertEquals(10, graph.gLayout.getNXTickMarks());
		assertEquals(5, graph.getSVG().query("svg:a/svg:circle[@r='6.0']", GraphsTest.SVG).size());
		// Every line in the SVG is drawn at the accepted axis width of 3.
		assertEquals(0, graph.getSVG().query("svg:line[@stroke-width!='3.0']", GraphsTest.SVG).size());
		assertEquals(0, graph.getSVG().query("comment()[.='x axis grid lines']").size());
		// the x axis of a 500 wide graph on the 800 wide page runs from 150 to 650
		Element xAxis = (Element) graph.getSVG().query("comment()[.='x axis']/following-sibling::svg:line[1]", GraphsTest.SVG).get(0);
		assertEquals("650.0", xAxis.getAttributeValue("x2"));
		assertEquals(0.0, graph.gLayout.getXmin());
		// Text typed with the locale's grouping marks still parses, giving a height of 1000 and a
		// ymax of 1000.5.
		assertEquals(1000, graph.gLayout.getHeight());
		assertEquals(1000.5, graph.gLayout.getYmax());
	}

	@Test
	public void labelsTabSetsTheTextsAndFontSizesThatArePlotted() throws Exception {
		// A histogram is chosen, so the labels tab is tested on a graph other than the xy plot.
		addData(XY, "0", "1", null);
		assertNull(chooseGraph("hist"));
		// The title is committed with Enter and the two axis labels by leaving their fields, the
		// two ways these text fields accept input.
		enter(tab("graphLabelsTab", "titleField"), "Bond lengths");
		leave(tab("graphLabelsTab", "xLabelField"), "length / A");
		leave(tab("graphLabelsTab", "yLabelField"), "count");
		assertNull(type(tab("graphLabelsTab", "titleFontSizeField"), "20"));
		// 0 is refused, so the x label keeps the default size of 10 that the SVG shows later.
		assertEquals("the font size cannot be negative", type(tab("graphLabelsTab", "xLabelFontSizeField"), "0"));
		// The box hides the y label from the drawing, but the text stays in the graph's labels.
		assertNull(click(tab("graphLabelsTab", "showYLabelBox")));
		assertNull(preview());

		AbstractGraph graph = gui.getGraph();
		assertEquals(1, graph.getSVG().query("svg:text[@font-size='20.0'][.='Bond lengths']", GraphsTest.SVG).size());
		assertEquals(1, graph.getSVG().query("svg:text[@font-size='10.0'][.='length / A']", GraphsTest.SVG).size());
		assertEquals(0, graph.getSVG().query("comment()[.='y axis label']").size());
		assertEquals("count", graph.getLabels().getYlab());
	}

	@Test
	public void displayTabDrawsTheDataOnceEachTimeAndSavesItWithItsLines() throws Exception {
		// Histogram of x only, over the values 1 to 5.
		addData(XY, "0", null, null);
		assertNull(chooseGraph("hist"));
		// Adds a horizontal line at y 0.5, a vertical line at x 2 and the line y = 0.1x + 0.2.
		// Each is later found in the SVG by the comment written before its line element.
		assertNull(type(tab("graphDisplayTab", "yInterceptField"), "0.5"));
		assertNull(click(tab("graphDisplayTab", "addHLineButton")));
		assertNull(type(tab("graphDisplayTab", "xInterceptField"), "2"));
		assertNull(click(tab("graphDisplayTab", "addVLineButton")));
		assertNull(type(tab("graphDisplayTab", "gradientField"), "0.1"));
		assertNull(type(tab("graphDisplayTab", "interceptField"), "0.2"));
		assertNull(click(tab("graphDisplayTab", "addLineButton")));
		JTextField yIntercept = tab("graphDisplayTab", "yInterceptField");
		// setText without commitEdit leaves the bad text in the field for the add button to read
		// and report.
		act(() -> yIntercept.setText("abc"), null);
		assertEquals("abc is not a valid number for this field", click(tab("graphDisplayTab", "addHLineButton")));
		// a number shown with grouping marks is a line; a gradient with a bad intercept is none
		assertNull(type(tab("graphDisplayTab", "yInterceptField"), DecimalFormat.getInstance().format(1000)));
		assertNull(click(tab("graphDisplayTab", "addHLineButton")));
		assertNull(type(tab("graphDisplayTab", "gradientField"), "0.3"));
		JTextField intercept = tab("graphDisplayTab", "interceptField");
		act(() -> intercept.setText("abc"), null);
		assertEquals("abc is not a valid number for the intercept", click(tab("graphDisplayTab", "addLineButton")));

		// Previewing twice is followed by checks that each line is drawn exactly once, so
		// redrawing must not add the lines a second time.
		assertNull(preview());
		assertNull(preview());
		AbstractButton save = tab("graphDisplayTab", "saveButton");
		// Saved under the name "graph" with no extension; the file read back below is graph.svg,
		// so saving adds the suffix.
		assertNull(act(save::doClick, dir.resolve("graph").toFile()));
		// the same graph saved again, under another name, and previewed after
		assertNull(act(save::doClick, dir.resolve("again.svg").toFile()));
		assertNull(preview());

		Element svg = new Builder().build(dir.resolve("graph.svg").toFile()).getRootElement();
		// Saving the same graph again, under another name, must give an identical document.
		assertEquals(svg.toXML(), new Builder().build(dir.resolve("again.svg").toFile()).getRootElement().toXML());
		Nodes bars = svg.query("svg:rect", GraphsTest.SVG);
		assertTrue(bars.size() >= 5);
		// A bar's height divided by the y scale factor is its count. With five distinct values,
		// every bar holds 0 or 1 and ymax is 1.
		double yScale = gui.getGraph().osasf.getYScaleFactor();
		assertEquals(1.0, gui.getGraph().gLayout.getYmax());
		for (int i = 0; i < bars.size(); i++) {
			double count = Double.parseDouble(((Element) bars.get(i)).getAttributeValue("height")) / yScale;
			assertTrue(count == 0.0 || count == 1.0, "bar " + i + " counts " + count);
		}
		for (String line : new String[] {"line m: 0.0 c: 0.5", "x intercept: 2.0", "line m: 0.1 c: 0.2"}) {
			// Each named line must have its comment followed by exactly one visible line element.
			Nodes drawn = svg.query("comment()[.='" + line + "']/following-sibling::svg:line[1][@visibility='visible']", GraphsTest.SVG);
			assertEquals(1, drawn.size(), line);
		}
		// The line at y 1000, far above ymax 1, is still recorded in the SVG; the gradient given
		// with a bad intercept added no line at all.
		assertEquals(1, svg.query("comment()[.='line m: 0.0 c: 1000.0']").size());
		assertEquals(0, svg.query("comment()[starts-with(., 'line m: 0.3')]").size());

		// a NaN x is a problem in the data, and the graph is not shown
		newWindow();
		// "NaN" parses as a double, so adding the data succeeds and only the preview reports the
		// problem.
		addData("x\n1\nNaN\n", "0", null, null);
		assertNull(chooseGraph("hist"));
		assertEquals("Cannot display the graph, problems found in the data", preview());
	}
}
