package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Part of the stand-in for the Spotlight library (see Spotlight): the highlight drawn at a
 * target's point.
 */
public interface Shape {
    void draw(Canvas canvas, PointF point, Paint paint);
}
