/*
 * Static helpers called directly by the app's screens and services. They cover launching
 * activities with fallbacks and slide transitions, view and thread checks, string and hashing
 * utilities, preference-backed timestamps, flags and per-day counters, and system-bar styling.
 * Request URLs get shared query parameters from getCommonParams, which merges values computed on
 * each call (locale, token, time zone, channel) with a device and app map built once and kept in
 * commonParamCache. Many helpers reach the application through App.getInstance(), so they need the
 * App instance to exist. Many launch and lookup helpers catch errors and return false, null or an
 * empty string instead of throwing.
 */
package com.lormetor.video.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.core.Env;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.friend.Friend;
import com.calsario.channel.ChannelS;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "Meshing.Utils";

    /**
     * One shared Collator for the default locale at class-load time, for callers that sort text in
     * a locale-aware way.
     */
    public static Collator collator = Collator.getInstance();

    /**
     * Prints at most one decimal digit and drops a trailing zero, e.g. 3.14 becomes "3.1" and 2.0
     * becomes "2".
     */
    public static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#0.#");

    /**
     * Rounds to a whole number with no decimal part, e.g. 7.6 becomes "8".
     */
    public static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("#");

    /**
     * Returns true if the two objects are either both null, or considered equals by equals(...).
     */
    public static boolean objectsEqual(final Object o1, final Object o2) {
        return (null == o1) ? (null == o2) : o1.equals(o2);
    }

    /**
     * Delegates to gc2, so both entry points behave the same.
     */
    public static void gc() {
        gc2();
    }

    /**
     * Always runs a garbage collection.
     */
    public static void gc2() {
        try {
            Runtime.getRuntime().gc();
        } catch (final Throwable gcError) {
            /* no way... */
        }
    }

    /**
     * A finishing or destroyed Activity must not be used for UI work. isDestroyed exists only from
     * API 17, so older devices rely on the isFinishing check alone. Contexts that are not
     * Activities always count as alive.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return true;
            }

            if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                return true;
            }
        }

        return false;
    }


    /**
     * convert dp to px
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. With a
        // density of 1.5 and 3 dp, 4.5 + 0.5 = 5.0 gives 5; with a density of 2.0 and 10 dp, 20.5
        // truncates to 20.
        return (int) (Env.density * dp + 0.5f);
    }

    /**
     * returns whether intent can be resolved to a real activity.
     */
    public static boolean canResolveIntent(Context ctx, final Intent intent) {
        if (null == intent) {
            return false;
        }
        return null != ctx.getPackageManager().resolveActivity(intent, 0);
    }

    /**
     * Default launch path: starts the activity with the slide-right transition.
     */
    public static boolean startActivityClass(final Context ctx, final Class<? extends Activity> cls) {
        return startActivityClassWithAnim(ctx, cls, true);
    }

    /**
     * Builds an explicit intent for cls and defers to startActivitySafely, which adds the new-task
     * flag when ctx is not an Activity.
     */
    public static boolean startActivityClassWithAnim(final Context ctx, final Class<? extends Activity> cls, boolean needTransition) {
        Intent intent = new Intent(ctx, cls);
        return startActivitySafely(ctx, intent, needTransition);
    }

    /**
     * 谨记我不支持 requestCode 的 overload 的实现
     */
    public static boolean startActivityWithTransition(final Context ctx, final Intent intent) {
        return startActivitySafely(ctx, intent, true);
    }


    /**
     * CLEAR_TASK together with NEW_TASK makes the launched activity replace whatever task it lands
     * in, and NO_ANIMATION suppresses the window transition.
     */
    public static void addNewTaskFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    /**
     * Android refuses to start an activity from a non-Activity context unless
     * FLAG_ACTIVITY_NEW_TASK is set, so the flag is added to the caller's intent (the intent is
     * mutated). The slide animation only takes effect for Activity contexts, because
     * overrideSlideRight ignores other ones. Any Throwable, such as ActivityNotFoundException,
     * results in false.
     */
    public static boolean startActivitySafely(final Context ctx, final Intent intent, boolean needAnim) {
        boolean result = false;
        try {
            if (!(ctx instanceof Activity)) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
            ctx.startActivity(intent);
            if (needAnim) {
                overrideSlideRight(ctx);
            }
            result = true;
        } catch (final Throwable startError) {
            /* no way... */
        }
        return result;
    }

    /**
     * Returns false instead of throwing when no activity handles the intent or the launch fails
     * for any other reason.
     */
    public static boolean startActivityForResultSafely(final Activity activity, final Intent intent, int requestCode) {
        boolean result = false;
        try {
            activity.startActivityForResult(intent, requestCode);
            result = true;
        } catch (final Throwable startError) {
            /* no way... */
        }
        return result;
    }

    /**
     * Same as startActivityForResultSafely, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static boolean startFragmentForResultSafely(final Fragment fragment, final Intent intent, int requestCode) {
        boolean result = false;
        try {
            fragment.startActivityForResult(intent, requestCode);
            result = true;
        } catch (final Throwable startError) {
            /* no way... */
        }
        return result;
    }

    /**
     * Must run right after startActivity or finish to affect that transition. Non-Activity
     * contexts are ignored.
     */
    public static void overrideSlideRight(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.overridePendingTransition(R.animator.activity_slide_in_from_right, R.animator.activity_slide_out_to_left);
        }
    }

    /**
     * Reverse of overrideSlideRight, for going back.
     */
    public static void overrideSlideLeft(Context context) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.overridePendingTransition(R.animator.activity_slide_in_from_left, R.animator.activity_slide_out_to_right);
        }
    }

    /**
     * Compares only the component's class name with the activity class name, so the package part
     * of the component is not checked. A null intent, component or class gives false.
     */
    public static boolean isIntentForActivity(final Intent intent, final Class<? extends Activity> activityClass) {
        if (null == intent || null == intent.getComponent()) {
            return false;
        }

        if (null == activityClass) {
            return false;
        }

        return Utils.objectsEqual(intent.getComponent().getClassName(), activityClass.getName());
    }

    public static boolean isCollectionEmpty(final Collection<?> c) {
        return (null == c || c.isEmpty());
    }

    public static <T> boolean isArrayEmpty(final T[] array) {
        return (null == array || 0 == array.length);
    }

    /**
     * trim removes leading and trailing characters up to the space character, so a string of only
     * spaces or tabs counts as blank.
     */
    public static boolean isBlank(final String text) {
        return (null == text || 0 == text.trim().length());
    }

    /**
     * Returns null when the device has no vibrator or the service lookup throws, so callers only
     * need a null check.
     */
    public static Vibrator getVibrator(Context context) {
        try {
            Vibrator vibrator = getSystemService2(context, Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) {
                return null;
            }

            return vibrator;

        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Does nothing on devices without a vibrator.
     */
    public static void vibrate(Context context, long milliseconds) {
        final Vibrator vibrator = Utils.getVibrator(context);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }


    /**
     * Joins language and country with an underscore, e.g. "en_US". If the locale has no country
     * the result ends with the underscore, e.g. "en_".
     */
    public static String getLocaleTag() {
        final Locale locale = Locale.getDefault();
        final StringBuffer sb = new StringBuffer();
        sb.append(locale.getLanguage()).append("_").append(locale.getCountry());
        return sb.toString();
    }

    /**
     * Opens the package installer on the given file. Because startActivity is not wrapped here,
     * launch failures reach the caller.
     */
    public static void installApk(final Context context, final File apkFile) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Entries appear in the map's iteration order. A map {a=1, b=2} gives "{a : 1 ,b : 2}", an
     * empty map gives "{}" and null gives "".
     */
    public static String mapToString(final Map<?, ?> map) {
        if (null == map) {
            return "";
        }

        final Set<? extends Map.Entry<?, ?>> entries = map.entrySet();
        final StringBuilder sb = new StringBuilder();

        for (Map.Entry<?, ?> entry : entries) {
            if (sb.length() > 0) {
                sb.append(" ,");
            }
            sb.append(entry.getKey()).append(" : ").append(entry.getValue());
        }

        sb.insert(0, "{").append("}");

        return sb.toString();
    }

    /**
     * myLooper() is null on threads without a Looper, and that also yields false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * Keys and values are joined as given, without encoding, so callers must pass values that are
     * already URL-safe. With a HashMap the pair order is unspecified. For example {a=1, b=x} gives
     * "a=1&b=x", and null gives "".
     */
    public static String buildQueryString(Map<String, String> params) {
        if (null == params) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();

        Set<String> queryKeys = params.keySet();
        String k, v;
        for (String key : queryKeys) {
            if (sb.length() != 0) {
                sb.append("&");
            }

            k = key;
            v = params.get(key);

            sb.append(k).append("=").append(v);
        }

        return sb.toString();

    }


    public static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        final Context context = App.getInstance();
        final Map<String, String> params = getCommonParams(context);
        final StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(url.contains("?") ? "&" : "?").append(buildQueryString(params));
        return sb.toString();
    }

    /**
     * On the UnsupportedEncodingException branch the text is returned unencoded.
     */
    public static String urlEncode(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            // no way
        }
        return text;
    }

    public static String getPreferencesName() {
        return "com.lormetor.video_preferences";
    }


    /**
     * Filled once by getStaticParams on its first call and reused afterwards, so the device values
     * it holds are read only once per process.
     */
    private static Map<String, String> commonParamCache;

    /**
     * Builds a new map on each call so that values that can change (locale, token, time zone,
     * channel) stay current. The cached static map is then merged in with putAll, so on a key
     * collision the static value wins.
     */
    public static Map<String, String> getCommonParams(final Context context) {

        final Map<String, String> result = new HashMap<>(20);


        // 请求语言的缩写
        result.put("lang", urlEncode(Utils.getLocaleTag()));

        // 请求语言的缩写
        result.put("locale", urlEncode(Utils.getLocaleTag()));

        // 请求用户的token

        result.put("token", Account.getCurrentToken());

        // 请求终端用户的时区
        result.put("tz", Utils.getTimeZoneId());

        // 请求用户的区域 id
        result.put("staId", Utils.getChannelId());

        // 请求包名
        // 请求应用的 appid
        // 请求应用的版本号
        // 请求渠道 id
        // 请求设备类型标识
        // 请求设备系统版本
        // 请求设备屏幕宽度，若是竖屏，宽度为短的；若是横屏，宽度为长的
        // 请求设备屏幕高度，若是竖屏，高度为长的；若是横屏，高度为短的。
        // 请求设备屏幕像素密度
        // 请求 OS
        // 请求设备制造商
        // 请求设备型号
        // 请求设备产品名称
        result.putAll(getStaticParams(context));

        return result;
    }

    /**
     * The first call builds and stores the map, and every later call returns the same instance.
     * Width and height use the smaller and larger screen sizes, so the values stay the same across
     * rotation.
     */
    private static Map<String, String> getStaticParams(final Context context) {
        if (null != commonParamCache) {
            return commonParamCache;
        }

        final Map<String, String> params = new HashMap<>(20);
        params.put("pkg", "com.lormetor.video");
        params.put("pid", "400125");
        params.put("ver", String.valueOf(20010));
        params.put("cid", "32400");
        params.put("vid", "");
        params.put("osVer", String.valueOf(DeviceInfoUtils.getOsVersion()));
        params.put("w", String.valueOf(DeviceUtils.getSmallerScreenSize()));
        params.put("h", String.valueOf(DeviceUtils.getLargerScreenSize()));
        params.put("dpi", String.valueOf(DeviceInfoUtils.getDensityDpi(context)));
        params.put("pf", "android");
        params.put("g_manufacturer", urlEncode(DeviceUtils.manufacturer));
        params.put("g_model", urlEncode(DeviceUtils.model));
        params.put("g_product", urlEncode(DeviceUtils.product));

        commonParamCache = params;

        return commonParamCache;
    }

    /**
     * Looks the service up through the application context, so the returned service does not keep
     * the given context alive. The unchecked cast means a wrong target type only fails as a
     * ClassCastException where the caller assigns the result.
     */
    public static <T> T getSystemService2(final Context context, final String serviceName) {

        Context applicationContext = context.getApplicationContext();
        return (T)applicationContext.getSystemService(serviceName);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAppSystemService(String name) {
        final App app = App.getInstance();
        return (T) app.getSystemService(name);
    }

    /**
     * Runs synchronously when already on the main thread; otherwise the runnable is queued and
     * runs later on the main looper.
     */
    public static void runOnMainThread(Runnable r) {
        if(isMainThread()){
            r.run();
        }else {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(r);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs no sooner than delayMillis.
     */
    public static void postToMainThreadDelayed(Runnable r, long delayMillis) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Resolves the dimension through the application's resources; getDimensionPixelSize rounds to
     * whole pixels.
     */
    public static int getDimenPixelSize(int resId) {
        return App.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static boolean isPackageInstalled(final Context context, final String packageInfo) {
        return (null != getPackageInfo2(context, packageInfo));
    }

    /**
     * getPackageInfo throws NameNotFoundException for packages that are not installed; that and
     * any other exception give null, which isPackageInstalled turns into false.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }

        return packageInfo;
    }


    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static long millisSinceTime(long when) {
        return now() - when;
    }

    /**
     * Integer division truncates toward zero, so 1999 ms counts as 1 second.
     */
    public static int secondsSince(long when) {
        return (int)(millisSinceTime(when) / 1000L);
    }

    /**
     * Clears every notification this app has posted.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = Utils.getSystemService2(context, Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Looks only at this view's own visibility and alpha; a hidden parent is not taken into
     * account.
     */
    public static boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0;
    }

    /**
     * True while the view is attached to a window, so it may still be updated.
     */
    public static boolean isViewAlive(View view) {
        return view != null && view.getWindowToken() != null;
    }

    /**
     * The team account (Friend.getSystemUser) can be reported but not blocked.
     */
    public static boolean isUnblockableUser(String userId) {
        // equals returns false for a null userId, so null is never treated as the system user.
        return Friend.getSystemUser().id.equals(userId);
    }

    /**
     * If the view has no parent, or its parent is not a ViewGroup, the resulting exception is
     * swallowed and nothing happens.
     */
    public static void removeViewSafely(View view) {
        try {
            ((ViewGroup)view.getParent()).removeView(view);
        } catch (Exception ex) {
        }
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Computes the same difference as millisSinceTime: current wall-clock milliseconds minus the
     * argument.
     */
    public static long elapsedMillisSince(long elapsedRealtime) {
        return now() - elapsedRealtime;
    }

    /**
     * Truncates like secondsSince, e.g. 2500 ms ago gives 2.
     */
    public static int elapsedSeconds(long millis) {
        return (int)((now() - millis) / 1000);
    }


    /**
     * Stores wall-clock milliseconds under name; read it back with getTimestampPref.
     */
    public static void saveTimestamp(String name) {
        Prefs.putLong(name, now());
    }

    /**
     * Returns -1 when no timestamp was ever saved under name.
     */
    public static long getTimestampPref(String name) {
        return Prefs.getLong(name, -1L);
    }

    /**
     * Returns "" when the ChannelS lookup throws, so the "staId" request parameter is then empty.
     */
    public static String getChannelId() {
        String channelId = "";
        try {
            channelId = ChannelS.getInstance().getUserId(App.getInstance());
        } catch (Exception ignored) {
        }
        return channelId;
    }

    public static boolean isValidEmail(String text) {
        Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        final Matcher matcher = emailPattern.matcher(text);
        return matcher.find();
    }

    public static Resources getResources2() {
        return App.getInstance().getResources();
    }

    public static String getString(int resId) {
        return App.getInstance().getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return App.getInstance().getResources().getString(resId, formatArgs);
    }

    /**
     * ACTION_SENDTO takes its target from the intent data, so the argument should be a full URI
     * such as one with a mailto: scheme. The method returns true regardless of whether a mail app
     * was found.
     */
    public static boolean sendEmail(Context context, String email) {
        try {
            Utils.startActivityWithTransition(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(email)));
        } catch (Throwable ignored) {
            ToastUtils.showToast(context, R.string.err_email_not_found);
        }
        return true;
    }

    /**
     * Last accepted time per sign, shared by all callers through isDebounced's class-level lock.
     */
    private static Map<String, Long> lastRequestTimes = new HashMap<>();

    // 如果两次点击时间超过一段时间可以接受了,不能超过太长
    public static synchronized boolean isDebounced(final String sign) {

        //防止多次点击
        Long accumlateTime = lastRequestTimes.get(sign);
        // An unseen sign starts at 0, so its wait time equals the current epoch time, which is far
        // over the interval, and the first call is accepted.
        if (accumlateTime == null) {
            accumlateTime = (long) 0;
        }

        final long currentTimeMilliSeconds = Utils.now();
        final long waitTime = currentTimeMilliSeconds - accumlateTime;
        final long AVOID_QUICK_CLICK_INTERVAL = 800;

        // Returns true to reject a call arriving within 800 ms of the last accepted one; rejected
        // calls do not update the stored time. If a call at t=0 is accepted, a call at t=300
        // returns true and t stays 0, and a call at t=900 returns false and becomes the new
        // reference. A wait of exactly 0 ms also counts as accepted.
        final boolean ret = (0 < waitTime && waitTime < AVOID_QUICK_CLICK_INTERVAL);
        if (!ret) {
            lastRequestTimes.put(sign, currentTimeMilliSeconds);
        }

        return ret;
    }

    /**
     * If the stored day differs from today, getTodayCount returns 0, so the first increment of a
     * new day writes 1.
     */
    public static void incrementDailyCount(String sign) {
        int count = getTodayCount(sign);

        int date = getTodayYearDay();
        Prefs.putInt(PREF_SHOW_DATE + sign, date);
        Prefs.putInt(PREF_SHOW_DATE_COUNT + sign, count + 1);
    }

    public static boolean reachedDailyLimit(String sign, int limit) {
        int todayCount = getTodayCount(sign);

        return todayCount >= limit;
    }

    /**
     * The count is only trusted when the stored day-of-year equals today's; otherwise it is 0,
     * which makes the limit reset each day.
     */
    private static int getTodayCount(String sign) {
        int todayCount = 0;
        int date = getTodayYearDay();

        final int lastRequestDate = Prefs.getInt(PREF_SHOW_DATE + sign, -1);

        if (lastRequestDate == date) {
            todayCount = Prefs.getInt(PREF_SHOW_DATE_COUNT + sign, 0);
        }

        return todayCount;
    }

    /**
     * Day of the year in the device's current time zone, from 0 to 365.
     */
    private static int getTodayYearDay() {
        final Time time = new Time();
        time.setToNow();
        return time.yearDay;
    }

    private static final String PREF_SHOW_DATE = "pref_show_date_";

    private static final String PREF_SHOW_DATE_COUNT = "pref_show_date_count_";

    /**
     * Flags only move from unset to true here; getFlag returns false for keys never marked.
     */
    public static void markFlag(String key) {
        Prefs.putBoolean(key, true);
    }

    public static boolean getFlag(String key) {
        return Prefs.getBoolean(key, false);
    }

    /**
     * If put throws JSONException, the object comes back without that entry.
     */
    public static JSONObject buildJson(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return json;
    }
    
    /**
     * The BROWSABLE category restricts matches to activities that accept links, and the
     * application-id extra tags the request with this app's package name. Launch failures are
     * ignored.
     */
    public static void openBrowser(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(url));
        i.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        startActivityWithNewTask(context, i);
    }

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK on the caller's intent so that non-Activity contexts can launch
     * it too.
     */
    public static void startActivityWithNewTask(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tryStartActivity(context, intent);
    }

    /**
     * Returns false for any failure, including no matching activity or a permission error.
     */
    public static boolean tryStartActivity(Context context, Intent intent) {
        boolean result = false;
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException | SecurityException ignored) {
        } catch (Throwable throwable) {
        }

        return result;
    }

    /**
     * Gives a per-user key, e.g. "draft" for user id "42" becomes "draft_42". Account.get() must
     * have a user.
     */
    public static String appendUserId(String key) {
        return key + "_" + Account.get().id;
    }

    /**
     * Code points above the Basic Multilingual Plane become two chars (a surrogate pair); an
     * invalid code point makes Character.toChars throw IllegalArgumentException.
     */
    public static String codePointToString(int codePoint) {
        final char chars[] = Character.toChars(codePoint);
        return new String(chars);
    }

    /**
     * Styles the status bar first, then the navigation bar, each with its own fallback.
     */
    public static void applyWindowFlags(Activity activity, boolean enableFullScreen) {
        applyStatusBarTranslucency(activity, enableFullScreen);
        applyNavBarTranslucency(activity, enableFullScreen);
    }

    /**
     * On Lollipop and later the bar colour is set directly; only when that is unavailable or fails
     * does it fall back to the KitKat translucent-status window flag.
     */
    public static void applyStatusBarTranslucency(Activity activity, boolean enableFullScreen) {
        if (!setStatusBarColor2(activity, enableFullScreen)) {
            applyTranslucentStatusFlag(activity, enableFullScreen);
        }
    }

    /**
     * Same fallback order as the status bar: the Lollipop window API first, then the KitKat flag.
     */
    public static void applyNavBarTranslucency(Activity activity, boolean fullScreen) {
        if (setNavBarTranslucent(activity, fullScreen)) {
            return;
        }

        applyTranslucentNavFlag(activity, fullScreen);
    }

    /**
     * Below KitKat there is no translucent-status flag, so nothing changes.
     */
    private static void applyTranslucentStatusFlag(Activity activity, boolean fullScreen) {
        if (DeviceUtils.isKitKatOrLater()) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private static void applyTranslucentNavFlag(Activity activity, boolean fullScreen) {
        if (DeviceUtils.isKitKatOrLater()) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    // 设置状态栏是透明 api >= 21(LOLLIPOP)
    private static boolean setStatusBarColor2(Activity activity, boolean fullScreen) {
        // Returning true tells applyStatusBarTranslucency to skip the KitKat flag. Errors are
        // logged and fall through to false, so the fallback still runs.
        if (DeviceUtils.isLollipopOrLater()) {
            try {
                activity.getWindow().setStatusBarColor(0x4A000000);
                return true;
            } catch (Throwable t) {
                Log.e(TAG, "Failed to translucent activity.", t);
            }
        }
        return false;
    }

    //设置导航栏透明 api >= 21(LOLLIPOP)
    private static boolean setNavBarTranslucent(Activity activity, boolean fullScreen) {
        final boolean lollipop = DeviceUtils.isLollipopOrLater();
        try {
            if (lollipop){
                if (fullScreen) {
                    // Letting the window draw bar backgrounds is required for
                    // setNavigationBarColor to apply. The layout flag lets content extend under
                    // the navigation bar, and requestApplyInsets makes views re-fit to the new
                    // insets.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    activity.getWindow().getDecorView().requestApplyInsets();
                    activity.getWindow().setNavigationBarColor(0x4A000000);
                } else {
                    // Undoes the full-screen layout: clears the bar-background flag and resets
                    // system UI visibility.
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    activity.getWindow().getDecorView().requestApplyInsets();
                    activity.getWindow().setNavigationBarColor(0x4A000000);
                }
                return true;
            }
        } catch (Throwable t) {
            Log.e(TAG, "Failed to translucent activity.", t);
        }
        return false;
    }

    public static boolean supportsTranslucentBars() {
        return DeviceUtils.isLollipopOrLater();
    }

    //申请电源锁，唤醒锁，进行屏幕唤醒
    public static void awakenScreen() {
        try {
            MyLog.info(TAG, "awakenScreenOn");
            final Context context = App.getInstance();
            final PowerManager pm = Utils.getSystemService2(context, Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "target");
            wl.acquire(60000);
        } catch (Exception ex) {
            MyLog.info(TAG, "awakenScreenOn fail", ex);
        }
    }

    //判断当前锁屏状态
    @TargetApi(16)
    public static boolean isKeyguardLocked(Context context) {
        // isKeyguardLocked exists from API 16; older versions use inKeyguardRestrictedInputMode.
        final KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return (Build.VERSION.SDK_INT >= 16) ? km.isKeyguardLocked() : km.inKeyguardRestrictedInputMode();
    }

    /**
     * Returns "" if printing the trace throws; the writer is closed in either case.
     */
    public static String getStackTraceString(Throwable t) {
        StringWriter stringWriter = null;
        try {
            stringWriter = new StringWriter();
            t.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.closeQuietly(stringWriter);
        }
    }

    /**
     * 对传入的字符串计算摘要，默认摘要算法使用SHA-256.
     * @param source
     * @param algorithm 摘要算法， <code>MD5</code> , <code>SHA-1</code>，<code>SHA-256</code>
     * @return
     */
    public static String hashString(String source, String algorithm) {
        // getBytes uses the platform default charset. An unknown algorithm makes the method return
        // null, and a null or empty algorithm selects SHA-256.
        byte[] data = source.getBytes();
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm == null || algorithm.equals("") ? "SHA-256" : algorithm);
            messageDigest.update(data);
            byte[] digestData = messageDigest.digest();
            result = bytesToHex(digestData);
        } catch (NoSuchAlgorithmException e) {

        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, and one-digit values get a
            // leading zero. Byte -1 becomes "ff" and byte 10 becomes "0a", so every byte yields
            // exactly two characters.
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                result += "0";
            }
            result += temp;
        }
        return result;
    }

    // 注册 EventBus，不会抛出异常
    public static void registerEventBus(Object object) {
        try {
            // EventBus throws when the object has no @Subscribe methods or is already registered;
            // both cases are swallowed here.
            EventBus.getDefault().register(object);
        } catch (Exception ignored) {
        }
    }

    // 这个注销方法不会抛出异常...
    public static void unregisterEventBus(Object object) {
        try {
            EventBus.getDefault().unregister(object);
        } catch (Exception ignored) {
        }
    }
}
