/*
 * Opens a private SharedPreferences file on a background thread as soon as it is constructed, and
 * lets callers block for the result later. The constructor starts the task and getPreferences
 * waits for it, so the file load can overlap other work.
 */
package com.lormetor.video.utils.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

class AsyncSharedPreferenceLoader {
    private final AsyncTask<String, Void, SharedPreferences> loadTask = new AsyncTask<String, Void, SharedPreferences>() {
        @Override
        protected SharedPreferences doInBackground(String... params) {
            return loadPreferences(params);
        }

        protected SharedPreferences loadPreferences(final String... params) {
            String preferenceName = params[0];
            return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }
    };

    private final Context context;

    public AsyncSharedPreferenceLoader(Context context, String preferenceName) {
        this.context = context;
        // The anonymous task is created before the constructor body runs, but context is assigned
        // before the task is started, so doInBackground can read it. Each instance executes its
        // task exactly once.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, preferenceName);
    }

    public SharedPreferences getPreferences() {
        try {
            // Blocks until loading finishes. If the wait is interrupted or the load fails, null is
            // returned.
            return loadTask.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
