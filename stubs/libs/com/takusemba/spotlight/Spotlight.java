/*
 * Chained setters collect the targets, the close-on-touch flag and a listener. start() adds one
 * overlay to the window's decor view, holding every target's layout and drawing each shape in
 * onDraw. A lifted touch then removes the overlay.
 */
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.takusemba.spotlight.target.CustomTarget;

/**
 * Stand-in for the Spotlight library, which is not served here. A plain overlay: start() lays the
 * targets' overlay layouts over the window, draws each target's shape at its point and calls the
 * listeners; a touch closes it when setClosedOnTouchedOutside(true) was given.
 */
public class Spotlight {

    private final Activity activity;
    private CustomTarget[] targets = new CustomTarget[0];
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener listener;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /**
     * The duration here and the interpolator below are ignored, unlike the library, which animates
     * with them.
     */
    public Spotlight setDuration(long duration) {
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        return this;
    }

    public Spotlight setTargets(CustomTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final Overlay overlay = new Overlay(activity);
        for (CustomTarget target : targets) {
            overlay.addView(target.getOverlay());
        }
        decor.addView(overlay);
        if (listener != null) {
            listener.onStarted();
        }
        for (CustomTarget target : targets) {
            if (target.getListener() != null) {
                target.getListener().onStarted(target);
            }
        }
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (closedOnTouchedOutside && event.getAction() == MotionEvent.ACTION_UP) {
                    decor.removeView(overlay);
                    for (CustomTarget target : targets) {
                        if (target.getListener() != null) {
                            target.getListener().onEnded(target);
                        }
                    }
                    if (listener != null) {
                        listener.onEnded();
                    }
                }
                return true;
            }
        });
    }

    private class Overlay extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0x66FFFFFF);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (CustomTarget target : targets) {
                if (target.getShape() != null) {
                    target.getShape().draw(canvas, target.getPoint(), paint);
                }
            }
        }
    }
}
