/*
 * Immutable wrapper around one title string set at construction.
 */
package com.teltetec.topmediaplayer.model;

public class TitleHolder {
	private String title;
	
	public TitleHolder(String title) {
		this.title = title;
	}

    public String getTitle() {
        return this.title;
    }
}
