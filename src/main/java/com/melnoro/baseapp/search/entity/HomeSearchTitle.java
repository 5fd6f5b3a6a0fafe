/*
 * Holds the text of one section heading that HomeSearchResultFragment inserts above each group of
 * results.
 */
package com.melnoro.baseapp.search.entity;

public class HomeSearchTitle {
	String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
