/*
 * Bottom chat bar of the profile screen, which holds the cost label views and forwards refreshes
 * and taps to a SuperLikeHandler. The owner must call setSuperlikeHandler before
 * refreshSuperLikeState or any tap, because both call the handler without a null check.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.widget.StrikeThroughTextView;

public class UserInfoChatLayout extends LinearLayout {

    /**
     * Set by the injector and read directly by SuperLikeHandler.refreshChatLayout, which is why
     * these fields are public.
     */
    public TextView singleMsgLabelView;
    public StrikeThroughTextView singleMsgDiamond;
    public ViewGroup singleMsgLayout;
    public ImageView singleMsgIcon;
    public TextView singleMsgDiamondSuffix;

    private SuperLikeHandler superLikeHandler;

    public UserInfoChatLayout(Context context) {
        super(context);
    }

    public UserInfoChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the child views exist only once inflation has finished.
        ButterKnife.inject(this);
    }

    public void setSuperlikeHandler(SuperLikeHandler superLikeHandler) {
        this.superLikeHandler = superLikeHandler;
    }

    public void refreshSuperLikeState() {
        superLikeHandler.refreshChatLayout(this);
    }

    public void onMsgActionClick() {
        superLikeHandler.onSuperLikeClick();
    }
}
