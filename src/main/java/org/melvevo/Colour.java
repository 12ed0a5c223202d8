package org.melvevo;

/**
 * the colours a graph can be drawn in
 * 
 */
public class Colour {

	/**
	 * the named colours; each one prints as its SVG colour keyword,
	 * so it can be written straight into a fill or stroke attribute
	 */
	public enum COLOUR {
		BLACK, WHITE, RED;

		@Override
		public String toString() {
			// Lower-casing the constant name gives its SVG keyword, e.g. RED prints as "red".
			return name().toLowerCase();
		}
	}
}
