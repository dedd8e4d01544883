/*
 * Plain holder of two ids, flags, weight, colour, margin, padding, radius, a label and a
 * CartoonParams target, each with a getter and a setter that store values without checks.
 */
package com.lanvator.model;

import com.lanvator.cartoon.model.CartoonParams;

public class ConfigItem {
    private int primaryId;
    private int secondaryId;
    private CartoonParams target;
    private int flags;
    private int weight;
    private int color;
    private int margin;
    private int padding;
    private int radius;
    private String label;

    /**
     * All ints start at 0, and label and target start null.
     */
    public ConfigItem() {
    }

    /**
     * Arguments take the eight ints in field order, then label, then target, although target is
     * declared third. The target is kept by reference, not copied, so later changes to that
     * CartoonParams object show through getTarget.
     */
    public ConfigItem(int primaryId, int secondaryId, int flags, int weight, int color, int margin, int padding, int radius, String label, CartoonParams target) {
        this.setPrimaryId(primaryId);
        this.setSecondaryId(secondaryId);
        this.setFlags(flags);
        this.setWeight(weight);
        this.setColor(color);
        this.setMargin(margin);
        this.setPadding(padding);
        this.setRadius(radius);
        this.setLabel(label);
        this.target = target;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public int getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(int secondaryId) {
        this.secondaryId = secondaryId;
    }

    public CartoonParams getTarget() {
        return target;
    }

    public void setTarget(CartoonParams target) {
        this.target = target;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
