/*
 * Builds a Swing panel of graph layout settings and writes each accepted entry into one
 * GraphLayout object that the panel owns. The constructor seeds every check box and the size,
 * point, axis-width and tick-count fields from that layout. It then disables every widget and
 * files each one in a master list and in one list per graph kind it applies to. When the main
 * window reports a graph type selection, the panel hands its layout to that graph and enables just
 * the widgets in the matching lists; a data-removed report disables them all again. Check boxes
 * copy their state into a layout flag directly, while text fields go through parse-and-set
 * handlers that show an error dialog on a parse failure or a GraphException.
 */
package org.brarezo;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.tordanor.Density;
import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.fenvavik.Histogram;
import org.priledor.GraphLayout;
import org.midevel.Plot;

/**
 * Serves as the action listener of its own check boxes and the property listener of its own fields
 * and of the main window; both handlers tell senders apart by comparing the event source with the
 * stored components.
 */
public class GraphLayoutTab extends JPanel implements ActionListener, PropertyChangeListener {

    /**
     * Main window; read only to fetch the current graph when a graph type is selected, since
     * window events are recognised by type rather than by this reference.
     */
    private GraphingSwingGUI gsgui;
    /**
     * Created once in the constructor and never replaced, so every graph selected during the
     * session is handed this same object together with whatever settings were entered before.
     */
    private GraphLayout gl;
    
    // size options panel and components
    private JPanel graphSizeOptionsPanel;
    /**
     * The default-locale integer instance parses integers only, so the width and height fields
     * hold whole numbers; the other three integer fields use the same format.
     */
    private JFormattedTextField graphWidthField = new JFormattedTextField(NumberFormat.getIntegerInstance());
    private JFormattedTextField graphHeightField = new JFormattedTextField(NumberFormat.getIntegerInstance());
    
    // axes options panel and components
    private JPanel axesOptionsPanel;
    
    // x axis options panel and components
    private JPanel xAxisOptionsPanel;
    private JCheckBox plotXAxisBox;
    private JCheckBox plotXAxisTickMarks;
    private JFormattedTextField nXTickMarksField = new JFormattedTextField(NumberFormat.getIntegerInstance());
    private JCheckBox plotXAxisGridLinesBox;
    /**
     * DecimalFormat.getInstance() is NumberFormat's static factory reached through the subclass,
     * so the bound, point size and axis width fields use the default locale's general number
     * format and accept fractions such as 0.25.
     */
    private JFormattedTextField xMinField = new JFormattedTextField(DecimalFormat.getInstance());
    private JFormattedTextField xMaxField = new JFormattedTextField(DecimalFormat.getInstance());
    
    // y axis options panel and components
    private JPanel yAxisOptionsPanel;
    private JCheckBox plotYAxisBox;
    private JCheckBox plotYAxisTickMarks;
    private JFormattedTextField nYTickMarksField = new JFormattedTextField(NumberFormat.getIntegerInstance());
    private JCheckBox plotYAxisGridLinesBox;
    private JFormattedTextField yMinField = new JFormattedTextField(DecimalFormat.getInstance());
    private JFormattedTextField yMaxField = new JFormattedTextField(DecimalFormat.getInstance());
    
    // point size field
    private JFormattedTextField pointSizeField = new JFormattedTextField(DecimalFormat.getInstance());
    
    // axis line width field
    private JFormattedTextField axisLineWidthField = new JFormattedTextField(DecimalFormat.getInstance());
    
    /**
     * Holds every widget whose enabled state this tab manages, labels included; both window events
     * begin by disabling all of it.
     */
    private List<JComponent> allComponents;
    /**
     * Widgets enabled for a Plot; it is the only list holding the point size pair and the y min
     * and y max rows.
     */
    private List<JComponent> plotComponents;
    /**
     * Widgets enabled for a Histogram: the size pairs, axis line width, all x options, and from
     * the y options only the axis, tick and grid rows.
     */
    private List<JComponent> histComponents;
    /**
     * Holds exactly the same widgets as histComponents, and is used when the selected graph is a
     * Density.
     */
    private List<JComponent> densComponents;
    
    private static final long serialVersionUID = 3258135760442962489L;

    public GraphLayoutTab(GraphingSwingGUI gui) {
        // Passing false turns off double buffering; the flow layout that this JPanel constructor
        // installs is replaced by the BoxLayout set below.
        super(false);
        
        allComponents = new ArrayList<JComponent>();
        
        plotComponents = new ArrayList<JComponent>();
        
        histComponents = new ArrayList<JComponent>();
        
        densComponents = new ArrayList<JComponent>();
        
        gsgui = gui;
        
        // Its starting values seed the widgets below, so the tab first shows whatever a new
        // GraphLayout holds.
        gl = new GraphLayout();
        
        // PAGE_AXIS stacks the three option panels top to bottom in the order they are added:
        // graph size, points and axis lines, then axes.
        this.setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
        
        this.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        
        // size options panel 
        graphSizeOptionsPanel = new JPanel();
        // Two rows by two columns hold the two label and field pairs, each label to the left of
        // its field.
        graphSizeOptionsPanel.setLayout(new GridLayout(2,2));
        
        graphSizeOptionsPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("graph size"),
                BorderFactory.createEmptyBorder(5,5,5,5)));
        
        this.add(graphSizeOptionsPanel);
        
            // width
            JLabel widthLabel = new JLabel("Graph Width (pixels)");
            // Each widget starts disabled and goes into allComponents plus the list of every graph
            // kind that uses it; a widget left out of a kind's list stays greyed out after that
            // kind is selected.
            widthLabel.setEnabled(false);
            allComponents.add(widthLabel);
            plotComponents.add(widthLabel);
            histComponents.add(widthLabel);
            densComponents.add(widthLabel);
            graphSizeOptionsPanel.add(widthLabel);
            
            // The listener is attached before setValue, so that initial setValue already raises a
            // value event, and processGraphWidthField reads the formatted text back and passes the
            // same width to gl.setWidth.
            graphWidthField.addPropertyChangeListener(this);
            graphWidthField.setEnabled(false);
            graphWidthField.setValue(gl.getWidth());
            // COMMIT_OR_REVERT commits parsable text when focus leaves, which fires the value
            // event the handlers act on; text that does not parse is put back to the last value,
            // so no event and no dialog follow.
            graphWidthField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            allComponents.add(graphWidthField);
            plotComponents.add(graphWidthField);
            histComponents.add(graphWidthField);
            densComponents.add(graphWidthField);
            graphSizeOptionsPanel.add(graphWidthField);
            
            // height
            JLabel heightLabel = new JLabel("Graph Height (pixels)");
            heightLabel.setEnabled(false);
            allComponents.add(heightLabel);
            plotComponents.add(heightLabel);
            histComponents.add(heightLabel);
            densComponents.add(heightLabel);
            graphSizeOptionsPanel.add(heightLabel);
            
            graphHeightField.addPropertyChangeListener(this);
            graphHeightField.setEnabled(false);
            // Same order as the width field, so construction already sends gl.getHeight() back
            // through processGraphHeightField.
            graphHeightField.setValue(gl.getHeight());
            graphHeightField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            allComponents.add(graphHeightField);
            plotComponents.add(graphHeightField);
            histComponents.add(graphHeightField);
            densComponents.add(graphHeightField);
            graphSizeOptionsPanel.add(graphHeightField);
            
        // point size and axis line width panel
        JPanel pointAndAxisOptionsPanel = new JPanel();
        // Same two by two grid, one row for point size and one for axis line width.
        pointAndAxisOptionsPanel.setLayout(new GridLayout(2,2));
        pointAndAxisOptionsPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("points and axis lines"),
                BorderFactory.createEmptyBorder(5,5,5,5)));
        this.add(pointAndAxisOptionsPanel);
        
            // point size: only plots draw points
            JLabel pointSizeLabel = new JLabel("Point Size (radius)");
            // The point size pair joins only allComponents and plotComponents, so it is enabled
            // only while the selected graph is a Plot.
            pointSizeLabel.setEnabled(false);
            allComponents.add(pointSizeLabel);
            plotComponents.add(pointSizeLabel);
            pointAndAxisOptionsPanel.add(pointSizeLabel);
            pointSizeField.addPropertyChangeListener(this);
            pointSizeField.setEnabled(false);
            // As with the size fields, this setValue already runs processPointSizeField once,
            // which sends gl.getPointSize() back to gl.setPointSize.
            pointSizeField.setValue(gl.getPointSize());
            pointSizeField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            allComponents.add(pointSizeField);
            plotComponents.add(pointSizeField);
            pointAndAxisOptionsPanel.add(pointSizeField);
            
            // axis line width: every graph type draws axes
            JLabel axisLineWidthLabel = new JLabel("Axis Line Width");
            // This pair joins all four lists, so it is enabled for plots, histograms and densities
            // alike.
            axisLineWidthLabel.setEnabled(false);
            allComponents.add(axisLineWidthLabel);
            plotComponents.add(axisLineWidthLabel);
            histComponents.add(axisLineWidthLabel);
            densComponents.add(axisLineWidthLabel);
            pointAndAxisOptionsPanel.add(axisLineWidthLabel);
            axisLineWidthField.addPropertyChangeListener(this);
            axisLineWidthField.setEnabled(false);
            axisLineWidthField.setValue(gl.getAxisWidth());
            axisLineWidthField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            allComponents.add(axisLineWidthField);
            plotComponents.add(axisLineWidthField);
            histComponents.add(axisLineWidthField);
            densComponents.add(axisLineWidthField);
            pointAndAxisOptionsPanel.add(axisLineWidthField);
            
        // axes options panel
        axesOptionsPanel = new JPanel();
        // One row of two columns puts the x options on the left and the y options on the right.
        axesOptionsPanel.setLayout(new GridLayout(1,2));
        this.add(axesOptionsPanel);
        
            // x axis options panel in axes options panel
            xAxisOptionsPanel = new JPanel();
            // Zero rows with one column lets the grid grow by one row per added component: three
            // check boxes and three label-and-field panels.
            xAxisOptionsPanel.setLayout(new GridLayout(0,1));
            
            xAxisOptionsPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder("x axis options"),
                    BorderFactory.createEmptyBorder(2,2,2,2)));
            
            axesOptionsPanel.add(xAxisOptionsPanel);
            
            // plot x axis check box
            plotXAxisBox = new JCheckBox("plot x axis",gl.isPlotXAxis());
            plotXAxisBox.addActionListener(this);
            plotXAxisBox.setEnabled(false);
            allComponents.add(plotXAxisBox);
            plotComponents.add(plotXAxisBox);
            histComponents.add(plotXAxisBox);
            densComponents.add(plotXAxisBox);
            xAxisOptionsPanel.add(plotXAxisBox);
            
            // plot tick marks check box
            plotXAxisTickMarks = new JCheckBox("plot tick marks",gl.isPlotXAxisTickMarks());
            plotXAxisTickMarks.addActionListener(this);
            plotXAxisTickMarks.setEnabled(false);
            allComponents.add(plotXAxisTickMarks);
            plotComponents.add(plotXAxisTickMarks);
            histComponents.add(plotXAxisTickMarks);
            densComponents.add(plotXAxisTickMarks);
            xAxisOptionsPanel.add(plotXAxisTickMarks);
            
            // number of tick marks text box
            JPanel xTickMarksPanel = new JPanel();
            // Each nested one by two panel puts a label beside its field inside the single column
            // of the x options panel.
            xTickMarksPanel.setLayout(new GridLayout(1,2));
            xAxisOptionsPanel.add(xTickMarksPanel);
            JLabel nXTickMarksLabel = new JLabel("number of tick marks");
            nXTickMarksLabel.setEnabled(false);
            allComponents.add(nXTickMarksLabel);
            plotComponents.add(nXTickMarksLabel);
            histComponents.add(nXTickMarksLabel);
            densComponents.add(nXTickMarksLabel);
            xTickMarksPanel.add(nXTickMarksLabel);
            nXTickMarksField.addPropertyChangeListener(this);
            nXTickMarksField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            // This setValue runs processNXTickMarksField during construction, which sends the
            // starting count back to gl and, if gl accepts it, ticks plotXAxisTickMarks whatever
            // its initial flag; that box must therefore already exist here.
            nXTickMarksField.setValue(gl.getNXTickMarks());
            nXTickMarksField.setEnabled(false);
            allComponents.add(nXTickMarksField);
            plotComponents.add(nXTickMarksField);
            histComponents.add(nXTickMarksField);
            densComponents.add(nXTickMarksField);
            xTickMarksPanel.add(nXTickMarksField);
            
            // plot grid lines
            plotXAxisGridLinesBox = new JCheckBox("plot grid lines",gl.isPlotXGridLines());
            plotXAxisGridLinesBox.addActionListener(this);
            plotXAxisGridLinesBox.setEnabled(false);
            allComponents.add(plotXAxisGridLinesBox);
            plotComponents.add(plotXAxisGridLinesBox);
            histComponents.add(plotXAxisGridLinesBox);
            densComponents.add(plotXAxisGridLinesBox);
            xAxisOptionsPanel.add(plotXAxisGridLinesBox);
            
            // x min
            JPanel xMinPanel = new JPanel();
            xMinPanel.setLayout(new GridLayout(1,2));
            xAxisOptionsPanel.add(xMinPanel);
            JLabel xMinLabel = new JLabel("x min");
            xMinLabel.setEnabled(false);
            allComponents.add(xMinLabel);
            plotComponents.add(xMinLabel);
            histComponents.add(xMinLabel);
            densComponents.add(xMinLabel);
            xMinPanel.add(xMinLabel);
            xMinField.addPropertyChangeListener(this);
            xMinField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            // The x min and x max fields get no setValue, so they start empty, their handlers skip
            // empty text, and gl keeps its own bounds until a number is committed.
            xMinField.setEnabled(false);
            allComponents.add(xMinField);
            plotComponents.add(xMinField);
            histComponents.add(xMinField);
            densComponents.add(xMinField);
            xMinPanel.add(xMinField);
            
            // x max
            JPanel xMaxPanel = new JPanel();
            xMaxPanel.setLayout(new GridLayout(1,2));
            xAxisOptionsPanel.add(xMaxPanel);
            JLabel xMaxLabel = new JLabel("x max");
            xMaxLabel.setEnabled(false);
            allComponents.add(xMaxLabel);
            plotComponents.add(xMaxLabel);
            histComponents.add(xMaxLabel);
            densComponents.add(xMaxLabel);
            xMaxPanel.add(xMaxLabel);
            xMaxField.addPropertyChangeListener(this);
            xMaxField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            xMaxField.setEnabled(false);
            allComponents.add(xMaxField);
            plotComponents.add(xMaxField);
            histComponents.add(xMaxField);
            densComponents.add(xMaxField);
            xMaxPanel.add(xMaxField);
            
            // y axis options panel in axes options panel
            yAxisOptionsPanel = new JPanel();
            yAxisOptionsPanel.setLayout(new GridLayout(0,1));
            
            yAxisOptionsPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder("y axis options"),
                    BorderFactory.createEmptyBorder(2,2,2,2)));
            
            axesOptionsPanel.add(yAxisOptionsPanel);
            
            // plot y axis check box
            plotYAxisBox = new JCheckBox("plot y axis", gl.isPlotYAxis());
            plotYAxisBox.addActionListener(this);
            plotYAxisBox.setEnabled(false);
            allComponents.add(plotYAxisBox);
            plotComponents.add(plotYAxisBox);
            histComponents.add(plotYAxisBox);
            densComponents.add(plotYAxisBox);
            yAxisOptionsPanel.add(plotYAxisBox);
            
            // plot tick marks check box
            plotYAxisTickMarks = new JCheckBox("plot tick marks",gl.isPlotYAxisTickMarks());
            plotYAxisTickMarks.addActionListener(this);
            plotYAxisTickMarks.setEnabled(false);
            allComponents.add(plotYAxisTickMarks);
            plotComponents.add(plotYAxisTickMarks);
            histComponents.add(plotYAxisTickMarks);
            densComponents.add(plotYAxisTickMarks);
            yAxisOptionsPanel.add(plotYAxisTickMarks);
            
            // number of tick marks text box
            JPanel yTickMarksPanel = new JPanel();
            yTickMarksPanel.setLayout(new GridLayout(1,2));
            yAxisOptionsPanel.add(yTickMarksPanel);
            JLabel nYTickMarksLabel = new JLabel("number of tick marks");
            nYTickMarksLabel.setEnabled(false);
            allComponents.add(nYTickMarksLabel);
            plotComponents.add(nYTickMarksLabel);
            histComponents.add(nYTickMarksLabel);
            densComponents.add(nYTickMarksLabel);
            yTickMarksPanel.add(nYTickMarksLabel);
            nYTickMarksField.addPropertyChangeListener(this);
            // As on the x side, plotYAxisTickMarks is built above, because the handler this
            // setValue triggers ticks that box once gl accepts the count.
            nYTickMarksField.setValue(gl.getNYTickMarks());
            nYTickMarksField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            nYTickMarksField.setEnabled(false);
            allComponents.add(nYTickMarksField);
            plotComponents.add(nYTickMarksField);
            histComponents.add(nYTickMarksField);
            densComponents.add(nYTickMarksField);
            yTickMarksPanel.add(nYTickMarksField);
            
            // plot grid lines
            plotYAxisGridLinesBox = new JCheckBox("plot grid lines",gl.isPlotYGridLines());
            plotYAxisGridLinesBox.addActionListener(this);
            plotYAxisGridLinesBox.setEnabled(false);
            allComponents.add(plotYAxisGridLinesBox);
            plotComponents.add(plotYAxisGridLinesBox);
            histComponents.add(plotYAxisGridLinesBox);
            densComponents.add(plotYAxisGridLinesBox);
            yAxisOptionsPanel.add(plotYAxisGridLinesBox);
            
            // y min
            JPanel yMinPanel = new JPanel();
            yMinPanel.setLayout(new GridLayout(1,2));
            yAxisOptionsPanel.add(yMinPanel);
            JLabel yMinLabel = new JLabel("y min");
            yMinLabel.setEnabled(false);
            // The y min and y max rows are kept out of histComponents and densComponents, so they
            // are enabled only for a Plot.
            allComponents.add(yMinLabel);
            plotComponents.add(yMinLabel);
            yMinPanel.add(yMinLabel);
            yMinField.addPropertyChangeListener(this);
            yMinField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            yMinField.setEnabled(false);
            allComponents.add(yMinField);
            plotComponents.add(yMinField);
            yMinPanel.add(yMinField);
            
            // y max
            JPanel yMaxPanel = new JPanel();
            yMaxPanel.setLayout(new GridLayout(1,2));
            yAxisOptionsPanel.add(yMaxPanel);
            JLabel yMaxLabel = new JLabel("y max");
            yMaxLabel.setEnabled(false);
            allComponents.add(yMaxLabel);
            plotComponents.add(yMaxLabel);
            yMaxPanel.add(yMaxLabel);
            yMaxField.addPropertyChangeListener(this);
            yMaxField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
            yMaxField.setEnabled(false);
            allComponents.add(yMaxField);
            plotComponents.add(yMaxField);
            yMaxPanel.add(yMaxField);
            
    }
        
    /**
     * The matching branch copies the clicked box's new selected state into the corresponding gl
     * flag; the ifs are independent, but a source can match at most one box.
     */
    public void actionPerformed(ActionEvent e) {
        
        Object source = e.getSource();
        
        if(plotXAxisBox.equals(source)) {
            gl.setPlotXAxis(plotXAxisBox.isSelected());
        }
        
        if(plotXAxisTickMarks.equals(source)) {
            gl.setPlotXAxisTickMarks(plotXAxisTickMarks.isSelected());
        }
        
        if(plotXAxisGridLinesBox.equals(source)) {
            gl.setPlotXGridLines(plotXAxisGridLinesBox.isSelected());
        }
        
        if(plotYAxisBox.equals(source)) {
            gl.setPlotYAxis(plotYAxisBox.isSelected());
        }
        
        if(plotYAxisTickMarks.equals(source)) {
            gl.setPlotYAxisTickMarks(plotYAxisTickMarks.isSelected());
        }
        
        if(plotYAxisGridLinesBox.equals(source)) {
            gl.setPlotYGridLines(plotYAxisGridLinesBox.isSelected());
        }
        
    }

    /**
     * Handles two kinds of sender, the main window and the ten formatted fields, each field going
     * to its own handler; fields fire many property events, such as enabled and editValid, so
     * every handler filters for the value property itself.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        
        Object source = evt.getSource();
        
        // The window is recognised by type, and its event names are compared ignoring case, so
        // DATA_REMOVED and data_removed both match.
        if(source instanceof GraphingSwingGUI) {
            
            String property = evt.getPropertyName();
            
            if("DATA_REMOVED".equalsIgnoreCase(property)) {
                
                // Only the enabled state changes; gl and the field contents stay as they are, so
                // the same settings reappear when a graph type is selected again.
                for(JComponent c : allComponents) {
                    
                    c.setEnabled(false);
                    
                }
                
            }
            
            if("graphTypeSelected".equalsIgnoreCase(property)) {
               
                // The graph is fetched from the window when the event arrives, and the shared gl
                // is attached to it before the widgets are reset.
                AbstractGraph graph = gsgui.getGraph();
                
                graph.setGraphLayout(gl);
                
                // disable all
                for(JComponent component : allComponents) {
                    
                    component.setEnabled(false);
                    
                }
                
                // plots
                if(graph instanceof Plot) {
                    
                    for(JComponent component : plotComponents) {
                        
                        component.setEnabled(true);
                        
                    }
                    
                }
                
                // densities
                if(graph instanceof Density) {
                    
                    for(JComponent component : densComponents) {
                        
                        component.setEnabled(true);
                        
                    }
                    
                }
                
                // histograms
                if(graph instanceof Histogram) {
                    
                    for(JComponent component : histComponents) {
                        
                        component.setEnabled(true);
                        
                    }
                    
                }
                
            }
            
        }
        
        // Field checks run whether or not the window branch ran; each field is a distinct object,
        // so at most one handler is called per event.
        if(graphWidthField.equals(source)) {
            
            processGraphWidthField(evt);
            
        }
        
        if(graphHeightField.equals(source)) {
            
            processGraphHeightField(evt);
            
        }
        
        if(nXTickMarksField.equals(source)) {
            
            processNXTickMarksField(evt);
            
        }
        
        if(xMinField.equals(source)) {
            
            processXMinField(evt);
            
        }
        
        if(xMaxField.equals(source)) {
            
            processXMaxField(evt);
            
        }
        
        if(nYTickMarksField.equals(source)) {
            
            processNYTickMarksField(evt);
            
        }
        
        if(yMinField.equals(source)) {
            
            processYMinField(evt);
            
        }
        
        if(yMaxField.equals(source)) {
            
            processYMaxField(evt);
            
        }
        
        if(pointSizeField.equals(source)) {
            
            processPointSizeField(evt);
            
        }
        
        if(axisLineWidthField.equals(source)) {
            
            processAxisLineWidthField(evt);
            
        }
        
    }
    
    /**
     * validation methods
     */
    
    private void processGraphWidthField(PropertyChangeEvent evt) {
        
        // only if the value changed
         if("value".equals(evt.getPropertyName())) {
            // The committed text is read back rather than the event's new value, and that text is
            // what the dialogs below quote.
            String strWidth = graphWidthField.getText();
            // Empty text is skipped without a dialog.
            if(strWidth != null && strWidth.length() > 0) {
                try {
                    // The field's text is parsed, with the field's own number format, so grouped
                    // text such as 1,200 reads as it is shown. A fractional entry is truncated
                    // toward zero, so 640.9 becomes width 640.
                    double d = ((Number) graphWidthField.getFormatter().stringToValue(strWidth)).doubleValue();
                    // The double to int cast saturates instead of wrapping: an entry of
                    // 3,000,000,000 gives d = 3.0E9 and width 2147483647.
                    int width = (int)d;
                    // If gl.setWidth throws GraphException, its message is shown below and the
                    // field goes on showing the entered text.
                    gl.setWidth(width);
                }
                catch(ParseException pe) {
                    // A null parent centres the modal dialog on the screen; the message quotes the
                    // raw text that failed to parse.
                    JOptionPane.showMessageDialog(null, strWidth + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
                catch(GraphException ge) {
                    JOptionPane.showMessageDialog(null, ge.getMessage(),"alert",JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
    }
    
    /**
     * Same steps as the width handler, for gl.setHeight: value events only, empty text skipped,
     * the text re-parsed and cast to int, and a GraphException message shown while the field keeps
     * its text.
     */
    private void processGraphHeightField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strheight = graphHeightField.getText();
            if(strheight != null && strheight.length() > 0) {
                try {
                    double d = ((Number) graphHeightField.getFormatter().stringToValue(strheight)).doubleValue();
                    int height = (int)d;
                    gl.setHeight(height);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strheight + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
                catch(GraphException ge) {
                    JOptionPane.showMessageDialog(null, ge.getMessage(),"alert",JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
    }
    
    /**
     * Like the size handlers, but a count that gl accepts also ticks plotXAxisTickMarks, and a
     * count gl rejects is replaced in the field by the count gl still holds.
     */
    private void processNXTickMarksField(PropertyChangeEvent evt) {
        
         // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strnXTickMarks = nXTickMarksField.getText();
            if(strnXTickMarks != null && strnXTickMarks.length() > 0) {
                try {
                    double d = ((Number) nXTickMarksField.getFormatter().stringToValue(strnXTickMarks)).doubleValue();
                    int n = (int)d;
                    gl.setNXTickMarks(n);
                    // Reached only after gl accepts n, so a rejected count leaves the box as it
                    // was.
                    plotXAxisTickMarks.setSelected(true);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strnXTickMarks + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
                catch(GraphException ge) {
                    JOptionPane.showMessageDialog(null, ge.getMessage(),"alert",JOptionPane.ERROR_MESSAGE);
                    // When gl's count differs from the value shown, this setValue raises a new
                    // value event, so the handler runs again with a count gl already holds.
                    nXTickMarksField.setValue(gl.getNXTickMarks());
                }
            }
        }
        
    }
    
    /**
     * Mirrors the x tick count handler for the y axis: gl.setNYTickMarks, then ticking
     * plotYAxisTickMarks on success, or restoring gl's count after a GraphException.
     */
    private void processNYTickMarksField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strnYTickMarks = nYTickMarksField.getText();
            if(strnYTickMarks != null && strnYTickMarks.length() > 0) {
                try {
                    double d = ((Number) nYTickMarksField.getFormatter().stringToValue(strnYTickMarks)).doubleValue();
                    int n = (int)d;
                    gl.setNYTickMarks(n);
                    // Reached only after gl accepts n, so a rejected count leaves the y tick box
                    // as it was.
                    plotYAxisTickMarks.setSelected(true);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strnYTickMarks + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
                catch(GraphException ge) {
                    JOptionPane.showMessageDialog(null, ge.getMessage(),"alert",JOptionPane.ERROR_MESSAGE);
                    // Puts back the count gl still holds, which raises another value event if it
                    // differs from the shown value.
                    nYTickMarksField.setValue(gl.getNYTickMarks());
                }
            }
        }
        
    }
    
    /**
     * Parses the x lower bound as a double with fractions kept and passes it to gl.setXmin; only
     * ParseException is caught here, giving a dialog and no change to gl.
     */
    private void processXMinField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strxMin= xMinField.getText();
            if(strxMin != null && strxMin.length() > 0) {
                try {
                    double d = ((Number) xMinField.getFormatter().stringToValue(strxMin)).doubleValue();
                    // The bound reaches gl as entered, so -2.5 stays -2.5, unlike the int cast
                    // used for sizes and tick counts.
                    gl.setXmin(d);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strxMin + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
    }
    
    /**
     * Same as the x min handler, for the upper x bound and gl.setXmax.
     */
    private void processXMaxField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strxMax = xMaxField.getText();
            if(strxMax != null && strxMax.length() > 0) {
                try {
                    double d = ((Number) xMaxField.getFormatter().stringToValue(strxMax)).doubleValue();
                    gl.setXmax(d);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strxMax + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
    }
    
    /**
     * Same as the x min handler, for the lower y bound and gl.setYmin; its field is enabled only
     * for plots.
     */
    private void processYMinField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strYMin = yMinField.getText();
            if(strYMin != null && strYMin.length() > 0) {
                try {
                    double d = ((Number) yMinField.getFormatter().stringToValue(strYMin)).doubleValue();
                    gl.setYmin(d);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strYMin +" is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
    }
    
    /**
     * Same as the x min handler, for the upper y bound and gl.setYmax.
     */
    private void processYMaxField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strYMax = yMaxField.getText();
            if(strYMax != null && strYMax.length() > 0) {
                try {
                    double d = ((Number) yMaxField.getFormatter().stringToValue(strYMax)).doubleValue();
                    gl.setYmax(d);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strYMax + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
    }
    
    /**
     * Parses the point size as a double and passes it to gl.setPointSize; a GraphException shows
     * its message and puts gl's current size back into the field.
     */
    private void processPointSizeField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strPointSize = pointSizeField.getText();
            if(strPointSize != null && strPointSize.length() > 0) {
                try {
                    double d = ((Number) pointSizeField.getFormatter().stringToValue(strPointSize)).doubleValue();
                    // Fractions are kept, so an entry of 1.5 reaches gl as 1.5.
                    gl.setPointSize(d);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strPointSize + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
                catch(GraphException ge) {
                    JOptionPane.showMessageDialog(null, ge.getMessage(),"alert",JOptionPane.ERROR_MESSAGE);
                    // A refused size is put back to the one the layout still holds.
                    pointSizeField.setValue(gl.getPointSize());
                }
            }
        }
        
    }
    
    /**
     * Parses the axis line width as a double and passes it to gl.setAxisWidth, with the same
     * dialog and reset on GraphException as the point size handler.
     */
    private void processAxisLineWidthField(PropertyChangeEvent evt) {
        
        // only if the value changed
        if("value".equals(evt.getPropertyName())) {
            String strAxisWidth = axisLineWidthField.getText();
            if(strAxisWidth != null && strAxisWidth.length() > 0) {
                try {
                    double d = ((Number) axisLineWidthField.getFormatter().stringToValue(strAxisWidth)).doubleValue();
                    gl.setAxisWidth(d);
                }
                catch(ParseException pe) {
                    JOptionPane.showMessageDialog(null, strAxisWidth + " is not a valid number for this field",
                        "alert", JOptionPane.ERROR_MESSAGE);
                }
                catch(GraphException ge) {
                    JOptionPane.showMessageDialog(null, ge.getMessage(),"alert",JOptionPane.ERROR_MESSAGE);
                    // A refused width is put back to the one the layout still holds.
                    axisLineWidthField.setValue(gl.getAxisWidth());
                }
            }
        }
        
    }
    
}
