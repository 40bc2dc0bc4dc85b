/*
 * Holds a target's point, shape, inflated overlay and listener. The Builder inflates the overlay
 * layout, with no parent, only in build(). A shape left unset stays null, and Spotlight then draws
 * nothing for that target.
 */
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Shape;

/**
 * Part of the stand-in for the Spotlight library (see Spotlight): a point, the shape drawn there
 * and an overlay layout with its listener.
 */
public class CustomTarget {

    private final PointF point;
    private final Shape shape;
    private final View overlay;
    private final OnTargetStateChangedListener<CustomTarget> listener;

    private CustomTarget(PointF point, Shape shape, View overlay, OnTargetStateChangedListener<CustomTarget> listener) {
        this.point = point;
        this.shape = shape;
        this.overlay = overlay;
        this.listener = listener;
    }

    public View getOverlay() {
        return overlay;
    }

    public PointF getPoint() {
        return point;
    }

    public Shape getShape() {
        return shape;
    }

    public OnTargetStateChangedListener<CustomTarget> getListener() {
        return listener;
    }

    public static class Builder {
        private final Activity activity;
        private PointF point = new PointF();
        private Shape shape;
        private int overlayId;
        private OnTargetStateChangedListener<CustomTarget> listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPoint(float x, float y) {
            point = new PointF(x, y);
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setOverlay(int layoutId) {
            overlayId = layoutId;
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<CustomTarget> listener) {
            this.listener = listener;
            return this;
        }

        public CustomTarget build() {
            View overlay = activity.getLayoutInflater().inflate(overlayId, null);
            return new CustomTarget(point, shape, overlay, listener);
        }
    }
}
