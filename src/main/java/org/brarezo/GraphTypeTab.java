/*
 * Offers one button per graph type (X-Y plot, histogram and density) and turns a click into a new
 * graph of that type on the shared GraphingSwingGUI. The buttons start disabled. Data events,
 * which the GUI re-fires with itself as source, switch them on: X-Y data enables every button,
 * x-only data enables just histogram and density, and removed data disables all of them. After a
 * selection the tab fires graphTypeSelected so its listeners can refresh.
 */
package org.brarezo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.tordanor.Density;
import org.melvevo.AbstractGraph;
import org.fenvavik.Histogram;
import org.priledor.GraphLayout;
import org.midevel.Plot;

public class GraphTypeTab extends JPanel implements ActionListener,
		PropertyChangeListener {

	private GraphingSwingGUI gsgui;

	private JButton xy;

	private JButton hist;

	private JButton dens;

	/**
	 * Every type button, so a data event can switch them all off before enabling the right subset.
	 */
	private List<JComponent> allComponents = new ArrayList<JComponent>();

	/**
	 * The buttons usable when the data holds only x values; a subset of allComponents.
	 */
	private List<JComponent> xOnlyComponents = new ArrayList<JComponent>();

	private static final long serialVersionUID = 3258125864771400755L;

	public GraphTypeTab(GraphingSwingGUI gui) {
		// Passing false turns off double buffering for this panel.
		super(false);
		this.gsgui = gui;

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		// Buttons

		xy = new JButton("X-Y plot");
		// Every button begins disabled until propertyChange reports loaded data.
		xy.setEnabled(false);
		allComponents.add(xy);

		hist = new JButton("histogram");
		hist.setEnabled(false);
		allComponents.add(hist);
		xOnlyComponents.add(hist);

		dens = new JButton("density");
		dens.setEnabled(false);
		allComponents.add(dens);
		xOnlyComponents.add(dens);

		// we want to split the box up into sections - one for each plot type

		JPanel xyPanel = new JPanel();
		add(xyPanel);

		xy.setHorizontalAlignment(SwingConstants.CENTER);
		xy.addActionListener(this);
		xyPanel.add(xy);

		JPanel histPanel = new JPanel();
		add(histPanel);

		hist.setHorizontalAlignment(SwingConstants.CENTER);
		hist.addActionListener(this);
		histPanel.add(hist);
		
		JPanel densPanel = new JPanel();
		add(densPanel);
		
		dens.setHorizontalAlignment(SwingConstants.CENTER);
		dens.addActionListener(this);
		densPanel.add(dens);
	}

	public void actionPerformed(ActionEvent action) {

		Object source = action.getSource();
		// Null when no type has been chosen yet; the chosen type is then created without the type
		// check.
		AbstractGraph graph = gsgui.getGraph();

		// Only one of the three branches can match, since the source is a single button. A new
		// graph replaces the current one only if there is none or it is of another type, so
		// clicking the type already in use keeps the existing graph.
		if (xy == source) {
			if (graph != null) {
				if (!(graph instanceof Plot)) {
					gsgui.setGraph(new Plot());
					graph.gLayout.setXmin(GraphLayout.XMIN);
					graph.gLayout.setXmax(GraphLayout.XMAX);
					graph.gLayout.setYmin(GraphLayout.YMIN);
					graph.gLayout.setYmax(GraphLayout.YMAX);
				}

			} else {
				gsgui.setGraph(new Plot());
			}
			// Fires even when the graph was kept; false to true always differs, so listeners
			// always hear it.
			firePropertyChange("graphTypeSelected", false, true);
		}
		
		if (hist == source) {
			if (graph != null) {
				if (!(graph instanceof Histogram)) {
					gsgui.setGraph(new Histogram());
					graph.gLayout.setXmin(GraphLayout.XMIN);
					graph.gLayout.setXmax(GraphLayout.XMAX);
					graph.gLayout.setYmin(GraphLayout.YMIN);
					graph.gLayout.setYmax(GraphLayout.YMAX);
				}

			} else {
				gsgui.setGraph(new Histogram());
			}
			firePropertyChange("graphTypeSelected", false, true);
		}
		if (dens == source) {
			if (graph != null) {
				if (!(graph instanceof Density)) {
					gsgui.setGraph(new Density());
					graph.gLayout.setXmin(GraphLayout.XMIN);
					graph.gLayout.setXmax(GraphLayout.XMAX);
					graph.gLayout.setYmin(GraphLayout.YMIN);
					graph.gLayout.setYmax(GraphLayout.YMAX);
				}

			} else {
				gsgui.setGraph(new Density());
			}
			firePropertyChange("graphTypeSelected", false, true);
		} 
	}

	/**
	 * Only events whose source is the GraphingSwingGUI are handled, because the GUI re-fires its
	 * tabs' events from itself. Property names are compared without regard to case.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		Object o = event.getSource();
		if (o instanceof GraphingSwingGUI) {
			String propertyName = event.getPropertyName();
			if ("XY_DATA_ADDED".equalsIgnoreCase(propertyName)) {
				for (JComponent c : allComponents) {
					c.setEnabled(false);
				}
				for (JComponent c : allComponents) {
					c.setEnabled(true);
				}
			}
			
			// Histogram and density need only x values, so everything is cleared first and then
			// only xOnlyComponents are enabled, which leaves X-Y plot off.
			if ("X_DATA_ADDED".equalsIgnoreCase(propertyName)) {
				for (JComponent c : allComponents) {
					c.setEnabled(false);
				}
				for (JComponent c : xOnlyComponents) {
					c.setEnabled(true);
				}
			}

			// With no data, no graph type can be chosen.
			if ("DATA_REMOVED".equalsIgnoreCase(propertyName)) {
				for (JComponent c : allComponents) {
					c.setEnabled(false);
				}
			}
		}
	}

}
