/*
 * Shows an incoming friend call as a card added straight to the window manager. The card slides
 * down from above the top edge on a spring, with a ringtone, and with a system notification when
 * the app is not in front. pendingEvent holds the call on offer and instanceRef holds the attached
 * tip, set on attach and cleared on detach; showTip reuses an attached tip instead of adding a
 * second one. handleCallAction sends INCOMING friend calls to showing the tip, and hang-ups or
 * missed calls for the same room to hiding it and posting a missed-call notification. Accept and
 * reject both end in hideTip, which clears the pending call, removes the view, stops the ringtone
 * and cancels the incoming notification.
 */
package com.lormetor.video.facetime.component;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.StartUpActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.CoreService;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeHelper;
import com.lormetor.video.facetime.sdk.CallAction;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.friend.conversation.ConversationListActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.WindowManagerUtils;
import com.lormetor.video.widget.CircleImageView;
import com.lormetor.video.widget.DummyActivity;

import java.lang.ref.WeakReference;

public class DialIncomingTip extends CardView {

    /**
     * Separate ids let the incoming and missed notifications exist side by side;
     * cancelNotification removes only the incoming one.
     */
    private static final int NOTIFCATION_ID = 8967;
    private static final int MISSED_NOTIFICATION_ID = 8968;

    private static WeakReference<DialIncomingTip> instanceRef;

    /**
     * pendingEvent must be set before showTip creates a new tip, because bindViews reads
     * pendingEvent.info.
     */
    public static CallAction pendingEvent;

    CircleImageView userAvatar;
    TextView userName;
    View vipView;

    public DialIncomingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);
    }

    public void acceptCall() {
        // With no resumed activity the screen is treated as locked, and that flag is passed on to
        // the call screen.
        boolean isScreenLocked = !RuntimeValue.hasResumedActivity();
        MyLog.info("Meshing.mesh_facetime", "点击接听, isScreenLocked = " + isScreenLocked);
        Intent intent = FaceTimeFragment.createIntent(getContext(),
                3, "");
        intent.putExtra("is_screen_locked", isScreenLocked);
        Utils.startActivityWithTransition(getContext(), intent);
        // hideTip runs after the call screen is started and clears pendingEvent, so a later
        // onEnterApp hides the tip instead of showing it again.
        hideTip();
        Analysis.logEvent("M29");
        AnalysisHelper.reportPeerJoin("MD35");
    }

    public void rejectCall() {
        MyLog.info("Meshing.mesh_facetime", "点击拒接");
        CallManager.getInstance().reject();
        hideTip();
    }


    public static void handleCallAction(CallAction event) {
        switch (event.event) {
            case INCOMING:
                handleIncoming(event);
                break;
            case INCOMING_HANGUP:
            case MISSED_CALL: {
                // Only a hang-up or miss for the pending call's room closes the tip; events for
                // other rooms leave it showing.
                if (CallAction.isSameRoom(pendingEvent, event)) {
                    hideTip();
                    showMissedNotification(event);
                }
                break;
            }
        }
    }

    /**
     * @return 是否显示来电提示框
     */
    private static boolean handleIncoming(CallAction event) {
        // A non-friend call returns before pendingEvent, the ringtone or the tip are touched.
        // handleCallAction ignores the returned flag.
        if (!event.isFriend()) {
            MyLog.info("Meshing.mesh_facetime", "handleInComing 非好友不处理");
            return false;
        }
        pendingEvent = event;

        FaceTimeHelper.getInstance().playRingtone(R.raw.incoming);
        Utils.awakenScreen();

        showTip();
        // The incoming notification is posted only when DummyActivity is not started and no
        // activity is resumed.
        if (!DummyActivity.startIfNotForeground(App.getInstance())) {
            if (!RuntimeValue.hasResumedActivity()) {
                // 不在前台，发notification。
                showIncomingNotification(event);
            }
        }
        return true;
    }

    /**
     * 进入应用，有来电通知就显示来电提示框。
     */
    public static void onEnterApp() {
        MyLog.verbose("Meshing.mesh_facetime", "DialIncomingTip onEnterApp()");
        // Whether the tip is shown or hidden depends on pendingEvent, and DummyActivity is
        // dismissed in both cases.
        if (pendingEvent != null) {
            showTip();
        } else {
            hideTip();
        }

        DummyActivity.dismiss();
    }

    public static DialIncomingTip showTip() {
        MyLog.verbose("Meshing.mesh_facetime", "DialIncomingTip 显示tip()");
        DialIncomingTip showingTip;
        // An attached tip is returned as it is; the two analytics events are logged only when a
        // new tip is created.
        if (isTipShowing()) {
            showingTip = instanceRef.get();
        } else {
            // The layout is inflated with no parent, because the view goes to the window manager
            // rather than into a view group. Views are bound before the tip is added.
            showingTip = (DialIncomingTip) LayoutInflater.from(App.getInstance()).inflate(R.layout
                    .dial_incoming_tip, null, false);
            showingTip.bindViews();
            showingTip.animateIn2();

            Analysis.logEvent("M28");
            AnalysisHelper.reportPeerJoin("MD34");
        }

        return showingTip;
    }

    private static DialIncomingTip getShowingTip() {
        return instanceRef == null ? null : instanceRef.get();
    }

    public static boolean isTipShowing() {
        return getShowingTip() != null;
    }

    private void animateIn2() {
        MyLog.verbose("Meshing.mesh_facetime", "DialIncomingTip animateIn()");
        final Context context = App.getInstance();
        // A tip that is already attached is removed first, so it is never added to the window
        // twice.
        if (getParent() != null) {
            WindowManagerUtils.removeViewFromWindow(context, this);
        }
        final WindowManager.LayoutParams lp = WindowManagerUtils.createDefaultLayoutParams(context);
        lp.width = Utils.getDimenPixelSize(R.dimen.friend_incoming_tip_width);
        lp.height = Utils.getDimenPixelSize(R.dimen.friend_incoming_tip_height);
        // The tip starts its own height above the top edge. Each spring update writes the value
        // into the same layout params and pushes them to the window, moving y from minus the
        // height to 35 dp.
        lp.y = -lp.height;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        WindowManagerUtils.addViewToWindow(context, this, lp);

        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(90, 5));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                lp.y = (int) spring.getCurrentValue();
                WindowManagerUtils.updateViewInWindow(context, DialIncomingTip.this, lp);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }
        });

        spring.setCurrentValue(-lp.height);
        spring.setEndValue(Utils.dpToPx(35));
    }

    private void bindViews() {
        userName.setText(getCallerName(pendingEvent));

        // If fromUser is null, the VIP view keeps its layout visibility and no avatar is loaded,
        // though the name still falls back to the generic caller text.
        User fromUser = pendingEvent.info.fromUser;
        if (fromUser != null) {
            vipView.setVisibility(fromUser.isVip() ? View.VISIBLE : View.GONE);
            Glide.with(getContext())
                    .load(fromUser.getAvatar())
                    .priority(Priority.IMMEDIATE)
                    .error(R.drawable.ic_default_avatar)
                    .placeholder(R.drawable.ic_default_avatar)
                    .dontAnimate()
                    .fitCenter()
                    .into(userAvatar);
        }
    }

    public static void hideTip() {
        MyLog.verbose("Meshing.mesh_facetime", "DialIncomingTip hide()");
        pendingEvent = null;
        // Removing the view triggers onDetachedFromWindow, which is what clears instanceRef. If no
        // tip is attached, getShowingTip passes null here.
        WindowManagerUtils.removeViewFromWindow(App.getInstance(), getShowingTip());
        FaceTimeHelper.getInstance().stopRingtone();
        cancelNotification();
        DummyActivity.dismiss();
    }

    @Override
    protected void onAttachedToWindow() {
        MyLog.verbose("Meshing.mesh_facetime", "DialIncomingTip onAttachedToWindow");
        super.onAttachedToWindow();
        // instanceRef is set on attach rather than in showTip, so isTipShowing is true only once
        // the view is in the window.
        instanceRef = new WeakReference<>(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MyLog.verbose("Meshing.mesh_facetime", "DialIncomingTip onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (instanceRef != null) {
            instanceRef.clear();
            instanceRef = null;
        }
    }

    /**
     * 来电者姓名
     */
    public static String getCallerName(CallAction event) {
        // A null event, info or fromUser falls back to a generic caller string instead of a name.
        return event == null || event.info == null || event.info.fromUser == null ?
                App.getInstance().getString(R.string.friend_incoming_notification_someone) :
                event.info.fromUser.name;
    }

    public static CallAction getPendingEvent() {
        return pendingEvent;
    }

    /**
     * 来电通知栏.
     */
    public static void showIncomingNotification(CallAction event) {
        MyLog.info("Meshing.mesh_facetime", "显示来电通知栏.");
        String notifyText = App.getInstance().getString(R.string.friend_incoming_notification_title,
                getCallerName(event));
        Intent intent = new Intent(App.getInstance(), CoreActivity.class);
        intent.putExtra("from", 2);
        // The incoming notification is ongoing, so it stays until cancelled; the missed-call one
        // uses false.
        sendNotification(NOTIFCATION_ID, notifyText, true, intent);

    }

    /**
     * 错过的来电通知栏.
     */
    public static void showMissedNotification(CallAction event) {
        MyLog.info("Meshing.mesh_facetime", "显示错过来电通知栏.");
        String notifyText = App.getInstance().getString(R.string
                .friend_incoming_miss_notification_title, getCallerName(event));
        Intent intent = new Intent(App.getInstance(),
                ConversationListActivity.class);
        intent.putExtra("extra_from_noti", true);
        sendNotification(MISSED_NOTIFICATION_ID, notifyText, false, intent);
    }

    public static void cancelNotification() {
        // A failure is logged and swallowed, so hideTip still goes on to dismiss DummyActivity.
        try {
            NotificationManager notificationManager = (NotificationManager) Utils
                    .getAppSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFCATION_ID);
        } catch (Exception e) {
            MyLog.info("Meshing.mesh_facetime", "DialIncomingTip cancelNotification failed().", e);
        }
    }

    private static void sendNotification(int notificationId, String notifyText, boolean
            ongoing, Intent targetIntent) {
        try {
            MyLog.info("Meshing.mesh_facetime", "显示通知栏. notifyText = " + notifyText + ", " +
                    "targetIntent = " + targetIntent);
            Context context = App.getInstance();
            CoreService.startBackgroundService();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setTicker(notifyText);
            builder.setContentText(notifyText);
            builder.setOngoing(ongoing);
            // Auto-cancel removes the notification when it is tapped, ongoing or not.
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setWhen(Utils.now());

            // Every notification opens StartUpActivity with the real destination as an extra.
            // Using the notification id as the request code keeps the incoming and missed
            // PendingIntents apart under FLAG_UPDATE_CURRENT.
            Intent intent = new Intent(context, StartUpActivity.class);
            intent.putExtra("extra_target_intent", targetIntent);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationManager notificationManager = (NotificationManager) Utils.getSystemService2(context,
                    Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            MyLog.info("Meshing.mesh_facetime", "DialIncomingTip sendNotification failed().", e);
        }
    }
}
