// Stand-in for the third-party spinner com.app.ui.widget.ProgressView (not available here): a
// circular track with a quarter arc turning round it while the view is shown.
package com.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int spinColor = Color.BLACK;
    private int trackColor = Color.LTGRAY;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setSpinColor(int color) {
        spinColor = color;
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    // Stroke width in pixels, of the track and the arc.
    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        float start = SystemClock.uptimeMillis() % TURN_MS * 360f / TURN_MS;
        paint.setColor(trackColor);
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 360, false, paint);
        paint.setColor(spinColor);
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, start, 90, false, paint);
        postInvalidateOnAnimation();
    }
}
