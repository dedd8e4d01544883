/*
 * Pairs an integer index with a text, both fixed at construction because neither field has a
 * setter.
 */
package com.lanvator.model;

public class IndexedText {
    private int index;
    private String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }


    public String getText() {
        return text;
    }

}
