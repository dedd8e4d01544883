package com.lanvator.listener;

/**
 * A callback that accepts a variable number of arguments.
 */
public interface VarargsCallback {
    /**
     * Dispatch the given arguments to the listener.
     * @param args the arguments to pass
     */
    void dispatch(Object... args);
}
