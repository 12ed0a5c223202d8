package org.brarezo;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

import org.melvevo.GraphException;
import org.melvevo.Point;
import org.io.CSVReader;
import org.io.Reader;

/**
 * 
 * Panel that physically manifests the functionality of the Data Reader class.
 * 
 */
public class DataReaderTab extends JPanel implements ActionListener, PropertyChangeListener
{
	// top level panel for the file input
	private JPanel filePanel = null;
	private JComboBox fileTypeComboBox = null;
	private JButton fileChooserButton = null;
	
	private JFileChooser fileChooser;
	
	/**
	 * Composite
	 */
	private GraphingSwingGUI gsgui = null;
	
	// initially selected index of the file type chooser
	private static final int START_IDX = 0;
	// used for more information about what type of file was selected by the user
	// contains the selected index in the fileTypeComboBox
	// default is START_IDX
	private int fileTypeInt = START_IDX;
	
	// formatted field to fill up with the x data
	private JFormattedTextField xDataField = null;
	// formatted field to fill up with the y data
	private JFormattedTextField yDataField = null;
	// formatted fields to fill up with the label data (IS NYI)
	private JFormattedTextField labelDataField = null;
	// for the link data
	private JFormattedTextField linkDataField = null;
	
	// button for clearing out the data that has already been loaded
	private JButton clearDataButton = null;
	// view the table
	private JButton viewTableButton = null;
	// add the data to the points arraylist
	private JButton addDataButton = null;
	
	private File dataFile = null;
	
	/**
	 * A column index of -1 or less means the column is not set. These fields only change when a
	 * field commits a whole number, so a bad entry keeps the last good value.
	 */
	private int xdata = -1;
	private int ydata = -1;
	private int[] labelsdata = null;
	private int linkdata = -1;
	
	// configurables
	private boolean headerLine = true;
	
	// file type section
	private Reader reader = new CSVReader();
	/**
	 * Order matters: an index in this array is the combo box index, fileTypeInt and the switch
	 * case in actionPerformed. Each entry is also the file extension the chooser filter matches,
	 * ignoring case.
	 */
	private final String[] fileTypes = { "CSV", "XML" };
	
	
	
	
	private static final long serialVersionUID = 3618976776341370933L;

	
	
	
	
	/**
	 * 
	 * Constructor
	 * 
	 * @param gui
	 */
	public DataReaderTab(GraphingSwingGUI gui)
	{
		// Passing false turns off double buffering for this panel.
		super(false);
		
		//*****************************************************
		// initialize data
		//*****************************************************
		
		gsgui = gui;
		
		//*****************************************************
		// setup tab
		//*****************************************************

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		//*****************************************************
		// file panel
		//*****************************************************
		
		filePanel = new JPanel();
		filePanel.setLayout(new GridLayout(/*rows*/1, /*cols*/2, /*horizontal gap*/5, /*vertical gap*/10));
		filePanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(""),
						BorderFactory.createEmptyBorder(/*top*/10, /*left*/5, /*bottom*/10, /*right*/5)
					)
				);
		add(filePanel);
		
		JPanel dataTypePanel = new JPanel();
		dataTypePanel.setLayout(new GridLayout(/*rows*/1, /*cols*/2, /*horizontal gap*/5, /*vertical gap*/10));
		dataTypePanel.setBorder(BorderFactory.createEmptyBorder(/*top*/5, /*left*/5, /*bottom*/10, /*right*/10));
		filePanel.add(dataTypePanel);
		
		JLabel fileTypeLabel = new JLabel("Type of data");
		dataTypePanel.add(fileTypeLabel);
		
		fileTypeComboBox = new JComboBox(fileTypes);
		fileTypeComboBox.setSelectedIndex(START_IDX);
		fileTypeComboBox.addActionListener(this);
		dataTypePanel.add(fileTypeComboBox);
		
		JPanel fileChooserPanel = new JPanel();
		fileChooserPanel.setLayout(new GridLayout(/*rows*/1, /*cols*/1, /*horizontal gap*/5, /*vertical gap*/10));
		fileChooserPanel.setBorder(BorderFactory.createEmptyBorder(/*top*/5, /*left*/5, /*bottom*/10, /*right*/10));
		filePanel.add(fileChooserPanel);
		
		fileChooserButton = new JButton("Click to load a file");
		fileChooserButton.addActionListener(this);
		fileChooserPanel.add(fileChooserButton);
		
		//*****************************************************
		// data panel
		//*****************************************************
		
		JPanel dataLocationPanel = new JPanel();
		dataLocationPanel.setLayout(new GridLayout(/*rows*/1, /*cols*/2, /*horizontal gap*/5, /*vertical gap*/10));
		dataLocationPanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(""),
						BorderFactory.createEmptyBorder(/*top*/10, /*left*/5, /*bottom*/10, /*right*/5)
					)
				);
		add(dataLocationPanel);
		
		JPanel xyDataPanel = new JPanel();
		xyDataPanel.setLayout(new GridLayout(/*rows*/2, /*cols*/1, /*horizontal gap*/5, /*vertical gap*/10));
		dataLocationPanel.add(xyDataPanel);
		
		JPanel xDataPanel = new JPanel();
		xDataPanel.setLayout(new GridLayout(/*rows*/1, /*cols*/2, /*horizontal gap*/5, /*vertical gap*/10));
		xyDataPanel.add(xDataPanel);
		
		JLabel xDataLabel = new JLabel("enter x data location");
		xDataPanel.add(xDataLabel);
		
		xDataField = new JFormattedTextField(NumberFormat.getIntegerInstance());
		xDataField.addPropertyChangeListener(this);
		// Leaving the field commits text that parses, which fires the "value" property change that
		// processXDataField reacts to; other text is reverted.
		xDataField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		xDataPanel.add(xDataField);
		
		JPanel yDataPanel = new JPanel();
		yDataPanel.setLayout(new GridLayout(/*rows*/1, /*cols*/2, /*horizontal gap*/5, /*vertical gap*/10));
		xyDataPanel.add(yDataPanel);
		
		JLabel yDataLabel = new JLabel("enter y data location");
		yDataPanel.add(yDataLabel);
		
		yDataField = new JFormattedTextField(NumberFormat.getIntegerInstance());
		yDataField.addPropertyChangeListener(this);
		yDataField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		yDataPanel.add(yDataField);
		
		JPanel llDataPanel = new JPanel();
		llDataPanel.setLayout(new GridLayout(/*rows*/2, /*cols*/1, /*horizontal gap*/5, /*vertical gap*/10));
		dataLocationPanel.add(llDataPanel);
		
		JPanel labelDataPanel = new JPanel();
		labelDataPanel.setLayout(new GridLayout(/*rows*/1, /*cols*/2, /*horizontal gap*/5, /*vertical gap*/10));
		llDataPanel.add(labelDataPanel);
		
		JLabel labelDataLabel = new JLabel("enter label data location(s)");
		labelDataPanel.add(labelDataLabel);
		
		labelDataField = new JFormattedTextField();
		labelDataField.addPropertyChangeListener(this);
		labelDataField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		// This field has no number formatter, so it takes any text. The placeholder text is shown
		// until the user replaces it.
		labelDataField.setText("NYI");
		labelDataPanel.add(labelDataField);
		
		JPanel linkDataPanel = new JPanel();
		linkDataPanel.setLayout(new GridLayout(/*rows*/1, /*cols*/2, /*horizontal gap*/5, /*vertical gap*/10));
		llDataPanel.add(linkDataPanel);
		
		JLabel linkDataLabel = new JLabel("enter link data location(s)");
		linkDataPanel.add(linkDataLabel);
		
		linkDataField = new JFormattedTextField(NumberFormat.getIntegerInstance());
		linkDataField.addPropertyChangeListener(this);
		linkDataField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		linkDataPanel.add(linkDataField);
		
		//*****************************************************
		// clear/preview/accept panel
		//*****************************************************
		
		JPanel cpaDataPanel = new JPanel();
		cpaDataPanel.setLayout(new GridLayout(/*rows*/1, /*cols*/3, /*horizontal gap*/10, /*vertical gap*/10));
		cpaDataPanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(""),
						BorderFactory.createEmptyBorder(/*top*/10, /*left*/5, /*bottom*/10, /*right*/5)
					)
				);
		add(cpaDataPanel);
		
		clearDataButton = new JButton("Clear Data");
		clearDataButton.addActionListener(this);
		cpaDataPanel.add(clearDataButton);
		
		viewTableButton = new JButton("View Table");
		viewTableButton.addActionListener(this);
		// Stays disabled until processFileChooserButton has handed a regular file to the reader.
		viewTableButton.setEnabled(false);
		cpaDataPanel.add(viewTableButton);
		
		addDataButton = new JButton("Add Data");
		addDataButton.addActionListener(this);
		cpaDataPanel.add(addDataButton);
	}
	
	/**
	 * 
	 * Process an action event fired from a swing component.
	 * 
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		
		// These checks are separate ifs rather than else-ifs. Each event has a single source, so
		// at most one branch runs.
		if (fileTypeComboBox.equals(source))
		{
			//***************************************************
			// update fileTypeInt
			//***************************************************
			fileTypeInt = fileTypeComboBox.getSelectedIndex();
			
			//***************************************************
			// upper level switch statement
			//***************************************************
			
			// this will instantiate the correct reader
			switch (fileTypeInt)
			{
			case 0:
				// Switching type creates a new reader that has no file set. A file chosen earlier
				// must be chosen again after changing the type.
				reader = new CSVReader();
				break;
			// Index 1 keeps whatever reader was there before, so the CSV reader stays in use.
			case 1:
				System.out.println("NYI");
				break;
			default:
				break;
			}
		}
		if (fileChooserButton.equals(source))
		{
			processFileChooserButton();
		}
		if (clearDataButton.equals(source))
		{
			// Only the shared point list is emptied. The chosen file and the column numbers are
			// kept.
			if (gsgui.points != null)
				gsgui.points.clear();
			
			// clear any data ready to be graphed
			firePropertyChange("DATA_REMOVED", false, true);
		}
		
		if (viewTableButton.equals(source))
		{
			viewTable();
		}
		
		if (addDataButton.equals(source))
		{
			addDataPoints();
		}
	}
	
	/**
	 * 
	 * Process a property change event from a swing component.
	 * 
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		Object source = event.getSource();
		
		if (xDataField.equals(source))
		{
			processXDataField(event);
		}
		
		if (yDataField.equals(source))
		{
			processYDataField(event);
		}
		
		if (labelDataField.equals(source))
		{
			processLabelDataField(event);
		}
		
		if (linkDataField.equals(source))
		{
			processLinkDataField(event);
		}
	}
	
	/**
	 * 
	 * Use a JTable to view the data.
	 * 
	 */
	private void viewTable()
	{
		// header data (if applicable)
		String[] headers = null;
		// table data
		List<String[]> list = null;
		// Only a CSVReader can build a table here. Any other reader makes the button do nothing.
		if (reader instanceof CSVReader)
		{
			// cast the variable
			CSVReader r = (CSVReader)reader;
			// The header setting is applied again before every read, because addDataPoints sets
			// the same reader to true.
			r.setHeader(headerLine);
			// read the data
			try
			{
				// read the file
				r.read();
				
				// retrieve the headers
				headers = r.getHeaders();
				
				// retrieve the table
				list = r.getTable();
				
				// convert the string list to an object array
				Object[][] tableData = r.getTableAsObjects();
				
				// new table
				JTable table = new JTable(tableData, headers);
				
				// scroll pane
				JScrollPane scrollPane = new JScrollPane(table);
				
				// set the preferred size
				table.setPreferredScrollableViewportSize(new Dimension(500, 400));
				
				// new frame
				JFrame frame = new JFrame();
				// A new window opens on every click, and earlier preview windows stay open.
				frame.add(scrollPane);
				frame.pack();
				frame.setVisible(true);
			}
			catch (GraphException ge)
			{
				JOptionPane.showMessageDialog(null, ge.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(
						null,
						"Unknown error has occured - cannot display table:\n" + e.getMessage(),
						"alert",
						JOptionPane.ERROR_MESSAGE
					);
			}
		}
	}
	
	/**
	 * 
	 * Process the changes made to the X data field.
	 * 
	 */
	private void processXDataField(PropertyChangeEvent event)
	{
		// The field also reports other property changes, such as layout and focus-related ones.
		// Only "value" means an edit was committed.
		if ("value".equals(event.getPropertyName()))
		{
			// read text from the formatted text field
			String text = xDataField.getText();
			
			if (text != null && text.length() > 0)
			{
				// try to convert the text
				try
				{
					// This parses the displayed text, not the field value. If the parse fails,
					// xdata keeps its previous value and only the dialog appears.
					xdata = Integer.parseInt(text);
				}
				// invalid number
				catch (NumberFormatException nfe)
				{
					JOptionPane.showMessageDialog(
							null,
							text + " is not a valid number for this field",
							"alert",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * 
	 * Process the changes made to the Y data field.
	 * 
	 */
	private void processYDataField(PropertyChangeEvent event)
	{
		if ("value".equals(event.getPropertyName()))
		{
			// read text from the formatted text field
			String text = yDataField.getText();
			
			if (text != null && text.length() > 0)
			{
				// try to convert the text
				try
				{
					ydata = Integer.parseInt(text);
				}
				// invalid number
				catch (NumberFormatException nfe)
				{
					JOptionPane.showMessageDialog(
							null,
							text + " is not a valid number for this field",
							"alert",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * 
	 * Process the changes made to the labels data field.
	 * 
	 */
	private void processLabelDataField(PropertyChangeEvent event)
	{
		if ("value".equals(event.getPropertyName()))
		{
			// read text from the formatted text field
			@SuppressWarnings("unused")
			String text = labelDataField.getText();
			
			// warn that this is not implemented yet
			System.out.println("NYI");
		}
	}
	
	/**
	 * 
	 * Process the changes made to the Link data field.
	 * 
	 */
	private void processLinkDataField(PropertyChangeEvent event)
	{
		if ("value".equals(event.getPropertyName()))
		{
			// read text from the formatted text field
			String text = linkDataField.getText();
			
			if (text != null && text.length() > 0)
			{
				// try to convert the text
				try
				{
					linkdata = Integer.parseInt(text);
				}
				// invalid number
				catch (NumberFormatException nfe)
				{
					JOptionPane.showMessageDialog(
							null,
							text + " is not a valid number for this field",
							"alert",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * 
	 * Checks the supplied x and y data fields and adds them to the points
	 * arraylist.
	 * 
	 * The label column is NYI, any values supplied for that column will be ignored.
	 * 
	 */
	private void addDataPoints()
	{
		// limit scope to this function
		List<String[]> list = null;
		
		// first check if the user has supplied the x data location
		if (xdata <= -1)
		{
			JOptionPane.showMessageDialog(
					null,
					"To add data, you must at least enter the location of the x data.",
					"alert",
					JOptionPane.ERROR_MESSAGE
				);
		}
		// they did
		else
		{
			// keep track of everything going well
			boolean dataAdded = true;
			
			// update the members in the graphing swing gui
			if (reader instanceof CSVReader)
			{
				// cast the variable
				CSVReader r = (CSVReader)reader;
				// A header line is always assumed here, whatever headerLine holds, so the first
				// line of the file never becomes a point.
				r.setHeader(/*header line present*/true);
				// read the data
				try
				{
					// read the file
					r.read();
					
					// retrieve the table
					list = r.getTable();
					
					//***********************************************
					// iterate through the table
					//***********************************************
					for (String[] row : list)
					{
						// one point per row
						Point p = new Point();
						// only do this if the xdata column was at least set
						if (xdata > -1)
						{
							// use a 'try' to check that the x data entered was valid
							try
							{
								// try to convert the piece of data to an double value
								Double d = Double.parseDouble(row[xdata]);
								// set the data in the point object
								p.setX(d);
							}
							// if the x data was not a valid entry,
							// exit this for loop and inform the user
							catch (NumberFormatException nfe)
							{
								JOptionPane.showMessageDialog(
										null,
										row[xdata] + " is not a valid entry for the x data",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								// Break leaves the row loop. Points from earlier rows are already
								// in gsgui.points and stay there. No added event is fired, because
								// dataAdded is false.
								break;
							}
							// a missing row or cell - report the column as invalid
							catch (NullPointerException npe)
							{
								JOptionPane.showMessageDialog(
										null,
										xdata + " is not a valid column",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								break;
							}
							// the user gave a column value bigger than the
							// number of columns in the table
							catch (ArrayIndexOutOfBoundsException aioobe)
							{
								// A column number greater than or equal to the row length ends up
								// here. For example, xdata = 5 on a 3-cell row.
								JOptionPane.showMessageDialog(
										null,
										xdata + " is not a valid column",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								break;
							}
						}
						// must also check that the y data was entered
						if (ydata > -1)
						{
							// use a 'try' to check that the y data entered was valid
							try
							{
								// try to convert the piece of data to an double value
								Double d = Double.parseDouble(row[ydata]);
								// set the data in the point object
								p.setY(d);
							}
							// if the y data was not a valid entry,
							// exit this for loop and inform the user
							catch (NumberFormatException nfe)
							{
								JOptionPane.showMessageDialog(
										null,
										row[ydata] + " is not a valid entry for the y data",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								break;
							}
							// a missing row or cell - report the column as invalid
							catch (NullPointerException npe)
							{
								JOptionPane.showMessageDialog(
										null,
										ydata + " is not a valid column",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								break;
							}
							// the user gave a column value bigger than the
							// number of columns in the table
							catch (ArrayIndexOutOfBoundsException aioobe)
							{
								JOptionPane.showMessageDialog(
										null,
										ydata + " is not a valid column",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								break;
							}
						}
						// must also check the link data
						if (linkdata > -1)
						{
							try
							{
								// The link cell is stored as text without any parsing, so any
								// content is accepted.
								p.setLink(row[linkdata]);
							}
							// a missing row - report the column as invalid
							catch (NullPointerException npe)
							{
								JOptionPane.showMessageDialog(
										null,
										linkdata + " is not a valid column",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								break;
							}
							// the user gave a column value bigger than the
							// number of columns in the table
							catch (ArrayIndexOutOfBoundsException aioobe)
							{
								JOptionPane.showMessageDialog(
										null,
										linkdata + " is not a valid column",
										"alert",
										JOptionPane.ERROR_MESSAGE
									);
								dataAdded = false;
								break;
							}
						}
						
						
						// add the point to the arraylist
						gsgui.points.add(p);
					}
				}
				// if there was a graphing exception, this will let the user know
				catch (GraphException ge)
				{
					// A read failure happens before any row is processed, so nothing is added to
					// gsgui.points.
					JOptionPane.showMessageDialog(null, ge.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
					dataAdded = false;
				}
			}
			
			// This is also true when the reader is not a CSVReader, in which case nothing was read
			// but an added event still fires.
			if (dataAdded)
			{
				//
				// if the y data was not set (-1), then just the x's must have been entered
				//
				if (ydata > -1)
					firePropertyChange("XY_DATA_ADDED", false, true);
				else
					firePropertyChange("X_DATA_ADDED", false, true);
			}
		}
	}
	
	/**
	 * 
	 * Handles the firing off of the file chooser.
	 * 
	 */
	private void processFileChooserButton()
	{
		// A new chooser is made on every click, so the filter always reflects the current
		// fileTypeInt.
		fileChooser = new JFileChooser();
		// Directories can be selected too, which is why the approved selection is checked with
		// isFile below.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		//set up a file filter for the selected file type
		FileFilter ff = new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				// Directories must pass the filter, or the user could not browse into them.
				if (f.isDirectory())
					return true;
				if (f.isFile()
						&& (fileTypes[fileTypeInt].equalsIgnoreCase(getExtension(f))))
					return true;
				
				return false;
			}
			@Override
			public String getDescription()
			{
				// This reads fileTypeInt on each call, so the description matches the selected
				// type.
				return fileTypes[fileTypeInt];
			}
			
			private String getExtension(File f)
			{
				String ext = null;
				String s = f.getName();
				int i = s.lastIndexOf('.');
				
				// i > 0 skips names that start with the dot. i < length - 1 skips a trailing dot.
				// For example, "data.CSV" gives "csv", while ".csv" and "data." give null, and
				// null never matches.
				if (i > 0 &&  i < s.length() - 1)
				{
					ext = s.substring(i + 1).toLowerCase();
				}
				
				return ext;
			}
		};
		fileChooser.setFileFilter(ff);
		
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File f = fileChooser.getSelectedFile();
			// If the user approves a directory, the reader's file is left unchanged.
			if (f.isFile())
			{
				// The file is only recorded here. Reading happens later, on each View Table or Add
				// Data click.
				reader.setFile(f);
				// a file is loaded, so the data can now be previewed
				viewTableButton.setEnabled(true);
			}
			else
				JOptionPane.showMessageDialog(
						null,
						"You must select a file\n" + f.getAbsolutePath(),
						"alert",
						JOptionPane.ERROR_MESSAGE
					);
		}
	}
}
