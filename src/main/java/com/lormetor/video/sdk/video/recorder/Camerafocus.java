/*
 * Touch-to-focus for the legacy Camera API. focusOnTouch turns a touch point into rectangles in
 * the camera's -1000..1000 coordinate space, sets auto focus mode, applies focus and metering
 * areas where the device supports them, moves the FocusView to the touch point and starts
 * autoFocus with this object as callback. Both camera callbacks forward a result to
 * FocusView.postFocusResult. The focusAreaSet flag written by focusOnTouch is read by those
 * callbacks, so they report success whenever a focus area was applied.
 */
package com.lormetor.video.sdk.video.recorder;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.lormetor.video.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class Camerafocus implements Camera.AutoFocusCallback,Camera.AutoFocusMoveCallback {

    private Camera camera;
    private FocusView focusView;
    public Camerafocus(Camera camera, FocusView focusView) {
        this.camera = camera;
        this.focusView = focusView;
    }
    public void setCamera(Camera camera){
        this.camera = camera;
    }


    /**
     * True only when the last focusOnTouch call applied a focus area; the callbacks OR it into the
     * result they pass on.
     */
    boolean focusAreaSet = false;
    public void focusOnTouch(View view, MotionEvent event) {
        if (camera != null) {
            float x = event.getX();
            float y = event.getY();
            // Fractions of the view size, e.g. x=540 in a 1080-wide view gives 0.5.
            float p_X = x/view.getWidth();
            float p_Y = y/view.getHeight();

            Rect focusRect = calculateFocusRect(p_X,p_Y,1);
            Rect meteringRect = calculateFocusRect(p_X,p_Y,1.5f);

            Camera.Parameters parameters = camera.getParameters();
            try {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); //设置为自动聚焦
            }catch (Exception ex) {
                MyLog.verbose("Camerafocus focusOnTouch FOCUS_MODE_AUTO failed "+ex.getMessage());
            }
            focusAreaSet = false;
            // The indicator is placed here only when focus areas are supported; otherwise the
            // metering branch below places it.
            if (parameters.getMaxNumFocusAreas() > 0) {
                focusAreaSet = true;
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
                MyLog.debug("Camerafocus setFocusAreas:"+focusRect);
                // Centers the indicator on the touch point: translation is the touch coordinate
                // minus half the indicator size (>>1 halves it).
                focusView.setTranslationX(x - (focusView.getWidth() >> 1));
                focusView.setTranslationY(y - (focusView.getHeight() >> 1));
                focusView.resetFocus();
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                // Without a focus area the indicator is shown and a success result is posted after
                // 500 ms, without waiting for any autofocus callback.
                if (!focusAreaSet) {
                    focusView.setTranslationX(x - (focusView.getWidth() >> 1));
                    focusView.setTranslationY(y - (focusView.getHeight() >> 1));
                    focusView.resetFocus();
                    focusView.postFocusResult(true,500);
                }
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                MyLog.debug("Camerafocus setMeteringAreas:"+meteringRect);
                parameters.setMeteringAreas(meteringAreas);
            }
            // setParameters and autoFocus can throw; the exception is only logged, and then no
            // autofocus callback is expected from this call.
            try {
                camera.setParameters(parameters);
                camera.autoFocus(this);
            }catch (Exception ex) {
                MyLog.verbose("Camerafocus focusOnTouch autoFocus "+ex.getMessage());
            }
        }
    }


    private Rect calculateFocusRect(float p_X, float p_Y,float rate) {
        // Side length in camera units: 300 for rate 1 (focus) and 450 for rate 1.5 (metering).
        int FOCUS_AREA_SIZE  = Float.valueOf(300 * rate).intValue();

        // Maps 0..1 onto -1000..1000, e.g. 0.5 gives 0 and 0.9 gives 800.
        int centerX = (int) (p_X * 2000 - 1000);
        int centerY = (int) (p_Y * 2000 - 1000);

        // right and bottom are derived from the already clamped left and top, so near an edge the
        // rect shrinks: centerX 950 with size 300 gives left 800 and right clamped from 1100 to
        // 1000, a 200-wide rect.
        int left = clamp(centerX - FOCUS_AREA_SIZE / 2, -1000, 1000);
        int right = clamp(left + FOCUS_AREA_SIZE, -1000, 1000);
        int top = clamp(centerY - FOCUS_AREA_SIZE / 2, -1000, 1000);
        int bottom = clamp(top + FOCUS_AREA_SIZE, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Bounds are inclusive: values equal to min or max are returned unchanged.
     */
    private int clamp(int x, int min, int max) {

        if(x > max) return max;
        if(x < min) return min;
        return x;
    }


    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        MyLog.debug("Camerafocus onAutoFocusMoving:"+success);
        if(focusView != null ){
                // When a focus area was set the result passed is always true; a failed focus is
                // just delayed by 500 ms. In every other case the result goes out immediately.
                if(!success && focusAreaSet){
                    focusView.postFocusResult(success || focusAreaSet,500);
                }else
                focusView.postFocusResult(success || focusAreaSet,0);
        }
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        MyLog.debug("Camerafocus onAutoFocusMoving:"+start);
        if(focusView != null ){
            // Same rule as onAutoFocus, with start in place of success: after a focus area was
            // set, the end of a focus movement posts true after 500 ms.
            if(!start && focusAreaSet){
                focusView.postFocusResult(start || focusAreaSet,500);
            }else
            focusView.postFocusResult(start || focusAreaSet,0);
        }
    }
}
