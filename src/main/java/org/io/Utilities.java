/*
 * Reads and writes XML documents with XOM for the plotting code. parseXmlFile ends the process on
 * any parse or I/O error. writeXmlFile reports a write failure as a GraphException that names the
 * target file.
 */
package org.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.ParsingException;
import nu.xom.Serializer;

import org.melvevo.GraphException;

public class Utilities {

	public Document parseXmlFile(File f) throws GraphException{
		try {
			Builder builder = new Builder();
	        Document doc = builder.build(f);
			
			
			return doc;
		} catch (ParsingException e) {
			System.err.println(
            "A parsing error occurred - the xml input is not valid");
			e.printStackTrace();
			// System.exit does not return, so the final return null is not reached.
			System.exit(1);
			
		} catch (IOException e) {
			System.err.println(
            "Input Output Exception");
			e.printStackTrace();
			System.exit(1);
		}
		
		return null;
		
	}

	public void writeXmlFile(Document doc, File outfile) throws GraphException {
		
		try {
	        FileOutputStream fos = new FileOutputStream(outfile);
	        Serializer serializer = new Serializer(fos, "UTF-8");
	        // The output is UTF-8 with one-space indentation.
	        serializer.setIndent(1);
	        serializer.write(doc);
	        fos.close();
	        
		} catch (java.io.IOException ioe){
			// The message carries the absolute path of the target file.
			throw new GraphException("Can't write to " + outfile.getAbsolutePath());
		}
		
	}

}
