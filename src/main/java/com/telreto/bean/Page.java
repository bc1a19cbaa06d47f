/*
 * Holds a page size that defaults to 0 and has no setter.
 */
package com.telreto.bean;

public class Page {

	private int pageSize;

	public int getPageSize() {
		return pageSize;
	}
}
