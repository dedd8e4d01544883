/*
 * Holds a timed track: start and end times, a label, a volume, a priority, a repeat value and a
 * map of ActionRequest layers keyed by integer.
 */
package com.lanvator.model;

import java.util.HashMap;

public class Track {
    private int startTime;
    private int endTime;
    private String label;
    private int volume;
    private int priority;
    private int repeat;
    /**
     * Public and mutable, so callers can add or replace layers directly. The full constructor puts
     * its action under key 0; the no-argument constructor leaves the map empty.
     */
    public HashMap<Integer, ActionRequest> layers = new HashMap<Integer, ActionRequest>();

    public Track() {
    }

    /**
     * repeat is the third argument although it is declared last. A null action is still stored
     * under key 0, since HashMap accepts null values.
     */
    public Track(int startTime, int endTime, int repeat, int volume, int priority, String label, ActionRequest action) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.volume = volume;
        this.priority = priority;
        this.label = label;
        this.repeat = repeat;
        this.layers.put(0, action);
    }

    public int getStartTime() {
        return startTime;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
