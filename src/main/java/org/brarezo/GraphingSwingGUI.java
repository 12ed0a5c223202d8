/*
 * Builds the main window: a panel of five tabs and the one current graph that the tabs read and
 * replace through getGraph and setGraph. The panel is also the event hub. It listens to property
 * changes from every tab and re-fires each one from itself. The Graph Type, Layout, Labels and
 * Display tabs listen to this panel, so an event from one tab reaches the others with this panel
 * as its source. main builds the frame on the Swing event thread.
 */
package org.brarezo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.melvevo.AbstractGraph;
import org.melvevo.Point;

public class GraphingSwingGUI extends JPanel implements ActionListener,
		MouseListener, PropertyChangeListener {

	/**
	 * Null until a graph type is chosen and set through setGraph.
	 */
	private AbstractGraph graph = null;

	private JComponent dataReaderTab;

	private JComponent graphLayoutTab;

	private JComponent graphTypeTab;

	private JComponent graphLabelsTab;

	private JComponent graphDisplayTab;

	/**
	 * Starts empty; protected, so subclasses and classes in this package can reach it.
	 */
	protected List<Point> points = new LinkedList<Point>();

	private static final long serialVersionUID = 3257284738359375415L;

	public AbstractGraph getGraph() {
		return graph;
	}

	/**
	 * Fires graphTypeSelected with false to true on every call, even when the same graph is set
	 * again, so listeners hear each replacement.
	 */
	public void setGraph(AbstractGraph graph) {
		this.graph = graph;
		firePropertyChange("graphTypeSelected", false, true);
	}

	public GraphingSwingGUI() {
		// A 1x1 grid makes the single tabbed pane fill the whole panel.
		super(new GridLayout(1, 1));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		JTabbedPane tabbedPane = new JTabbedPane();

		dataReaderTab = new DataReaderTab(this);
		tabbedPane.addTab("Data Reader", null, dataReaderTab, "Selects the data to plot");
		// Mnemonic indexes follow the order the tabs are added, giving keys 1 to 5 in order.
		// Adding or reordering tabs means updating these indexes, and an index past the last tab
		// throws IndexOutOfBoundsException.
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
		dataReaderTab.setPreferredSize(new Dimension(100, 150));
		// The Data Reader tab only sends events here; it is never added as a listener of this
		// panel, so it does not hear the re-fired events.
		dataReaderTab.addPropertyChangeListener(this);

		graphTypeTab = new GraphTypeTab(this);
		tabbedPane.addTab("Graph Type", null, graphTypeTab, "Selects the type of graph to use");
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		graphTypeTab.setPreferredSize(new Dimension(100, 150));
		graphTypeTab.addPropertyChangeListener(this);
		// The cast requires the tab to implement PropertyChangeListener, as do the casts below.
		// With listeners registered both ways, an event this tab fires comes back to it, re-fired
		// with this panel as source.
		addPropertyChangeListener((PropertyChangeListener) graphTypeTab);
		
		graphLayoutTab = new GraphLayoutTab(this);
		tabbedPane.addTab("Graph Layout", null, graphLayoutTab, "allows the layout of the graph to be set");
		tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
		graphLayoutTab.addPropertyChangeListener(this);
		addPropertyChangeListener((PropertyChangeListener)graphLayoutTab);
		
		graphLabelsTab = new GraphLabelsTab(this);
		tabbedPane.addTab("Graph Labels", null, graphLabelsTab, "allows the labels to be set");
		tabbedPane.setMnemonicAt(3, KeyEvent.VK_4);
		graphLabelsTab.addPropertyChangeListener(this);
		addPropertyChangeListener((PropertyChangeListener)graphLabelsTab);
		
		graphDisplayTab = new GraphDisplayTab(this);
		tabbedPane.addTab("Display / Save Graph", null, graphDisplayTab, "allows the graph to be previewed and saved");
		tabbedPane.setMnemonicAt(4, KeyEvent.VK_5);
		addPropertyChangeListener((PropertyChangeListener)graphDisplayTab);
		graphDisplayTab.addPropertyChangeListener(this);

		add(tabbedPane);
	}

	/**
	 * GridLayout(0, 1) gives one column with as many rows as needed, so the centred label fills
	 * the panel.
	 */
	protected JComponent makeTextPanel(String text) {
		JPanel panel = new JPanel(false);
		JLabel filler = new JLabel(text);
		filler.setHorizontalAlignment(JLabel.CENTER);
		panel.setLayout(new GridLayout(0, 1));
		panel.add(filler);
		return panel;
	}

	private static void createAndShowGUI() {
		// Must run before the JFrame is created, since it affects only frames made afterwards.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JFrame frame = new JFrame("Graphing");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JComponent newContentPane = new GraphingSwingGUI();
		// The content pane is made opaque so that it paints its own background.
		newContentPane.setOpaque(true);
		frame.getContentPane().add(newContentPane, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		// Defers building the window to the Swing event dispatch thread, where Swing components
		// should be created.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}

	/**
	 * Only logs the action command to standard output.
	 */
	public void actionPerformed(ActionEvent action) {
		System.out.println("action performed (GSGUI) "
				+ action.getActionCommand());
	}

	/**
	 * The mouse callbacks are empty; they exist only to satisfy MouseListener.
	 */
	public void mouseClicked(MouseEvent arg0) {

	}

	public void mousePressed(MouseEvent arg0) {

	}

	public void mouseReleased(MouseEvent arg0) {

	}

	public void mouseEntered(MouseEvent arg0) {

	}

	public void mouseExited(MouseEvent arg0) {

	}

	/**
	 * Re-fires every received property change under the same name and values, with this panel as
	 * the new source, including property changes Swing fires on the tabs.
	 * Component.firePropertyChange drops the event when the old and new values are equal and both
	 * non-null.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		firePropertyChange(event.getPropertyName(), event.getOldValue(), event
				.getNewValue());

	}

}
