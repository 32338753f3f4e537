package com.lormetor.video.feature.location;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lormetor.video.App;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * Fetches one location fix, through Play Services when available and LocationManager otherwise,
 * then reports and saves it and releases itself.
 */
public class LocationHelper implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
    static final String TAG = ("Meshing." + LocationHelper.class.getSimpleName());
    private static final String PREF_LAST_LOCATION = "last_location";
    /**
     * Held weakly, so once no caller keeps the helper, getInstance builds a fresh one with all
     * counters and flags reset.
     */
    private static WeakReference<LocationHelper> instance;
    private boolean destroyed;
    private boolean fusedRequested;
    private GoogleApiClient googleApiClient;
    private Handler handler;
    private LocationManager locationManager;
    private LocationRequest locationRequest;
    private String provider = "";
    private int suspendCount;
    private boolean useGooglePlay;

    private LocationHelper() {
        // Binds to the calling thread's Looper, so the first getInstance must run on a thread that
        // has one. Reconnects are posted there.
        this.handler = new Handler(Looper.myLooper());
        boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getInstance()) == 0;
        this.useGooglePlay = playServicesAvailable;
        if (this.useGooglePlay) {
            initGoogleApiClient();
        } else {
            initLocationManager();
        }
    }

    public static LocationHelper getInstance() {
        LocationHelper h;
        if (instance == null || instance.get() == null) {
            h = new LocationHelper();
            instance = new WeakReference(h);
        } else {
            h = (LocationHelper) instance.get();
        }
        return h;
    }

    public void start3() {
        // skip when the saved location is less than two hours old
        Location location = getSavedLocation();
        // 120 * 60 * 1000 = 7,200,000 ms. A missing or unreadable saved location always counts as
        // outdated.
        boolean outdated = location == null ||
                Utils.elapsedMillisSince(location.getTime()) >= (120 * 60 * 1000);
        if (!outdated) {
            MyLog.verbose(TAG, "start , " + "两小时之内, skip");
            return;
        }

        if (this.useGooglePlay) {
            connectGoogleApi();
        } else {
            startLocationManager();
        }
    }

    private void initGoogleApiClient() {
        this.googleApiClient = new GoogleApiClient.Builder(App.getInstance())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        this.locationRequest = new LocationRequest();
        // Updates every 6 s, or every 5 s at the fastest. Only the first fix is used, because
        // onLocationFound destroys the helper.
        this.locationRequest.setInterval(6000);
        this.locationRequest.setFastestInterval(5000);
        this.locationRequest.setPriority(102);
    }

    private void connectGoogleApi() {
        MyLog.warn(TAG, "start() using GoogleApiClient");
        this.googleApiClient.connect();
    }

    public void onConnected(Bundle bundle) {
        MyLog.warn(TAG, "onConnected() ");
        Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
        // A fused fix younger than two hours is used directly and no updates are requested.
        // fusedRequested stays false, so destroy does not try to remove updates.
        if (lastKnownLocation != null && Utils.millisSinceTime(lastKnownLocation.getTime()) < (120 * 60 * 1000)) {
            MyLog.warn(TAG, "onConnected(), use last location");
            this.fusedRequested = false;
            onLocationFound(lastKnownLocation, "cache_in_time");
        } else {
            MyLog.warn(TAG, "doRequestLocationByGooglePlayService ");
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, this.locationRequest, this);
                // Set only after the request call returns. If the call throws, the flag stays
                // false and destroy skips removeLocationUpdates.
                this.fusedRequested = true;
            } catch (Exception e) {
            }
        }
    }

    public void onConnectionSuspended(int i) {
        MyLog.warn(TAG, "onConnectionSuspended(), i = " + i);
        // suspendCount is never reset on an instance. The first suspension reconnects after 250
        // ms; the second ends the attempt.
        this.suspendCount++;
        if (this.suspendCount < 2) {
            this.handler.postDelayed(() -> reconnect(), 250);
        } else {
            handleFail2("gp_susp");
        }
    }

    final void reconnect() {
        this.googleApiClient.connect();
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        handleFail2("gp_connect");
    }

    private void initLocationManager() {
        this.locationManager = (LocationManager) Utils.getAppSystemService("location");
    }

    private void startLocationManager() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(2);
        criteria.setHorizontalAccuracy(2);
        // Only enabled providers are considered. A null result requests nothing, so no fix is
        // reported or saved.
        this.provider = this.locationManager.getBestProvider(criteria, true);
        if (this.provider != null) {
            // A minimum time of 0 ms, with updates only after moving at least 100 m.
            this.locationManager.requestLocationUpdates(this.provider, 0, 100.0f, this);
            MyLog.warn(TAG, "start() using LocationManager, provider = " + this.provider);
        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        MyLog.verbose(TAG, "onStatusChanged(), provider = " + provider + ", status = " + status + ", extras = " + extras);
    }

    public void onProviderEnabled(String provider) {
        MyLog.verbose(TAG, "onProviderEnabled(), provider = " + provider);
    }

    public void onProviderDisabled(String provider) {
        MyLog.verbose(TAG, "onProviderDisabled(), provider = " + provider);
    }

    public void onLocationChanged(Location location) {
        MyLog.warn(TAG, "onLocationChanged(), location = " + location);
        if (location != null) {
            onLocationFound(location, "locate_success");
        } else {
            handleFail2("fail_null");
        }
    }

    /**
     * Reports, then saves the fix so start3 can skip lookups for two hours, then stops all
     * updates.
     */
    private void onLocationFound(Location location, String statusCode) {
        MyLog.warn(TAG, "handleSuccess(), find location: " + location);
        reportLocation(location, true, statusCode);
        saveLocation(location);
        destroy(false);
    }

    private void handleFail2(String statusCode) {
        MyLog.warn(TAG, "handleFail(), statusCode: " + statusCode);
        destroy(false);
    }

    /**
     * Runs at most once per instance, since destroyed is never cleared. Each source is released in
     * its own try, so a failure in one still lets the other stop.
     */
    public void destroy(boolean fromActivityFinished) {
        if (!this.destroyed) {
            MyLog.warn(TAG, "destroy onActivityFinished = " + fromActivityFinished);
            this.destroyed = true;
            try {
                if (this.googleApiClient != null) {
                    if (this.fusedRequested) {
                        LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
                    }
                    this.googleApiClient.disconnect();
                }
            } catch (Exception e) {
                MyLog.error(TAG, "destroy failed", e);
            }
            try {
                if (this.locationManager != null) {
                    this.locationManager.removeUpdates(this);
                }
            } catch (Exception e2) {
                MyLog.error(TAG, "destroy failed", e2);
            }
        }
    }

    private void saveLocation(Location location) {
        Prefs.putString(PREF_LAST_LOCATION, createGson().toJson(location));
    }

    /**
     * Location needs custom adapters. Both are registered for Location, and the key names below
     * must match between them.
     */
    private static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Location.class, new LocationDeserializer());
        gsonBuilder.registerTypeAdapter(Location.class, new LocationSerializer());
        return gsonBuilder.create();
    }

    public static Location getSavedLocation() {
        Location location = null;
        try {
            // Any read or parse error yields null, which start3 treats as outdated.
            String lastLocation = Prefs.getString(PREF_LAST_LOCATION, "");
            if (lastLocation != null) {
                location = (Location) createGson().fromJson(lastLocation, Location.class);
            }
        } catch (Exception e) {
        }
        return location;
    }

    private void reportLocation(Location location, boolean tracezone, String statusCode) {
        MyLog.verbose(TAG, "report ：" + location);
        ApiHelper.getApi().reportLocation(location.getLatitude(), location.getLongitude())
                .subscribe(ApiSubscriber.create());
    }

    static class LocationDeserializer implements JsonDeserializer {
        LocationDeserializer() {
        }

        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeLocation(json, typeOfT, context);
        }

        /**
         * Restores only provider, accuracy, time, altitude, longitude and latitude. A missing key
         * throws, and getSavedLocation catches it.
         */
        public Location deserializeLocation(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            Location location = new Location(jsonObject.getAsJsonPrimitive("mProvider").getAsString());
            location.setAccuracy(jsonObject.getAsJsonPrimitive("mAccuracy").getAsFloat());
            location.setTime(jsonObject.getAsJsonPrimitive("mTime").getAsLong());
            location.setAltitude(jsonObject.getAsJsonPrimitive("mAltitude").getAsDouble());
            location.setLongitude(jsonObject.getAsJsonPrimitive("mLongitude").getAsDouble());
            location.setLatitude(jsonObject.getAsJsonPrimitive("mLatitude").getAsDouble());
            return location;
        }
    }

    static class LocationSerializer implements JsonSerializer {
        LocationSerializer() {
        }

        public JsonElement serialize(Object obj, Type typeOfT, JsonSerializationContext context) {
            return serializeLocation((Location) obj, typeOfT, context);
        }

        /**
         * Writes the same six keys the deserializer reads back. Other Location data, such as speed
         * or bearing, is not stored.
         */
        public JsonElement serializeLocation(Location location, Type typeOfT, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mProvider", location.getProvider());
            jsonObject.addProperty("mAccuracy", Float.valueOf(location.getAccuracy()));
            jsonObject.addProperty("mTime", Long.valueOf(location.getTime()));
            jsonObject.addProperty("mAltitude", Double.valueOf(location.getAltitude()));
            jsonObject.addProperty("mLongitude", Double.valueOf(location.getLongitude()));
            jsonObject.addProperty("mLatitude", Double.valueOf(location.getLatitude()));
            return jsonObject;
        }
    }
}
