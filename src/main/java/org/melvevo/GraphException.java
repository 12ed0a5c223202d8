package org.melvevo;

/**
 * Checked exception for graph plotting and data errors, such as having no points or adding a null
 * list.
 */
public class GraphException extends Exception {
	
	/**
	 * Fixed so that serialized instances stay compatible while the class is unchanged.
	 */
	private static final long serialVersionUID = 3256720671798407225L;

	/**
	 * default constructor
	 */
	public GraphException() {
		super();
	}
	
	/**
	 * constructor that calls the constructor of the parent constructor
	 * @param message
	 */
	public GraphException(String message) {
		super(message);
	}
}
