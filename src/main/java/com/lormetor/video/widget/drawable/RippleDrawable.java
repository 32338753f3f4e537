package com.lormetor.video.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Draws a background and, after a touch, a circle that grows from the touch point and fades.
 */
public class RippleDrawable extends Drawable {

    private static final long DURATION = 300;

    private Drawable background;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y;
    private long startTime = -1;

    public RippleDrawable(int rippleColor) {
        paint.setColor(rippleColor);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        if (background != null) {
            background.setBounds(getBounds());
        }
        invalidateSelf();
    }

    /**
     * Starts the ripple where the finger goes down; never consumes the event.
     */
    public boolean onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
        return false;
    }

    public void cancel() {
        startTime = -1;
        invalidateSelf();
    }

    /**
     * How long a click waits so that the ripple is seen to end.
     */
    public long getClickDelayTime() {
        return startTime < 0 ? 0 : Math.max(0, DURATION - (SystemClock.uptimeMillis() - startTime));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (background != null) {
            background.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
        if (startTime < 0) {
            return;
        }
        float progress = (SystemClock.uptimeMillis() - startTime) / (float) DURATION;
        if (progress >= 1) {
            startTime = -1;
            return;
        }
        Rect b = getBounds();
        float radius = (float) Math.hypot(b.width(), b.height()) * progress;
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * (1 - progress)));
        canvas.save();
        canvas.clipRect(b);
        canvas.drawCircle(x, y, radius, paint);
        canvas.restore();
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
