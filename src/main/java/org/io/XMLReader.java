package org.io;

/**
 * The Class XMLReader.
 */
public class XMLReader {

}
