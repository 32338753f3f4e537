package com.lormetor.video.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ShareUtils {

    /**
     * Opens the SMS app with the text filled in and no recipient.
     */
    public static void shareBySms(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        Utils.startActivitySafely(context, intent, false);
    }

    /**
     * Lets the user pick any app that takes plain text.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Utils.startActivitySafely(context, Intent.createChooser(intent, null), false);
    }
}
