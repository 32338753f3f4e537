/*
 * Runs an upgrade check the user asked for: it always queries the server with a progress dialog,
 * prompts whenever the returned version code exceeds 20010, and shows a toast when there is
 * nothing newer. Its dialog is cancelable and neither button records anything, so the next manual
 * check prompts again.
 */
package com.lormetor.video.feature.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lormetor.video.R;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.widget.CustomDialogBuilder;

public class ManualUpgradeManager extends UpgradeManager {
    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    protected boolean isCheckedRecently() {
        return false;
    }

    @Override
    protected boolean shouldShowTip(Context context, UpgradeInfo info) {
        return info.canUpgrade();
    }

    @Override
    protected void showUpgradeDialog(final Context context, final UpgradeInfo info) {
        // Guards against a result arriving after the screen has closed; a non-Activity context
        // skips this check.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                // activity 已经 finish 时不再弹出对话框
                return;
            }
        }

        final AlertDialog dialog = new CustomDialogBuilder(context)
                .setTitle(R.string.global_note)
                .setMessage(R.string.upgrade_msg)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performUpgrade(context, info);
                dialog.dismiss();
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onNoUpgrade(Context context) {
        ToastUtils.showToast(context, R.string.upgrade_no_upgrade_msg);
    }
}
