package com.lormetor.video.feature.incentive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lormetor.video.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IncentiveGuideView extends ImageView {

    private String pendingName;
    private IncentiveEvent event;
    private DefaultIncentiveActionCallback callback;

    public IncentiveGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        this.callback = new DefaultIncentiveActionCallback();
        this.event = IncentiveEvent.next();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void showDialog() {
        if (this.event != null) {
            if (!TextUtils.isEmpty(this.pendingName) && !this.pendingName.equals(this.event.name)) {
                // switch to pending event
                IncentiveEvent pendingEvent = IncentiveEvent.next();
                if (pendingEvent != null) {
                    this.event = pendingEvent;
                }
            }
            this.pendingName = null;
            setVisibility(View.GONE);
            this.event.markShown();
            this.callback.setEvent(this.event);
            this.callback.start((BaseActivity) getContext(), null);
        }
    }

    @Subscribe
    public void updatePendingEvent(IncentiveEventUpdateMsg msg) {
        if (this.event != null) {
            this.pendingName = msg.name;
        }
    }

    public static class IncentiveEventUpdateMsg {
        public String name;

        public IncentiveEventUpdateMsg(String name) {
            this.name = name;
        }
    }

}
