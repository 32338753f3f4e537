/*
 * Helpers that create, show and dismiss dialogs while absorbing failures from the window system.
 * showProgressDialog builds a themed ProgressDialog, shows it and returns it even if showing
 * failed. dismissProgressDialog later takes that instance and the same context: it skips dismissal
 * once the activity is gone and otherwise routes the dismiss through the main thread.
 * showPictureDialog inflates a picture layout, shows it through CustomDialogBuilder, and only then
 * wires the layout's buttons to the shown dialog.
 */
package com.lormetor.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetor.video.R;
import com.lormetor.video.widget.CustomDialogBuilder;

public class DialogUtils {
    private static final String TAG = "Meshing." + DialogUtils.class.getSimpleName();


    public static ProgressDialog showProgressDialog(Context context, final CharSequence message, final boolean show, final boolean cancelable) {
        // Same as the five-argument form with a null cancel listener.
        return showProgressDialog(context, message, show, cancelable, null);
    }

    public static ProgressDialog showProgressDialog(Context context, final CharSequence message, final boolean show, final boolean cancelable, DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.CustomDialogTheme);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        // The show flag only selects indeterminate mode; the dialog is shown either way.
        dialog.setIndeterminate(show);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Returning true consumes the search key so it skips the dialog's default key
                    // handling; every other key falls through.
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                }
                return false;
            }
        });
        try {
            // Any Throwable from show is swallowed, so the returned dialog may not be on screen;
            // dismissProgressDialog copes by checking isShowing.
            dialog.show();
        } catch (Throwable t) {
            // ignore
        }
        return dialog;
    }

    public static void dismissProgressDialog(final ProgressDialog dialog, Context context) {
        // When this reports the activity destroyed, only a log line is written and the dialog is
        // left untouched.
        if (Utils.isActivityDestroyed(context)) {
            Log.e(TAG, "[Silent Exception] Activity [" + context.getClass().getName() + "]finished. No need to Dismiss progress dialog ");
        } else {
            if (dialog != null && dialog.isShowing()) {
                try {
                    // Dismissal goes through Utils.runOnMainThread; a RuntimeException thrown
                    // while handing it over is ignored.
                    Utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                } catch (RuntimeException ignored) {
                    // ignore
                }
            }
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {

            }
        }
    }

    public static void showPictureDialog(final Activity activity, @DrawableRes int image, @StringRes int label, @StringRes int btnLabel, Runnable onClickBtn, Runnable onCancel) {
        View view = LayoutInflater.from(activity).inflate(R.layout.picture_dialog, null);
        ((ImageView) view.findViewById(R.id.picture_dialog_img)).setImageResource(image);
        ((TextView) view.findViewById(R.id.picture_dialog_label)).setText(label);
        ((TextView) view.findViewById(R.id.picture_dialog_btn)).setText(btnLabel);
        // The dialog has to exist before the click listeners below are set, because they capture
        // the instance that show() returns.
        final AlertDialog dialog = new CustomDialogBuilder(activity)
                .setView(view)
                .setTitle((CharSequence) null)
                .setOnCancelListener(dialog1 -> {
                    if (onCancel != null) onCancel.run();
                }).show();

        view.findViewById(R.id.picture_dialog_btn).setOnClickListener(v -> {
            // dismiss does not fire the cancel listener, so the button runs onClickBtn but never
            // onCancel.
            dialog.dismiss();
            if (onClickBtn != null) onClickBtn.run();
        });
        // cancel fires the OnCancelListener set above, so closing runs onCancel and never
        // onClickBtn.
        view.findViewById(R.id.picture_dialog_close).setOnClickListener(v -> dialog.cancel());
    }


}
