/*
 * Reads a delimited text file into rows of string fields: setFile must come first, then read fills
 * the table, after which getTable, getHeaders and getTableAsObjects expose the results. Each line
 * is split on the separator, which String.split treats as a regular expression. With header on,
 * the first line becomes the header row instead of data.
 */
package org.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.melvevo.GraphException;

public class CSVReader implements Reader {

	private boolean header = true;
	
	private String separator = ",";
	
	private File file = null;
	
	private String[] headers = null;
	private List<String[]> table = null;
	private Object[][] tableAsObjects = null;
	
	public Object[][] getTableAsObjects() {
		// Reuses the same row arrays without copying them, so changes show through getTable;
		// called before read, table is null and this throws NullPointerException.
		this.tableAsObjects = new Object[table.size()][];
		for(int i=0; i<table.size(); i++){
			this.tableAsObjects[i] = table.get(i);
		}
		return tableAsObjects;
	}

	public void setFile(File f){
		this.file = f;
	}
	
	public void read() throws GraphException{
		// A fresh table on each call discards rows from an earlier read.
		table = new LinkedList<String[]>();
		
		if(this.file!=null){
		
		// The reader is closed when the try ends, whether the read succeeded or failed.
		try (BufferedReader in = new BufferedReader(new FileReader(this.file))) {
		
		String line = "";	
		int count = 0;
		while ((line = in.readLine()) != null) {
            String[] record = line.split(this.separator);
            
            if(this.header && count==0){
            	this.headers = record;	
            }
            
            else{
            	// Only a line made entirely of separators, such as ",,", splits into an empty
            	// array and is skipped; an empty line splits into one empty field and is kept.
            	if(record.length>0){
            		this.table.add(record);	
            	}
            	
            }
            
            count++;
		}	
		
		
		
		} catch (FileNotFoundException e) {
			throw new GraphException("Exception, can't read: " + this.file.getAbsolutePath());
		} catch (IOException e) {
			throw new GraphException("Exception, can't read: " + this.file.getAbsolutePath());
		}
		
		
		}
		else{
			throw new GraphException("Excpetion, the file to read has not been set");	
		}
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public String getSeparator() {
		return separator;
	}

	/**
	 * The value is a regular expression, so separators such as "|" or "." must be escaped.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	

	public String[] getHeaders() {
		return headers;
	}

	public List<String[]> getTable() {
		return table;
	}
	
}
