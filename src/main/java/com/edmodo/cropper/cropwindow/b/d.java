package com.edmodo.cropper.cropwindow.b;

import android.graphics.Rect;

/**
 * This class represents a pair of {@link com.edmodo.cropper.cropwindow.edge.Edge} that are moved together.
 */
abstract class d {

    /**
     * The two handles of the pair and their shared pair object.
     */
    private com.edmodo.cropper.cropwindow.edge.Edge a;
    private com.edmodo.cropper.cropwindow.edge.Edge b;
    private com.edmodo.cropper.cropwindow.edge.EdgePair c;

    /**
     * Constructor.
     *
     * @param firstHandle first handle in the pair
     * @param secondHandle second handle in the pair
     */
    d(com.edmodo.cropper.cropwindow.edge.Edge firstHandle, com.edmodo.cropper.cropwindow.edge.Edge secondHandle) {
        this.a = firstHandle;
        this.b = secondHandle;
        // The pair object is created once and reused: a(x, y, targetRadius) rewrites its fields in
        // place, so anyone holding it sees the new order.
        c = new com.edmodo.cropper.cropwindow.edge.EdgePair(this.a, this.b);
    }

    /**
     * Update the position of both handles of the pair based on a user touch.
     *
     * @param x user touch x-coordinate
     * @param y user touch y-coordinate
     * @param imageRect the bounds of the image
     * @param snapRadius the snap radius passed on to each handle
     */
    void a(float x, float y, Rect imageRect, float snapRadius) {

        // Reads the order left by the last a(x, y, targetRadius) call, not the fields a and b, so
        // the handles move in that order.
        com.edmodo.cropper.cropwindow.edge.EdgePair pair = a();
        com.edmodo.cropper.cropwindow.edge.Edge firstHandle = pair.primary;
        com.edmodo.cropper.cropwindow.edge.Edge secondHandle = pair.secondary;

        // Either slot of the pair may be null; a null slot is skipped and the other handle still
        // moves.
        if (firstHandle != null) {
            firstHandle.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }

        if (secondHandle != null) {
            secondHandle.adjustCoordinate(x, y, imageRect, snapRadius, 1.0F);
        }
    }

    /**
     * Update the position of the edge based on the user's touch.
     *
     * @param x user touch x-coordinate
     * @param y user touch y-coordinate
     */
    abstract void a(float x, float y, float targetRadius, Rect imageRect, float snapRadius);

    /**
     * Get the current handle pair.
     */
    com.edmodo.cropper.cropwindow.edge.EdgePair a() {
        return c;
    }

    /**
     * Order the handles in the pair by comparing the value computed for the coordinates
     * with the given threshold.
     *
     * @param x x-coordinate of the touch position
     * @param y y-coordinate of the touch position
     * @param targetRadius the threshold the computed value is compared with
     * @return a representation of the handle pair
     */
    com.edmodo.cropper.cropwindow.edge.EdgePair a(float x, float y, float targetRadius) {

        float firstHandleDistance = a(x, y);

        // A value above targetRadius puts the second handle first. A value equal to it keeps the
        // construction order.
        if (firstHandleDistance > targetRadius) {
            c.primary = b;
            c.secondary = a;
        } else {
            c.primary = a;
            c.secondary = b;
        }

        return c;
    }

    /**
     * Compute a value from the edge coordinates, with the touch coordinates used for the
     * edges that belong to this pair.
     *
     * @param x the x-coordinate of the touch
     * @param y the y-coordinate of the touch
     * @return the computed value
     */
    private float a(float x, float y) {
        // Only b is tested against LEFT and RIGHT, and only a against TOP and BOTTOM. So x
        // replaces an edge only when it is the second handle, and y only when it is the first. For
        // example, with a = TOP and b = LEFT the value comes from (x, y, RIGHT.getCoordinate(), BOTTOM.getCoordinate()).
        float left = (b == com.edmodo.cropper.cropwindow.edge.Edge.LEFT) ? x : com.edmodo.cropper.cropwindow.edge.Edge.LEFT.getCoordinate();
        float top = (a == com.edmodo.cropper.cropwindow.edge.Edge.TOP) ? y : com.edmodo.cropper.cropwindow.edge.Edge.TOP.getCoordinate();
        float right = (b == com.edmodo.cropper.cropwindow.edge.Edge.RIGHT) ? x : com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.getCoordinate();
        float bottom = (a == com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM) ? y : com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.getCoordinate();
        return com.edmodo.cropper.util.AspectRatioUtil.calculateAspectRatio(left, top, right, bottom);
    }
}
