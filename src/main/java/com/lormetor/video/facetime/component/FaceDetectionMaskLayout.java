/*
 * Full-screen face detection overlay that the user can dismiss until it is refreshed. A tap on the
 * remove button, wired in onFinishInflate, calls removeMask, which hides the layout and sets
 * removeFlag. While the flag is set, showMask and applyMaskState(true, ...) leave the layout
 * hidden. refreshMask clears the flag before applying the new state, so it is the call that lets
 * the mask appear again. Whether the mask is up is read back from the view's own visibility.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

public class FaceDetectionMaskLayout extends RelativeLayout {

    TextView maskTv;
    private boolean removeFlag = false;  // 是否需要在下个状态进行遮罩删除


    public FaceDetectionMaskLayout(Context context) {
        super(context);
    }

    public FaceDetectionMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This binds maskTv and the remove-button click; setMaskTv would hit a null maskTv if
        // called before inflation finishes.
        ButterKnife.inject(this);
        // If decoding the background runs out of memory, the error is caught, Utils.gc2() is
        // called and the layout is left without a background.
        try {
            setBackgroundResource(R.drawable.img_face_mask);
        }catch(OutOfMemoryError ofm){
            Utils.gc2();
        }
    }

    public void removeMask() {
        removeFlag = true;
        hideMask(false);
        Analysis.logEvent("M156");
    }

    /**
     * 刷新遮罩
     */
    public void refreshMask(boolean showMask){
        // Example: after removeMask, refreshMask(true) clears the flag and then shows the mask,
        // whereas applyMaskState(true, false) alone would leave it gone.
        setRemoveFlag(false);  // 重置标识
        applyMaskState(showMask, false);
    }

    public boolean isRemoveFlag() {
        return removeFlag;
    }

    public void setRemoveFlag(boolean removeFlag) {
        this.removeFlag = removeFlag;
    }

    public void applyMaskState(boolean show, boolean animated) {
        if(show) {
            showMask(animated);
        }
        else {
            hideMask(animated);
        }
    }


    public boolean isMaskShowing() {
        // Only VISIBLE counts, so INVISIBLE is reported as not showing, just like GONE.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 显示人脸识别遮罩,若在这之前用户点击关闭,则不再显示
     */
    public void showMask(boolean animated) {
        MyLog.verbose("Meshing.FaceDetectionHandler", "显示蒙层，isSetRemoveFlag："+ removeFlag);
        if(!removeFlag) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hideMask(boolean animated) {
        MyLog.verbose("Meshing.FaceDetectionHandler", "关闭蒙层");
        setVisibility(View.GONE);
    }

    public void setMaskTv(String msg) {
        maskTv.setText(msg);
    }
}
