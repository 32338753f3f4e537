package com.lormetor.video.sdk.video.recorder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class CameraPreSurfaceView extends GLSurfaceView implements ValueAnimator.AnimatorUpdateListener {
    ValueAnimator animator;

    public CameraPreSurfaceView(Context context) {
        super(context);
    }

    public CameraPreSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(this);
    }

    public void startPreview(){

    }

    public void stopPreview() {

    }

    public void updateOffset(boolean rec, String offset) {
        // Half the amount by which the view's height exceeds its width, e.g. 1080x1920 gives 420;
        // it is negative when the view is wider than tall.
        int border = (getHeight() - getWidth()) / 2;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }


}
