package com.lormetor.video.utils.content;

import android.content.Context;
import android.content.SharedPreferences;

public final class Settings {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
