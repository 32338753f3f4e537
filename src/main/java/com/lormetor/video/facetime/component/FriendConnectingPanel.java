/*
 * Panel shown while a friend call is being set up, in either direction. onStateChanged first
 * forwards every state change to FriendCallAction. It then shows the panel for FRIEND_CALLING
 * (outgoing, with a hangup button) or FRIEND_INCOMING (no hangup button), and hides it for every
 * other state. Hanging up goes through a confirmation dialog; on confirm the call ends and the
 * host returns to matching.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lormetor.video.R;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeHelper;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

public class FriendConnectingPanel extends FaceTimeComponent {

    TextView friendName;

    TextView friendTip;

    View hangupBtn;

    public FriendConnectingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState to, FaceTimeState from) {
        // 好友状态变更
        FriendCallAction.getInstance().onFaceTimeStateChanged(to, from);

        switch (to) {
            case FRIEND_CALLING: {
                setVisibility(View.VISIBLE);
                hangupBtn.setVisibility(View.VISIBLE);
                friendTip.setText(R.string.friend_call_dial);
                // The outgoing callee comes from FriendCallAction, while the incoming caller below
                // comes from the current call info; showUser turns a null user into an empty name.
                showUser(FriendCallAction.getFriendToCall());
                break;
            }
            case FRIEND_INCOMING: {
                setVisibility(View.VISIBLE);
                hangupBtn.setVisibility(View.GONE);
                friendTip.setText(R.string.facetime_connect_connecting);
                // getInfo() is null-checked before reading the opposite user, so a missing call
                // info shows an empty name instead of throwing.
                showUser(CallManager.getInstance().getInfo() == null ? null : CallManager.getInstance().getInfo().getOpposite());
                break;
            }
            default: {
                setVisibility(View.GONE);
                break;
            }
        }
    }

    private void showUser(User user) {
        friendName.setText(user == null ? "" : user.name);
    }

    void onHangupClicked() {
        // No dialog is built once the hosting activity is destroyed, so a late click does nothing.
        if (!Utils.isActivityDestroyed(getContext())) {
            new CustomDialogBuilder(getContext())
                    .setTitle("")
                    .setMessage(R.string.friend_hangup_confirm_msg)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onHangupConfirmed(dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which))
                    .show();
        }
    }

    /**
     * Order: end the call, move the host back to matching, then close the dialog.
     */
    final void onHangupConfirmed(DialogInterface dialog, int which) {
        FaceTimeHelper.hangup();
        getHost().returnToMatching();
        dialog.dismiss();
    }

    static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
