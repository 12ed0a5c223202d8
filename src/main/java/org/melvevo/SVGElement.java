package org.melvevo;

import nu.xom.Element;

/**
 * an xml element in the svg namespace
 * 
 * 
 */
public class SVGElement extends Element {
	
	/**
	 * create an element with the given name in the svg namespace
	 * 
	 * @param name - the element name
	 */
	public SVGElement(String name){
		// The element is created in the SVG namespace, so it is written as svg content.
		super(name, AbstractGraph.SVGNS);
	}
}
