/*
 * Runs the automatic upgrade check without a progress dialog or a "no upgrade" message. It reads
 * the cached response when a check was recorded within the last day or the user declined within
 * the last two days, and prompts only when UpgradeInfo.needShowTip allows. Its dialog ignores back
 * and outside taps, and for a forced upgrade cancel only shows a toast.
 */
package com.lormetor.video.feature.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.lormetor.video.R;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.once.Once;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.concurrent.TimeUnit;

public class AutoUpgradeManager extends UpgradeManager {
    @Override
    protected boolean isSilent() {
        return true;
    }

    @Override
    protected boolean isCheckedRecently() {
        // 一天检查一次
        return Once.wasSeenWithin(TimeUnit.DAYS, 1L, "check_upgrade")
                // 被动升级的任务，一旦点击了ignore后，2天内不再做检查
                || Once.wasSeenWithin(TimeUnit.DAYS, 2L, "pref_ignore_upgrade");
    }

    @Override
    protected boolean shouldShowTip(Context context, UpgradeInfo info) {
        return info.needShowTip();
    }

    @Override
    protected void onNoUpgrade(Context context) {
    }

    @Override
    protected void showUpgradeDialog(final Context context, final UpgradeInfo info) {
        // Records this version's prompt before showing it; needShowTip uses the record to space
        // out interval-level prompts.
        info.markShown();

        final String instructions = info.instructions;

        final AlertDialog dialog = new CustomDialogBuilder(context)
                .setTitle(R.string.global_note)
                .setMessage(TextUtils.isEmpty(instructions) ? context.getString(R.string.upgrade_msg) : instructions)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Buttons get null listeners in the builder and are rebound after show(), because
        // listeners set this way do not close the dialog by themselves; that lets cancel keep a
        // forced-upgrade dialog open.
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
                if (info.level != UpgradeInfo.LEVEL_FORCE) {
                    dialog.dismiss();

                    // Three days in milliseconds, 259,200,000, which fits in an int.
                    int ignoreCheckUpgradeCycle = 3 * 24 * 60 * 60 * 1000;
                    Once.markSeen("pref_ignore_upgrade", ignoreCheckUpgradeCycle);
                } else {
                    ToastUtils.showToast(context, R.string.upgrade_force_msg);
                }
            }
        });
    }
}
