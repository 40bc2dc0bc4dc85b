package com.takusemba.spotlight;

/**
 * Part of the stand-in for the Spotlight library (see Spotlight).
 */
public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
