/*
 * A pull-to-refresh frame layout whose gestures can be switched off. With scrollable false,
 * interception and its own touch handling return false, and dispatch goes to
 * dispatchTouchEventSupper instead of the pull-to-refresh dispatch. Exceptions thrown during
 * dispatch are swallowed and reported as an unconsumed event.
 */
package com.lormetor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lormetor.video.sdk.views.list.PtrDefaultFrameLayout;

public class MyPtrFrameLayout extends PtrDefaultFrameLayout {

  private boolean scrollable = true;

  public MyPtrFrameLayout(Context context) {
    super(context);
  }

  public MyPtrFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent e) {
    if (scrollable) {
      try {
        return super.dispatchTouchEvent(e);
      } catch (Exception ignore) {
      }
    } else {
      try {
        return super.dispatchTouchEventSupper(e);
      } catch (Exception ignore) {
      }
    }
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    return scrollable ? super.onInterceptTouchEvent(e) : false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    return scrollable ? super.onTouchEvent(e) : false;
  }

  public void setScrollable(boolean scrollable) {
    // Takes effect from the next touch event dispatched.
    this.scrollable = scrollable;
  }

}
