/*
 * Plain holder for a frame range, a repeat count, a delay, a duration and a label, with one getter
 * and setter per field; values are stored as given, so an end frame before the start frame or a
 * negative count is kept unchanged.
 */
package com.lanvator.model;

public class ActionParams {
    private int startFrame;
    private int endFrame;
    private int repeatCount;
    private String label;
    private int delay;
    private int duration;

    /**
     * Leaves every int at 0 and the label null until the setters run.
     */
    public ActionParams() {
    }

    /**
     * Arguments run start frame, end frame, repeat count, delay, duration, then label, so label
     * comes last although it is declared before delay; adjacent int arguments can be swapped
     * without a compile error.
     */
    public ActionParams(int startFrame, int endFrame, int repeatCount, int delay,
                        int duration,
                        String label) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.repeatCount = repeatCount;
        this.delay = delay;
        this.duration = duration;
        this.label = label;
    }

    public int getStartFrame() {
        return startFrame;
    }

    public void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
    }

    public int getEndFrame() {
        return endFrame;
    }

    public void setEndFrame(int endFrame) {
        this.endFrame = endFrame;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
