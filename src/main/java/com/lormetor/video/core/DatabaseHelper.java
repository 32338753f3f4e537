/*
 * Opens data.db at schema version 20010 without creating or migrating any tables; onCreate and
 * onUpgrade only log. onDowngrade is overridden as empty, so opening a database with a higher
 * stored version does not throw the default downgrade exception.
 */
package com.lormetor.video.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = "Meshing." + DatabaseHelper.class.getSimpleName();

    public DatabaseHelper(Context context) {
        super(context, "data.db", null, 20010);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(LOG_TAG, "onCreate() ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v(LOG_TAG, "onUpgrade()\uff0c oldVersion = " + oldVersion + ", newVersion = " + newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
