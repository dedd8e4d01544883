/*
 * A mutable holder for an index, a label and a count. The constructor sets them through the
 * setters, and no value is checked or limited.
 */
package com.lanvator.cartoon.model;

public class Slot {
    private int index;
    private String label;
    private int count;

    public Slot(int index, String label, int count) {
        this.setIndex(index);
        this.setLabel(label);
        this.setCount(count);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
