package com.takusemba.spotlight;

/**
 * Part of the stand-in for the Spotlight library (see Spotlight).
 */
public interface OnTargetStateChangedListener<T> {
    void onStarted(T target);

    void onEnded(T target);
}
