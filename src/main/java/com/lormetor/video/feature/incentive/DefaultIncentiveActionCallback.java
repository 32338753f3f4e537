package com.lormetor.video.feature.incentive;

import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiVoidSubscriber;
import com.lormetor.video.utils.MyLog;

public class DefaultIncentiveActionCallback implements IncentiveActionCallback {

    private IncentiveEvent event;
    private IncentiveActionCallback callback;
    private IncentiveAction action;

    public DefaultIncentiveActionCallback(IncentiveEvent event) {
        this.event = event;
    }

    public DefaultIncentiveActionCallback() {
    }

    public void setEvent(IncentiveEvent event) {
        this.event = event;
    }

    public void start(BaseActivity activity, IncentiveActionCallback callback) {
        this.callback = callback;
        this.action = event.go(activity, this);
    }

    public IncentiveAction getAction() {
        return action;
    }

    @Override
    public void onSuccess() {
        if (event != null) {
            MyLog.warn(IncentiveEvent.TAG, "激励事件成功： " + event);
            event.markSuccess();
            if (event.supportCommonIncentiveApi()) {
                ApiHelper.getApi()
                        .rewardEncouragement(event.name)
                        .subscribe(ApiVoidSubscriber.create());
            }
            if (action != null) {
                action.dismiss();
                action = null;
            }
            if (callback != null) {
                callback.onSuccess();
            }

        }
    }

    @Override
    public void onCancel() {
        MyLog.info(IncentiveEvent.TAG, "激励事件取消： " + event);
        event.markCancel();
        if (action != null) {
            action.dismiss();
            action = null;
        }
        if (callback != null) {
            callback.onCancel();
        }
    }

}
