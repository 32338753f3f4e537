/*
 * Image view that marks unread messages: visible when there are any, INVISIBLE otherwise so it
 * keeps its layout space. On attach it reads the current state from MessageIncomingTip and
 * registers with the default EventBus; on detach it unregisters. Any poster of
 * UpdateUnreadTipEvent then sets it on the main thread.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.lormetor.video.feature.im.MessageIncomingTip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnreadImTip extends AppCompatImageView {

    public UnreadImTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The current state is read before registering, so the tip is correct even when no event
        // is posted after attaching.
        setTipVisible(MessageIncomingTip.hasUnread());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMsgStateChange(UpdateUnreadTipEvent event) {
        setTipVisible(event.visible);
    }

    private void setTipVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Posted to the default EventBus; visible becomes the tip's new state for every attached
     * UnreadImTip.
     */
    public static class UpdateUnreadTipEvent {
        public boolean visible;

        public UpdateUnreadTipEvent(boolean visible) {
            this.visible = visible;
        }
    }

}
