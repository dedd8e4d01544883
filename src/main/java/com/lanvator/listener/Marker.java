package com.lanvator.listener;

/**
 * Marker interface.
 */
public interface Marker {
}
