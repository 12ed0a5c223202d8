/*
 * Contract for tabular input: set the file, call read, then fetch headers and rows.
 */
package org.io;

import java.io.File;
import java.util.List;

import org.melvevo.GraphException;

public interface Reader {

	public void setFile(File f);
	
	public void read() throws GraphException;
	
	public String[] getHeaders();
	
	public List<String[]> getTable();
	

}
