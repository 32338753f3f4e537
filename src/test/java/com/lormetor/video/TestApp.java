package com.lormetor.video;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * The App that Robolectric creates for the tests and the start (its Test&lt;Application&gt; rule):
 * before App.onCreate runs whole, the backend stand-in is up, the app's URL settings point at
 * it, and the permissions the manifest asks for are granted, as an install grants them.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            AppTest.pointAtBackend();
            String[] requested = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            Shadows.shadowOf(this).grantPermissions(requested);
            // Robolectric makes an App per test in one process; Glide keeps the tag id of the
            // previous one, which a new process would not have
            for (String field : new String[] {"tagId", "isTagUsedAtLeastOnce"}) {
                Field f = ViewTarget.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, field.equals("tagId") ? null : Boolean.FALSE);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        registerActivityLifecycleCallbacks(new FrameworkClassLoader());
        super.onCreate();
    }

    /**
     * BaseActivity wraps its Resources with new Resources(assets, metrics, config), which loads
     * framework drawable classes by name through the system class loader: on a device the boot
     * class loader that holds the framework, here Robolectric's sandbox loader.
     */
    static class FrameworkClassLoader implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            try {
                Field loader = Resources.class.getDeclaredField("mClassLoader");
                loader.setAccessible(true);
                loader.set(activity.getResources(), Resources.class.getClassLoader());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }
}
