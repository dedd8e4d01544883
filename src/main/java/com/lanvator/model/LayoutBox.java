/*
 * Holds four edge positions, four paddings, a gravity, minimum and maximum line counts, a hint, a
 * CartoonParams style and an int of flags. Values are stored as given: nothing keeps left below
 * right, top below bottom, or minLines at most maxLines.
 */
package com.lanvator.model;

import com.lanvator.cartoon.model.CartoonParams;

public class LayoutBox {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int gravity;
    private int maxLines;
    private int minLines;
    private String hint;
    private CartoonParams style;
    /**
     * Has no getter or setter, so it can only be given through the full constructor and is never
     * read back by this class.
     */
    private int flags;

    /**
     * Leaves all ints at 0, and hint and style null.
     */
    public LayoutBox() {
    }

    /**
     * Arguments follow field order; minLines goes through its setter, which only stores the value,
     * so every field ends up set the same way. The style object is kept by reference, not copied.
     */
    public LayoutBox(int left, int top, int right, int bottom, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int gravity, int maxLines, int minLines, String hint, CartoonParams style, int flags) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.gravity = gravity;
        this.maxLines = maxLines;
        this.setMinLines(minLines);
        this.hint = hint;
        this.style = style;
        this.flags = flags;
    }

    public CartoonParams getStyle() {
        return style;
    }

    public void setStyle(CartoonParams style) {
        this.style = style;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getHint() {
        return hint;
    }

    public void setMinLines(int minLines) {
        this.minLines = minLines;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getMinLines() {
        return minLines;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
