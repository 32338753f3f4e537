/*
 * A title bar wrapping a Toolbar and a right-hand text button, both bound from the inflated layout
 * in onFinishInflate. The setters act on those views directly, so they must only be called after
 * inflation.
 */
package com.lormetor.video.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.utils.Utils;

/**
 * 带右侧文字按钮的标题栏
 */
public class MyToolBar extends FrameLayout {

    /**
     * Package-visible so MyToolBar$$ViewInjector can assign these fields.
     */
    Toolbar toolbar;

    TextView rightTextView;

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setRightTextRes(int resId, OnClickListener listener) {
        // Resolves the string through the application's resources rather than this view's context.
        setRightText(App.getInstance().getResources().getString(resId), listener);
    }

    public void setRightText(String rightText, OnClickListener listener) {
        // Blank text leaves the button's visibility, text and listener unchanged, so this call
        // cannot hide a button that was shown earlier.
        if (Utils.isBlank(rightText)) {
            // do nothing
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setOnClickListener(listener);
        }
    }

    public void setRightBtnColor(int color) {
        rightTextView.setTextColor(color);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }
}
