/*
 * Focus indicator view that draws its padded bounds as a stroked rectangle. resetFocus shows it in
 * the primary color and plays a 300 ms shrink from 1.8x to 1x scale. postFocusResult queues a
 * message on the view's Handler that recolors the outline green or red and then hides the view one
 * second later. resetFocus cancels any pending hide, so a new touch is not hidden by the previous
 * result's timer.
 */
package com.lormetor.video.sdk.video.recorder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.utils.MyLog;

public class FocusView extends View{

    public FocusView(Context context) {
        super(context);
        initFocus();
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocus();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocus();
    }

    private ValueAnimator scaleAnimator;
    private Paint paint;
    private Rect bounds;

    private void initFocus() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // One density-independent pixel, e.g. 3 px at density 3.
        paint.setStrokeWidth(1.0f * getResources().getDisplayMetrics().density);
        bounds = new Rect();
        // Scale is applied through setScaleX/Y in the listener, so the animation changes only
        // drawing, not layout.
        scaleAnimator = ValueAnimator.ofFloat(1.8f, 1.0f)
                .setDuration(300);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure so the outline stays inside the padding at the current size.
        bounds.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds != null) {
            canvas.drawRect(bounds, paint);
        }
    }

    public void resetFocus() {

        MyLog.debug("rest FocusView ");
        // Only the pending hide is removed; a queued color message can still recolor the outline
        // after this reset.
        handler.removeMessages(hideMessage);
        paint.setColor(App.getInstance().getResources().getColor(R.color.color_primary));
        invalidate();
        setVisibility(View.VISIBLE);
        // Restarts from 1.8x if a previous animation is still in progress.
        if (scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        scaleAnimator.start();
    }

    private final int hideMessage = 1;
    private final int colorMessage = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * messages run there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case hideMessage:
                    FocusView.this.setVisibility(View.INVISIBLE);
                    break;
                case colorMessage:
                    // A null or false result paints red and true paints green; either way the view
                    // hides 1000 ms later.
                    if (msg.obj == null || !((boolean)msg.obj) ) {
                        paint.setColor(Color.RED);
                    }else
                        paint.setColor(0xFF00AA00);
                    invalidate();
                    handler.sendEmptyMessageDelayed(hideMessage, 1000);
                    break;
            }
        }
    };

    /**
     * The boolean is boxed into msg.obj; delay is in milliseconds and may be 0.
     */
    public void postFocusResult(boolean start,long delay){
        Message msg = handler.obtainMessage(colorMessage, start);
        handler.sendMessageDelayed(msg, delay);
    }
}
