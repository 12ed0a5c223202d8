package org.brarezo;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import nu.xom.Document;
import nu.xom.Element;

import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.melvevo.Point;
import org.brirorix.SVGInterpretter;
import org.io.Utilities;
import org.midevel.Plot;

/**
 * This class provides a view by which the user can add analytical lines to
 * their plots and then save the resulting graph to file
 * 
 */
public class GraphDisplayTab extends JPanel implements ActionListener, PropertyChangeListener {

	// fields for handling horizontal lines
	private JFormattedTextField yInterceptField = null;
	/**
	 * Action sources are matched by identity against these button fields in actionPerformed.
	 */
	private JButton addHLineButton = null;
	// fields for handling vertical lines
	private JFormattedTextField xInterceptField = null;
	private JButton addVLineButton = null;
	// fields for handling xy lines (where possible)
	private JFormattedTextField gradientField = null;
	private JFormattedTextField interceptField = null;
	private JButton addLineButton = null;

	// graph completion buttons
	private JButton previewButton = null;
	private JButton saveButton = null;
	private JFileChooser fileChooser = null;

	// the list of all components - aids in enabling and disabling
	private List<JComponent> allComponents = new ArrayList<JComponent>();

	// reference to the GraphingSwingGUI parent
	private GraphingSwingGUI gsgui = null;

	// line stores
	private List<Double> hLines = null;
	private List<Double> vLines = null;
	private List<Point> xyLines = null;
	
	private AbstractGraph graph = null;

	/**
	 * Unique class ID
	 */
	private static final long serialVersionUID = 3617576002839130935L;

	/**
	 * Creates a basic GUI and listeners enabling line additions to a graph and
	 * then saving it or previewing it
	 */
	public GraphDisplayTab(GraphingSwingGUI gui) {
		// The parent supplies the graph and the data points read by plot().
		gsgui = gui;
		// -------------------- COMMON SETUP ------------------------
		// define what the panel does
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// ---------------------------------------------------------

		// -------------------- Lines -------------------------------
		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridLayout(2, 1, 5, 10));
		linePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("lines"),
				BorderFactory.createEmptyBorder(10, 5, 10, 5)));
		add(linePanel);

		// -------------------- hLines ------------------------------
		JPanel hvPanel = new JPanel();
		hvPanel.setLayout(new GridLayout(1, 2, 5, 10));
		linePanel.add(hvPanel);

		JPanel hPanel = new JPanel();
		hPanel.setLayout(new GridLayout(2, 1, 5, 10));
		hPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("horizontal line"),
				BorderFactory.createEmptyBorder(10, 5, 10, 5)));
		hvPanel.add(hPanel);

		JPanel hTextPanel = new JPanel();
		hTextPanel.setLayout(new GridLayout(0, 2));
		hPanel.add(hTextPanel);

		JLabel yInterceptLabel = new JLabel("y intercept");
		yInterceptLabel.setEnabled(false);
		allComponents.add(yInterceptLabel);
		hTextPanel.add(yInterceptLabel);
		yInterceptField = new JFormattedTextField(DecimalFormat.getInstance());
		// Every formatted field registers this panel as a property listener. propertyChange only
		// acts on events whose source is the GraphingSwingGUI, so the fields' own value events are
		// ignored.
		yInterceptField.addPropertyChangeListener(this);
		// COMMIT_OR_REVERT discards text that the decimal format cannot parse when focus is lost.
		yInterceptField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		yInterceptField.setEnabled(false);
		allComponents.add(yInterceptField);
		hTextPanel.add(yInterceptField);

		addHLineButton = new JButton("add line");
		addHLineButton.addActionListener(this);
		addHLineButton.setEnabled(false);
		allComponents.add(addHLineButton);
		// add to hPanel
		hPanel.add(addHLineButton);

		// -------------------- vLines ------------------------------
		JPanel vPanel = new JPanel();
		vPanel.setLayout(new GridLayout(0, 1, 5, 10));
		vPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("vertical line"),
				BorderFactory.createEmptyBorder(10, 5, 10, 5)));
		hvPanel.add(vPanel);

		JPanel vTextPanel = new JPanel();
		vTextPanel.setLayout(new GridLayout(0, 2));
		vPanel.add(vTextPanel);

		JLabel xInterceptLabel = new JLabel("x intercept");
		xInterceptLabel.setEnabled(false);
		allComponents.add(xInterceptLabel);
		vTextPanel.add(xInterceptLabel);
		xInterceptField = new JFormattedTextField(DecimalFormat.getInstance());
		xInterceptField.addPropertyChangeListener(this);
		xInterceptField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		xInterceptField.setEnabled(false);
		allComponents.add(xInterceptField);
		vTextPanel.add(xInterceptField);

		addVLineButton = new JButton("add line");
		addVLineButton.addActionListener(this);
		addVLineButton.setEnabled(false);
		allComponents.add(addVLineButton);
		// add to vPanel
		vPanel.add(addVLineButton);

		// -------------------- xyLines ------------------------------
		JPanel xyPanel = new JPanel();
		xyPanel.setLayout(new GridLayout(0, 3, 5, 10));
		xyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
				BorderFactory.createEmptyBorder(10, 5, 10, 5)));
		linePanel.add(xyPanel);

		// labels for gradient
		JPanel gradientPanel = new JPanel();
		gradientPanel.setLayout(new GridLayout(2, 0));
		xyPanel.add(gradientPanel);
		JLabel gradientLabel = new JLabel("gradient");
		gradientLabel.setEnabled(false);
		allComponents.add(gradientLabel);
		gradientPanel.add(gradientLabel);
		gradientField = new JFormattedTextField(DecimalFormat.getInstance());
		gradientField.addPropertyChangeListener(this);
		gradientField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		gradientField.setEnabled(false);
		allComponents.add(gradientField);
		gradientPanel.add(gradientField);
		// labels for intercept
		JPanel interceptPanel = new JPanel();
		interceptPanel.setLayout(new GridLayout(2, 0));
		xyPanel.add(interceptPanel);
		JLabel interceptLabel = new JLabel("intercept");
		interceptLabel.setEnabled(false);
		allComponents.add(interceptLabel);
		interceptPanel.add(interceptLabel);
		interceptField = new JFormattedTextField(DecimalFormat.getInstance());
		interceptField.addPropertyChangeListener(this);
		interceptField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		interceptField.setEnabled(false);
		allComponents.add(interceptField);
		interceptPanel.add(interceptField);

		addLineButton = new JButton("add line");
		addLineButton.addActionListener(this);
		addLineButton.setEnabled(false);
		allComponents.add(addLineButton);
		// add to xyPanel
		xyPanel.add(addLineButton);

		// -------------------- Preview/ Save - -----------------------
		JPanel psPanel = new JPanel();
		psPanel.setLayout(new GridLayout(1, 2, 5, 10));
		psPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
				BorderFactory.createEmptyBorder(10, 5, 10, 5)));
		add(psPanel);

		previewButton = new JButton("Preview Graph");
		previewButton.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		previewButton.setEnabled(false);
		previewButton.addActionListener(this);
		allComponents.add(previewButton);
		psPanel.add(previewButton);

		saveButton = new JButton("Save");
		saveButton.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		saveButton.setEnabled(false);
		saveButton.addActionListener(this);
		allComponents.add(saveButton);
		psPanel.add(saveButton);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Each source is tested separately rather than with else-if. Since an event has one
		// source, at most one handler runs.
		Object source = event.getSource();
		if (source.equals(addVLineButton)) {
			addVLine();
		}
		if (source.equals(addHLineButton)) {
			addHLine();
		}
		if (source.equals(addLineButton)) {
			addLine();
		}
		if (source.equals(previewButton)) {
			previewGraph();
		}
		if (source.equals(saveButton)) {
			saveGraph();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		if (source instanceof GraphingSwingGUI) {
			String propertyName = event.getPropertyName();
			// On "DATA_REMOVED" the stored lines are cleared but the lists are kept, so a later
			// graph type selection reuses them.
			if ("DATA_REMOVED".equalsIgnoreCase(propertyName)) {
				// disable everything
				for (JComponent c : allComponents) {
					c.setEnabled(false);
				}
				// empty the stores if not null
				if (hLines != null) {
					hLines.clear();
				}
				if (vLines != null) {
					vLines.clear();
				}
				if (xyLines != null) {
					xyLines.clear();
				}
			}
			// The line stores are created lazily here. All buttons start disabled and are only
			// enabled in this branch, so the add methods never run while the lists are still null.
			if ("graphTypeSelected".equalsIgnoreCase(propertyName)) {
				// enable everything
				for (JComponent c : allComponents) {
					c.setEnabled(true);
				}
				// instantiate the stores if null
				if (hLines == null) {
					hLines = new ArrayList<Double>();
				}
				if (vLines == null) {
					vLines = new ArrayList<Double>();
				}
				if (xyLines == null) {
					xyLines = new ArrayList<Point>();
				}
			}
		}
	}

	/**
	 * Handles the creation and storage of horizontal lines
	 */
	private void addHLine() {
		String text = yInterceptField.getText();
		// Empty text is ignored silently. Only non-empty text that the field's own number format
		// does not parse, grouping and decimal marks included, raises an alert.
		if (text != null && text.length() > 0) {
			try {
				double d = ((Number) yInterceptField.getFormatter().stringToValue(text)).doubleValue();
				hLines.add(d);
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(null, text + " is not a valid number for this field", "alert",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Handles the creation and storage of vertical lines
	 */
	private void addVLine() {
		String text = xInterceptField.getText();
		if (text != null && text.length() > 0) {
			try {
				double d = ((Number) xInterceptField.getFormatter().stringToValue(text)).doubleValue();
				vLines.add(d);
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(null, text + " is not a valid number for this field", "alert",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Handles the creation and storage of straight lines
	 */
	private void addLine() {
		String mText = gradientField.getText();
		String cText = interceptField.getText();
		double c = 0;
		// A gradient is required for a straight line, while the intercept stays 0 when its field
		// is empty. An intercept that does not parse stores no line.
		if (mText != null && mText.length() > 0) {
			try {
				double m = ((Number) gradientField.getFormatter().stringToValue(mText)).doubleValue();
				if (cText != null && cText.length() > 0) {
					try {
						c = ((Number) interceptField.getFormatter().stringToValue(cText)).doubleValue();
					} catch (ParseException pe) {
						JOptionPane.showMessageDialog(null, cText + " is not a valid number for the intercept",
								"alert", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				Point p = new Point();
				p.setX(m);
				p.setY(c);
				xyLines.add(p);
			} catch (ParseException pe) {
				JOptionPane.showMessageDialog(null, mText + " is not a valid number for the gradient", "alert",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Instantiates the SVGInterpeter properties and creates and displays the
	 * JFrame containing the interpreted SVG XML.
	 */
	private void previewGraph() {
		// if in the process of plotting an exception is encountered, then a
		// warning message is displayed to the user
		if (!plot()) {
			try {
				JPanel svg = new SVGInterpretter(graph);
				JFrame frame = new JFrame();
				// a closed preview is disposed of, not only hidden
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.add(svg);
				// The preview window is sized from the graph's page layout, which is available
				// once plot() has run.
				frame.setSize(graph.pLayout.getPageWidth(), graph.pLayout.getPageHeight());
				frame.setVisible(true);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "Cannot display the graph, problems found in the data", "alert",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This provides a dialog with which the user can select a file location for
	 * to save the SVG to. The SVG file will be written to file instance of the
	 * Utilities class.
	 */
	private void saveGraph() {
		// instantiate GUI
		fileChooser = new JFileChooser();
		FileFilter SVGFilter = new FileFilter() {

			public boolean accept(File f) {
				// Directories are accepted so that the user can navigate through them in the
				// chooser.
				if (f.isDirectory()) {
					return true;
				}
				if (f.isFile()) {
					if ("svg".equalsIgnoreCase(getExtension(f))) {
						return true;
					} else {
						return false;
					}
				}
				// default
				return false;
			}

			public String getDescription() {
				return "svg";
			}
		};
		fileChooser.setFileFilter(SVGFilter);
		// display save dialog
		int fileResponse = fileChooser.showSaveDialog(this);
		if (fileResponse == JFileChooser.APPROVE_OPTION) {
			// get selected file
			File f = fileChooser.getSelectedFile();
			// check the file extension
			if (!"svg".equalsIgnoreCase(getExtension(f))) {
				String filename = f.getAbsolutePath();
				// if the filename ends in a . then don't add another
				if ('.' == filename.charAt(filename.length() - 1)) {
					filename += "svg";
				} else {
					filename += ".svg";
				}
				f = new File(filename);
			}
			// always plot if possible
			Utilities utils = new Utilities();
			// Unlike preview, saving goes ahead even when plotting reported problems. The warning
			// is shown only after the write attempt.
			boolean hasProblems = plot();
			try {
				Element svg = graph.getSVG();
				// instantiate new document around a copy, as the graph keeps its svg element
				Document doc = new Document(svg.copy());
				// write document to file
				utils.writeXmlFile(doc, f);
			} catch (GraphException ge) {
				JOptionPane.showMessageDialog(null, ge.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, e.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			}
			if (hasProblems) {
				JOptionPane.showMessageDialog(null, "Problems were found in the data to plot", "alert",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Plots the necessary data to the SVG graph the user will then preview the
	 * image and potentially save it. <br>
	 * This method attempts to add all the data the user has manually entered
	 * into the system to be plotted. Any potential problems which could disrupt
	 * that process such as points or lines which don't match the graph type are
	 * caught by stand-alone catch blocks. This means that should an exception
	 * be thrown in one step, the steps following it will still be attempted
	 * 
	 * @return true if there are any error messages for invalid input types
	 */
	private boolean plot() {
		// The graph is fetched again on every call, so preview and save always reflect the graph
		// currently selected in the parent GUI.
		graph = gsgui.getGraph();
		boolean exceptionThrown = false;
		// check for NaN
		if (graph instanceof Plot) {
			// then an addData check must be performed
			for (Point p : gsgui.points) {
				// NaN is detected by comparing the string form of each coordinate with "NaN". For
				// a Plot, a NaN in either coordinate returns true before any data, lines or
				// plotting is attempted, so the caller sees it as "problems found".
				if ("NaN".equalsIgnoreCase(p.getX() + "")) {
					return true;
				} else if ("NaN".equalsIgnoreCase(p.getY() + "")) {
					return true;
				}
			}
		} else {
			// addDataToMultiPlot: a NaN x is a problem found in the data here too
			for (Point p : gsgui.points) {
				if ("NaN".equalsIgnoreCase(p.getX() + "")) {
					return true;
				}
			}
		}
		// add points
		try {
			// Each stage has its own catch so that a failure here still lets plot() and the line
			// additions below run. The flag collects whether any stage failed. The graph's points
			// are replaced, not appended to, so it holds exactly the data read now.
			graph.getPointsToPlot().clear();
			graph.addDataToPlot(gsgui.points);
		} catch (GraphException ge) {
			JOptionPane.showMessageDialog(null, ge.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			exceptionThrown = true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			exceptionThrown = true;
		}
		// plot
		try {
			graph.plot();
		} catch (GraphException ge) {
			JOptionPane.showMessageDialog(null, ge.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			exceptionThrown = true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			exceptionThrown = true;
		}
		// A single try covers all three loops, so an exception on one line skips every line after
		// it.
		try {
			for (Double d : hLines) {
				// A horizontal line is drawn as a straight line with gradient 0 and intercept d,
				// e.g. d = 3 gives y = 0x + 3.
				graph.addLine(0, d);
			}
			for (Double d : vLines) {
				graph.addLine(d);
			}
			for (Point p : xyLines) {
				// xyLines keeps the gradient in the X field and the intercept in the Y field of
				// each Point, so they are passed in that order.
				graph.addLine(p.getX(), p.getY());
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			exceptionThrown = true;
		}
		return exceptionThrown;
	}

	/**
	 * Returns the lower-case extension of the given file, or null if it has
	 * none.
	 * 
	 * @param f - the file object for which the extension is requested.
	 * @return String - the extension of the incoming file
	 */
	private String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// i > 0 ignores a leading dot, so ".svg" has no extension. A trailing dot also yields
		// null, e.g. "plot." gives null and "a.SVG" gives "svg".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}
}
