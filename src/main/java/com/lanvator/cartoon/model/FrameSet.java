/*
 * Groups a list of bitmap frames with arrays of x and y offsets. All three are stored and returned
 * as the same references, and nothing checks that their lengths agree.
 */
package com.lanvator.cartoon.model;

import android.graphics.Bitmap;

import java.util.List;

public class FrameSet {
    public List<Bitmap> getFrames() {
        return frames;
    }

    public int[] getXOffsets() {
        return xOffsets;
    }

    public int[] getYOffsets() {
        return yOffsets;
    }

    private List<Bitmap> frames;

    private int[] xOffsets;

    private int[] yOffsets;

    public FrameSet(List<Bitmap> frames, int[] xOffsets, int[] yOffsets) {
        this.frames = frames;
        this.xOffsets = xOffsets;
        this.yOffsets = yOffsets;
    }
}
