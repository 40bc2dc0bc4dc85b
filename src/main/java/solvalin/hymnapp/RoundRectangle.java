package solvalin.hymnapp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.takusemba.spotlight.shape.Shape;

/**
 * Spotlight shape: a rounded rectangle of the given size whose top left corner is the target's
 * point.
 */
public class RoundRectangle implements Shape {

    private final int width;
    private final int height;

    public RoundRectangle(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, PointF point, Paint paint) {
        // The point is the top left corner, not the centre. For example, point (100, 200) with
        // size 300 x 80 covers x 100 to 400 and y 200 to 280.
        RectF rect = new RectF(point.x, point.y, point.x + width, point.y + height);
        // Corners have a fixed radius of 24 pixels on both axes, whatever the size.
        canvas.drawRoundRect(rect, 24, 24, paint);
    }
}
