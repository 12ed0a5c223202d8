/*
 * Builds a Swing tab for editing a graph's title and its x and y axis labels: the text, whether
 * each is shown, and the font size of each. Every control starts disabled. A "graphTypeSelected"
 * event from the GraphingSwingGUI loads the current graph's Labels into the fields and enables
 * them, and "DATA_REMOVED" disables them all again. User edits go straight back into that shared
 * Labels object. Check boxes write on click, text fields write on Enter or focus loss, and font
 * size fields write when their formatted value is committed; failures are reported in error
 * dialogs.
 */
package org.brarezo;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.melvevo.GraphException;
import org.melvevo.Labels;

public class GraphLabelsTab
extends JPanel
implements ActionListener, PropertyChangeListener, FocusListener {

	private static final long serialVersionUID = 3257850986897815346L;
	
	private JCheckBox showTitleBox;
	private JTextField titleField;
	/**
	 * The field parses and shows numbers with the default locale's number format, and a committed
	 * value reaches this panel as a "value" property change.
	 */
	private JFormattedTextField titleFontSizeField = new JFormattedTextField(DecimalFormat.getInstance());
	private JComboBox titleColorBox;
	private JCheckBox showXLabelBox;
	private JTextField xLabelField;
	private JFormattedTextField xLabelFontSizeField = new JFormattedTextField(DecimalFormat.getInstance());
	private JComboBox xLabelColorBox;
	private JCheckBox showYLabelBox;
	private JTextField yLabelField;
	private JFormattedTextField yLabelFontSizeField = new JFormattedTextField(DecimalFormat.getInstance());
	private JComboBox yLabelColorBox;
	
	/**
	 * Supplies the graph whose Labels are read each time a "graphTypeSelected" event arrives.
	 */
	private GraphingSwingGUI gsgui = null;

	/**
	 * Null until the first "graphTypeSelected" event. Every edit handler writes to it, and the
	 * controls stay disabled until it is set.
	 */
	private Labels labels = null;
	/**
	 * Holds every check box, caption label and input field so they can be enabled or disabled
	 * together; a new control must be added here or it will not follow the data state.
	 */
	private List<JComponent> allComponents = new ArrayList<JComponent>();
	
	public GraphLabelsTab(GraphingSwingGUI gui) {
		// The false argument turns off double buffering for this panel.
		super(false);
		this.gsgui = gui;

		// The three titled groups stack vertically. Each group is a one-column grid holding a
		// check box, then two-column rows that pair a caption with its field.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new GridLayout(0,1));
		titlePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("graph title"),
				BorderFactory.createEmptyBorder(1,1,1,1))); //adds a border space without border
		this.add(titlePanel);
		
		this.showTitleBox = new JCheckBox("Show title");
		this.showTitleBox.addActionListener(this);
		// Disabled until a graph is selected, because the handlers need labels to be non-null.
		this.showTitleBox.setEnabled(false);
		this.allComponents.add(this.showTitleBox);
		titlePanel.add(this.showTitleBox);

		JPanel titleFieldPanel = new JPanel();
		titleFieldPanel.setLayout(new GridLayout(0,2));
		titlePanel.add(titleFieldPanel);
		
		JLabel titleFieldLabel = new JLabel("Graph title");
		titleFieldLabel.setEnabled(false);
		this.allComponents.add(titleFieldLabel);
		titleFieldPanel.add(titleFieldLabel);
		this.titleField = new JTextField(30);
		this.titleField.addActionListener(this);
		// The focus listener selects the whole text on entry and commits the text on exit, the
		// same as pressing Enter.
		this.titleField.addFocusListener(this);
		this.titleField.setEnabled(false);
		this.allComponents.add(this.titleField);
		titleFieldPanel.add(this.titleField);
		
		JPanel titleFontSizePanel = new JPanel();
		titleFontSizePanel.setLayout(new GridLayout(0,2));
		titlePanel.add(titleFontSizePanel);

		JLabel titleFontSizeLabel = new JLabel("Title's font size");
		titleFontSizeLabel.setEnabled(false);
		this.allComponents.add(titleFontSizeLabel);
		titleFontSizePanel.add(titleFontSizeLabel);

		// Every property change of the field arrives at propertyChange, and
		// processTitleFontSizeField keeps only "value" changes.
		this.titleFontSizeField.addPropertyChangeListener(this);
		this.titleFontSizeField.setEnabled(false);
		this.allComponents.add(this.titleFontSizeField);
		titleFontSizePanel.add(this.titleFontSizeField);
		
		JPanel xLabelPanel = new JPanel();
		xLabelPanel.setLayout(new GridLayout(0,1));
		xLabelPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("x axis labels"),
				BorderFactory.createEmptyBorder(1,1,1,1))); //adds a border space without border
		this.add(xLabelPanel);
		
		this.showXLabelBox = new JCheckBox("Show x axis label");
		this.showXLabelBox.addActionListener(this);
		this.showXLabelBox.setEnabled(false);
		this.allComponents.add(this.showXLabelBox);
		xLabelPanel.add(this.showXLabelBox);

		JPanel xLabelFieldPanel = new JPanel();
		xLabelFieldPanel.setLayout(new GridLayout(0,2));
		xLabelPanel.add(xLabelFieldPanel);		

		JLabel xLabelFieldLabel = new JLabel("x axis label");
		xLabelFieldLabel.setEnabled(false);
		this.allComponents.add(xLabelFieldLabel);
		xLabelFieldPanel.add(xLabelFieldLabel);
		this.xLabelField = new JTextField(30);
		this.xLabelField.addActionListener(this);
		this.xLabelField.addFocusListener(this);
		this.xLabelField.setEnabled(false);
		this.allComponents.add(this.xLabelField);
		xLabelFieldPanel.add(this.xLabelField);
		
	    JPanel xLabelFontSizePanel = new JPanel();
	    xLabelFontSizePanel.setLayout(new GridLayout(0,2));
	    xLabelPanel.add(xLabelFontSizePanel);

	    JLabel xLabelFontSizeLabel = new JLabel("x axis label's font size");
	    xLabelFontSizeLabel.setEnabled(false);
		this.allComponents.add(xLabelFontSizeLabel);
	    xLabelFontSizePanel.add(xLabelFontSizeLabel);

	    this.xLabelFontSizeField.addPropertyChangeListener(this);
	    this.xLabelFontSizeField.setEnabled(false);
		this.allComponents.add(this.xLabelFontSizeField);
	    xLabelFontSizePanel.add(this.xLabelFontSizeField);
		
		JPanel yLabelPanel = new JPanel();
		yLabelPanel.setLayout(new GridLayout(0,1));
		yLabelPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("y axis labels"),
				BorderFactory.createEmptyBorder(1,1,1,1))); //adds a border space without border
		this.add(yLabelPanel);
		
		this.showYLabelBox = new JCheckBox("Show y axis label");
		this.showYLabelBox.addActionListener(this);
		this.showYLabelBox.setEnabled(false);
		this.allComponents.add(this.showYLabelBox);
		yLabelPanel.add(this.showYLabelBox);

		JPanel yLabelFieldPanel = new JPanel();
		yLabelFieldPanel.setLayout(new GridLayout(0,2));
		yLabelPanel.add(yLabelFieldPanel);		

		JLabel yLabelFieldLabel = new JLabel("y axis label");
		yLabelFieldLabel.setEnabled(false);
		this.allComponents.add(yLabelFieldLabel);
		yLabelFieldPanel.add(yLabelFieldLabel);
		this.yLabelField = new JTextField(30);
		this.yLabelField.addActionListener(this);
		this.yLabelField.addFocusListener(this);
		this.yLabelField.setEnabled(false);
		this.allComponents.add(this.yLabelField);
		yLabelFieldPanel.add(this.yLabelField);
		
	    JPanel yLabelFontSizePanel = new JPanel();
	    yLabelFontSizePanel.setLayout(new GridLayout(0,2));
	    yLabelPanel.add(yLabelFontSizePanel);

	    JLabel yLabelFontSizeLabel = new JLabel("y axis label's font size");
	    yLabelFontSizeLabel.setEnabled(false);
		this.allComponents.add(yLabelFontSizeLabel);
	    yLabelFontSizePanel.add(yLabelFontSizeLabel);

	    this.yLabelFontSizeField.addPropertyChangeListener(this);
	    this.yLabelFontSizeField.setEnabled(false);
		this.allComponents.add(this.yLabelFontSizeField);
	    yLabelFontSizePanel.add(this.yLabelFontSizeField);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// One listener serves all six controls, so the source is matched against each one; only a
		// matching branch runs.
		Object o = ae.getSource();

		if (this.showTitleBox.equals(o)) {
			// A click writes the box's new state straight into labels. This is the only place the
			// title's show flag is set from this tab.
			this.labels.setShowTitle(this.showTitleBox.isSelected());
		}
		if (this.titleField.equals(o)) {
			processTitleField();
		}
		if (this.showXLabelBox.equals(o)) {
			this.labels.setShowXLab(this.showXLabelBox.isSelected());
		}
		if (this.xLabelField.equals(o)) {
			processXLabelField();
		}
		if (this.showYLabelBox.equals(o)) {
			this.labels.setShowYLab(this.showYLabelBox.isSelected());
		}
		if (this.yLabelField.equals(o)) {
			processYLabelField();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		Object o = pce.getSource();
		// Events from the GUI drive the enabling and loading; events from the three font size
		// fields are handled further down.
		if (o instanceof GraphingSwingGUI) {
			String property = pce.getPropertyName();
			
			// The match ignores case, so "data_removed" also disables the tab. The labels
			// reference and the field texts are kept.
			if ("DATA_REMOVED".equalsIgnoreCase(property)) {				
				// disable everything when there is no more data
				for(JComponent c : this.allComponents) {
					c.setEnabled(false);
				}
			}
			
			if ("graphTypeSelected".equalsIgnoreCase(property)) {
					// Always replaces labels with the current graph's object, so later edits go to
					// the newly selected graph.
					this.labels =  this.gsgui.getGraph().getLabels();
					
					this.showTitleBox.setSelected(this.labels.isShowTitle());
					this.titleField.setText(this.labels.getTitle());
					// String concatenation turns the stored font size into the field text. setText
					// does not change the field's committed value, so no "value" event is handled
					// here.
					this.titleFontSizeField.setText(""+this.labels.getTitleFontSize());
					this.showXLabelBox.setSelected(this.labels.isShowXLab());
					this.xLabelField.setText(this.labels.getXlab());
					this.xLabelFontSizeField.setText(""+this.labels.getXAxisFontSize());
					this.showYLabelBox.setSelected(this.labels.isShowYLab());
					this.yLabelField.setText(this.labels.getYlab());
					this.yLabelFontSizeField.setText(""+this.labels.getYAxisFontSize());
					
					// a graph has been chosen, so everything in this tab can be enabled
					for(JComponent component : this.allComponents) {
						component.setEnabled(true);
					}					
			}
		}
		
		// The font size fields report every property change here. Only "value" changes, which come
		// from a committed edit, lead to a write.
		if(this.titleFontSizeField.equals(o)) {
			processTitleFontSizeField(pce);
		}
		if(this.xLabelFontSizeField.equals(o)) {
			processXLabelFontSizeField(pce);
		}
		if(this.yLabelFontSizeField.equals(o)) {
			processYLabelFontSizeField(pce);
		}
	}

	@Override
	public void focusGained(FocusEvent fe) {
		Object o = fe.getSource();
		// Selecting the full text lets typing replace it. For "Sales" this is select(0, 5).
		if (this.titleField.equals(o)) {
			String t = this.titleField.getText();
			this.titleField.select(0, t.length());
		}
		if (this.xLabelField.equals(o)) {
			String xLab = this.xLabelField.getText();
			this.xLabelField.select(0, xLab.length());
		}
		if (this.yLabelField.equals(o)) {
			String yLab = this.yLabelField.getText();
			this.yLabelField.select(0, yLab.length());
		}

	}

	@Override
	public void focusLost(FocusEvent fe) {
		Object o = fe.getSource();
		// Commits the same way as Enter, so pressing Enter and then leaving the field writes the
		// same text twice, which has no further effect.
		if(this.titleField.equals(o)) {
			processTitleField();
		}
		if(this.xLabelField.equals(o)) {
			processXLabelField();
		}
		if(this.yLabelField.equals(o)) {
			processYLabelField();
		}
	}

	///////////////////////////////////////////////////////
	// End of overriding methods
	///////////////////////////////////////////////////////
	
	/**
	 * Processes the entered value for the title field
	 */
	private void processTitleField() {
		// Reads the text as typed, with no trimming, so a title of only spaces counts as non-empty
		// and is stored.
		String title = this.titleField.getText();
		
		// A non-empty title is stored and the box is ticked. An empty entry only clears the box
		// and leaves the stored title as it was.
		if (title.length() > 0) {
			this.labels.setTitle(title);
			// setSelected does not fire an action event, so actionPerformed does not run and the
			// Labels show flag is not written here.
			this.showTitleBox.setSelected(true);
		} else {
			this.showTitleBox.setSelected(false);
		}
	}
	
	/**
	 * Processes the entered value for the x axis label field
	 */
	private void processXLabelField() {
		// Follows the same rule as the title: non-empty text is stored and ticks the box, and
		// empty text only clears the box.
		String xlab = this.xLabelField.getText();
		
		if (xlab.length() > 0) {
			this.labels.setXlab(xlab);
			this.showXLabelBox.setSelected(true);
		} else {
			this.showXLabelBox.setSelected(false);
		}	
	}	

	/**
	 * Processes the entered value for the y axis label field
	 */
	private void processYLabelField() {
		// Follows the same rule as the title and x label, applied to the y axis label and its
		// check box.
		String ylab = this.yLabelField.getText();
		
		if (ylab.length() > 0) {
			this.labels.setYlab(ylab);
			this.showYLabelBox.setSelected(true);
		} else {
			this.showYLabelBox.setSelected(false);
		}	
	}
	
	/**
	 * Processes the entered value for the title field font size
	 * 
	 * @param pce property change event fired
	 */
	private void processTitleFontSizeField(PropertyChangeEvent pce) {
		// Other property names, such as changes to edit validity, are ignored.
		if ("value".equals(pce.getPropertyName())) {
			String t = this.titleFontSizeField.getText();

			// The text is checked for null and emptiness before parsing, so an empty field writes
			// nothing and shows no dialog.
			if (t != null && t.length() > 0) {
				try {
					// The text is parsed with the field's own number format, so grouping and decimal
					// marks are read as shown. A non-numeric entry such as "abc" ends in the
					// ParseException dialog below, and the labels keep their previous size.
					double fontSize = ((Number) this.titleFontSizeField.getFormatter().stringToValue(t)).doubleValue();
					this.labels.setTitleFontSize(fontSize);
				} catch (ParseException pe) {
					JOptionPane.showMessageDialog(null, t + " is not a valid number for this field",
							"alert", JOptionPane.ERROR_MESSAGE);
				} catch (GraphException ge) {
					// The setter can reject a parsed number with a GraphException, and its message
					// is shown to the user unchanged. The labels keep their previous size.
					JOptionPane.showMessageDialog(null, ge.getMessage(), 
							"alert", JOptionPane.ERROR_MESSAGE);					
				}
			}
		}		
	}
	
	/**
	 * Processes the entered value for the x label field font size
	 * 
	 * @param pce property change event fired
	 */
	private void processXLabelFontSizeField(PropertyChangeEvent pce) {
		// Follows the same steps as the title font size, but writes the x axis font size.
		if ("value".equals(pce.getPropertyName())) {
			String t = this.xLabelFontSizeField.getText();

			if (t != null && t.length() > 0) {
				try {
					// Parsed with this field's own formatter, so a non-numeric entry goes to the
					// ParseException dialog and leaves the size unchanged.
					double fontSize = ((Number) this.xLabelFontSizeField.getFormatter().stringToValue(t)).doubleValue();
					this.labels.setXAxisFontSize(fontSize);
				} catch (ParseException pe) {
					JOptionPane.showMessageDialog(null, t + " is not a valid number for this field", 
							"alert", JOptionPane.ERROR_MESSAGE);						
				} catch (GraphException ge) {
					JOptionPane.showMessageDialog(null, ge.getMessage(), 
							"alert", JOptionPane.ERROR_MESSAGE);						
				}
			}
		}
	}
	
	/**
	 * Processes the entered value for the y label field font size
	 * 
	 * @param pce property change event fired
	 */
	private void processYLabelFontSizeField(PropertyChangeEvent pce) {
		// Follows the same steps as the title font size, but writes the y axis font size.
		if ("value".equals(pce.getPropertyName())) {
			String t = this.yLabelFontSizeField.getText();

			if (t != null && t.length() > 0) {
				try {
					double fontSize = ((Number) this.yLabelFontSizeField.getFormatter().stringToValue(t)).doubleValue();
					// A GraphException from this setter is shown in a dialog with its own message,
					// and the previous size is kept.
					this.labels.setYAxisFontSize(fontSize);
				} catch (ParseException pe) {
					JOptionPane.showMessageDialog(null, t + " is not a valid number for this field", 
							"alert", JOptionPane.ERROR_MESSAGE);						
				} catch (GraphException ge) {
					JOptionPane.showMessageDialog(null, ge.getMessage(), 
							"alert", JOptionPane.ERROR_MESSAGE);						
				}
			}
		}
	}
	
}
