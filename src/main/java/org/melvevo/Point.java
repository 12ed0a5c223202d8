package org.melvevo;

import java.util.ArrayList;
import java.util.List;

/**
 * represents a point on a graph
 * 
 * 
 */
public class Point implements Comparable<Point>{

	/** the x coordinate */
	private double x = Double.NaN;
	
	/** the y coordinate */
	private double y = Double.NaN;
	
	/** the error above x */
	private double xErrorUpper = Double.NaN;
	
	/** the error below x */
	private double xErrorLower = Double.NaN;
	
	/** the error above y */
	private double yErrorUpper = Double.NaN;
	
	/** the error below y */
	private double yErrorLower = Double.NaN;
	
	/**
	 * the associated data of the point which may
	 * be null
	 */
	private List<Object> associatedData = null;
	
	/**
	 * a link associated in the finished svg 
	 * with the point which may be ""
	 */
	private String link = "";
	
	
	
	
	/**
	 * the colour of the point which may be ""
	 */
	private String colour = "";
	
	@Override
	/**
	 * returns the coordinates of the point in the form (x,y)
	 * 
	 * the full set of data stored about a point can be 
	 * printed using the toFullString method
	 * 
	 * @return a string representation of the
	 *         current object ("(5,6)")
	 */
	public String toString(){
		
		
		// Unset coordinates print as NaN, e.g. "(NaN,NaN)".
		return ("("+x+","+y+")");
	}
	
	/**
	 * returns the coordinates followed by the associated data
	 * and the link, e.g. (5,6) [data], link
	 * 
	 * @return the full string representation of the point
	 */
	public String toFullString(){

		String s=toString();

			s += " ";
			
			if(associatedData != null){
				s+=associatedData.toString();
			}
			else{
				s+="no associated data";
			}
			s+=", ";
			
			// An empty link prints as "no link". A null link would throw here.
			if(link.length() > 0){
				s+=link;
			}
			else{
				s+="no link";
			}
		
		return s;
	}
	
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public List<Object> getAssociatedData() {
		return associatedData;
	}
	
	public void setAssociatedData(List<Object> associatedData) {
		this.associatedData = associatedData;
	}
	
	public void addAssociatedData(Object associatedData){
		if(this.associatedData == null){
			this.associatedData = new ArrayList<Object>();
		}
		this.associatedData.add(associatedData);
	}
	

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	/**
	 * only copies link, associated data and colour
	 * 
	 * <p>a copy including the coordinates can be carried out
	 * with the deepCopy method
	 * 
	 * @return a new point with the same link, associated
	 *         data and colour (the two objects
	 *         share the associated data)
	 */
	public Point copy(){
		
		Point p = new Point();
		p.setLink(getLink());
		// The list itself is shared, so adding data to one point changes the other.
		p.setAssociatedData(getAssociatedData());
		p.setColour(getColour());
		
		return p;
		
	}
	
	/**
	 * copies the x,y coordinates as well as the link,
	 * associated data and colour - the associated data
	 * is shared between the two objects
	 * 
	 * @return a new point with the same coordinates, link,
	 *         associated data and colour
	 */
	public Point deepCopy(){
		
		Point p = new Point();
		p.setX(getX());
		p.setY(getY());
		p.setLink(getLink());
		p.setAssociatedData(getAssociatedData());
		p.setColour(getColour());
		
		return p;
		
	}
	
	
	@Override
	public boolean equals(Object o){
		 // Equality is by identity only, so two points with the same values are not equal.
		 // compareTo can return 0 for points that are not equal.
		 if (this == o) return true;
		 return false;
	}
	 
	
	/**
	 * compares two points according to their x values.
	 * primarily used to sort points
	 */
	public int compareTo(Point p){
		
		// Double.compare orders NaN above all other values, so points with no x sort last.
		return Double.compare(getX(), p.getX());
		
	}

	public double getXErrorLower() {
		return xErrorLower;
	}

	/**
	 * set the xErrorLower value - the percentage flag is ignored
	 * and the errorLower value is stored as it is
	 * @param errorLower - the value of the error
	 * @param percentage - not used
	 */
	public void setXErrorLower(double errorLower, boolean percentage) {
		xErrorLower = errorLower;
	}
	
	public void setXErrorLower(double errorLower) {
		xErrorLower = errorLower;
	}

	public double getXErrorUpper() {
		return xErrorUpper;
	}

	public void setXErrorUpper(double errorUpper) {
		xErrorUpper = errorUpper;
	}

	public double getYErrorLower() {
		return yErrorLower;
	}

	public void setYErrorLower(double errorLower) {
		yErrorLower = errorLower;
	}

	public double getYErrorUpper() {
		return yErrorUpper;
	}

	public void setYErrorUpper(double errorUpper) {
		yErrorUpper = errorUpper;
	}
	
	
	
}
