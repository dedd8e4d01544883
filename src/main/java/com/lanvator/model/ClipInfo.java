/*
 * Plain record of a clip's id, name, width, height, x and y offset, frame count and duration;
 * every setter stores its value without checks.
 */
package com.lanvator.model;

public class ClipInfo {
    private int id;
    private String name;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private int frameCount;
    private int duration;

    /**
     * Leaves all ints at 0 and the name null.
     */
    public ClipInfo() {

    }

    /**
     * Name is the last argument although it is declared second, and the seven int arguments sit
     * side by side, so a swapped pair still compiles; the setters called here only store their
     * value.
     */
    public ClipInfo(int id, int width, int height, int offsetX, int offsetY, int frameCount, int duration, String name) {
        this.setId(id);
        this.setWidth(width);
        this.setHeight(height);
        this.setOffsetX(offsetX);
        this.setOffsetY(offsetY);
        this.setFrameCount(frameCount);
        this.setDuration(duration);
        this.setName(name);
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public String getName() {
        return name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
