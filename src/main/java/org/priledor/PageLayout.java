/*
 * Holds the page size, 800 by 600 unless set, and accepts only positive dimensions.
 */
package org.priledor;

import org.melvevo.GraphException;

/**
 * The Class PageLayout. describes the page layout
 */
public class PageLayout {


	private int	pageWidth		= 800;

	private int	pageHeight		= 600;

	public int getPageHeight() {
		return pageHeight;
	}


	/**
	 * Zero or negative values throw GraphException and leave the stored height unchanged;
	 * setPageWidth follows the same rule.
	 */
	public void setPageHeight(int pageHeight) throws GraphException {
		if ( pageHeight > 0) {
			this.pageHeight = pageHeight;
		} else {
			throw new GraphException(
					"the height of the page cannot be negative");
		}
	}


	public int getPageWidth() {
		return pageWidth;
	}


	public void setPageWidth(int pageWidth) throws GraphException {
		if ( pageWidth > 0) {
			this.pageWidth = pageWidth;
		} else {
			throw new GraphException(
					"the width of the page cannot be negative");
		}
	}

}
