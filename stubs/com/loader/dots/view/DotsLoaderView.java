// Stand-in for the third-party dots loading indicator com.loader.dots.view.DotsLoaderView (not
// available here): three dots, one at a time in the first colour and the others in the second,
// stepping along while the view is shown.
package com.loader.dots.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DotsLoaderView extends View {
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int firstColor = Color.BLACK;
    private int secondColor = Color.LTGRAY;
    private float radius;

    public DotsLoaderView(Context context) {
        this(context, null);
    }

    public DotsLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(5);
    }

    public void setFirstColor(int color) {
        firstColor = color;
        invalidate();
    }

    public void setSecondColor(int color) {
        secondColor = color;
        invalidate();
    }

    // Dot radius in dp.
    public void setSize(int size) {
        radius = size * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (radius * 10), widthMeasureSpec),
                resolveSize((int) (radius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int active = (int) (SystemClock.uptimeMillis() / STEP_MS % 3);
        float step = radius * 4;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == active ? firstColor : secondColor);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * step, getHeight() / 2f, radius, paint);
        }
        postInvalidateDelayed(STEP_MS);
    }
}
