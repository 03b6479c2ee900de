/*
 * Immutable pair of a label name and its count, both fixed at construction.
 */
package com.teltetec.topmediaplayer.model;

public class LabelCount {
	private String name;
    private int count;
	
	public LabelCount(String name, int count) {
		this.name = name;
		this.count = count;
	}

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }
}
