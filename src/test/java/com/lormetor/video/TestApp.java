package com.lormetor.video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * The App that Robolectric creates for the tests and the start (its Test&lt;Application&gt; rule):
 * before App.onCreate runs whole, the backend stand-in is up, the app's URL settings point at
 * it, the permissions the manifest asks for are granted, as an install grants them, and the
 * store stand-in is bound where the billing helper looks for the store, as a device has its store,
 * stocked with what the backend stand-in sells (which checks purchases against it).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            AppTest.pointAtBackend();
            String[] requested = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            Shadows.shadowOf(this).grantPermissions(requested);
            bindStore();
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

    private void bindStore() {
        Intent bind = new Intent(InAppBillingService.BIND_ACTION).setPackage(InAppBillingService.PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = InAppBillingService.PACKAGE;
        info.serviceInfo.name = "InAppBillingService";
        Shadows.shadowOf(getPackageManager()).addResolveInfoForIntent(bind, info);
        InAppBillingService store = new InAppBillingService(this);
        AppTest.backend.shop.stock(store);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(InAppBillingService.PACKAGE, "InAppBillingService"), store);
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
