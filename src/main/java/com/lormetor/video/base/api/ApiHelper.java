/*
 * Builds and hands out the Retrofit clients for Api and turns each wrapped response into callback
 * calls. createRetrofit assembles one OkHttp client with 15-second timeouts, an interceptor that
 * appends the app's common query parameters and a DNS fallback through DnsHelper, and can add
 * ApiCallAdapterFactory. getApi lazily keeps one such instance, while createApi builds a fresh one
 * without the Rx adapter. handleResponse checks the HTTP status, the envelope's ret code and the
 * presence of data, in that order. It forces logout on 403 and shows the ban dialog on ret 765,
 * both without calling the callback.
 */
package com.lormetor.video.base.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.action.BlockReportAction;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginActivity;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {
    /**
     * Package-private so that ApiSubscriber and ApiVoidSubscriber log under the same tag.
     */
    final static String TAG = "Meshing." + ApiHelper.class.getSimpleName();
    /**
     * Created on the first getApi call and reused after that.
     */
    private static Api api = null;
    private static Retrofit retrofit = null;

    private ApiHelper() {
    }

    public static Api getApi() {
        if (api == null)
            initApi();
        return api;
    }

    /**
     * Builds a new client and Retrofit on every call. Without the Rx adapter, Retrofit's default
     * adapter handles the Call-returning login methods.
     */
    public static Api createApi() {
        return createRetrofit(Env.apiUrl, false).create(Api.class);
    }

    private static void initApi() {
        retrofit = createDefaultRetrofit(Env.apiUrl);
        api = retrofit.create(Api.class);
    }

    public static Retrofit createDefaultRetrofit(String baseUrl) {
        return createRetrofit(baseUrl, true);
    }

    /**
     * When userRxCalladapter is false, no ApiCallAdapterFactory is added and only Retrofit's
     * built-in adapters apply.
     */
    public static Retrofit createRetrofit(String url, boolean userRxCalladapter) {
        Gson gson = new GsonBuilder()
                .create();

        // Connect, read and write each time out after 15 seconds. retryOnConnectionFailure lets
        // OkHttp retry a request silently when a connection fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        HttpUrl originalHttpUrl = original.url();
                        HttpUrl.Builder builder = originalHttpUrl.newBuilder();

                        Context context = App.getInstance();
                        // The common parameters go on the query of every request, POSTs included,
                        // because only the URL is rebuilt.
                        Map<String, String> commonParams = Utils.getCommonParams(context);
                        for (Map.Entry<String, String> param : commonParams.entrySet()) {
                            // addQueryParameter appends rather than replaces, so a name the
                            // endpoint already sends would appear twice.
                            builder.addQueryParameter(param.getKey(), param.getValue());
                        }
                        HttpUrl url = builder.build();

                        // Rebuild the request with the extended URL, keeping its method and body
                        Request.Builder requestBuilder = original.newBuilder()
                                .url(url)
                                .method(original.method(), original.body());

                        Request request = requestBuilder.build();
                        // The query may carry passwords and tokens, so only the part before it is logged
                        String urlString = url.toString();
                        // indexOf returns -1 when there is no query, and the full URL is logged in
                        // that case.
                        int queryStart = urlString.indexOf('?');
                        MyLog.info(TAG, "mesh_request " + (queryStart < 0 ? urlString : urlString.substring(0, queryStart)));
                        return chain.proceed(request);
                    }
                })
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String host) throws UnknownHostException {
                        // The system resolver is tried first. Only when it throws
                        // UnknownHostException does DnsHelper resolve the host, and a refresh is
                        // scheduled as well.
                        List<InetAddress> result;
                        try {
                            result = Dns.SYSTEM.lookup(host);
                        } catch (UnknownHostException e) {
                            Analysis.logEvent("MD39", 0);
                            DnsHelper.scheduleServerRefresh();
                            result = DnsHelper.resolve(host);
                            if (!Utils.isCollectionEmpty(result)) {
                                Analysis.logEvent("MD39", 1);
                            } else {
                                // Rethrowing the original exception when the fallback finds
                                // nothing gives OkHttp the same failure the system resolver
                                // produced.
                                throw e;
                            }
                        }
                        return result;
                    }
                })
                .followSslRedirects(true)
                .followRedirects(true)
                .build();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson));
        // getApi passes true here and createApi passes false.
        if (userRxCalladapter) {
            builder.addCallAdapterFactory(ApiCallAdapterFactory.create());
        }
        return builder.build();
    }

    /**
     * Returns true only when the HTTP status is 2xx, ret is 200 and data is present or allowed to
     * be null. allowNullData false makes a null data count as a failure. On a failure the
     * callback, when non-null, gets onFailure, except on 403 and 765, which log out or open the
     * ban dialog instead.
     */
    public static <T> boolean handleResponse(Context context, retrofit2.Response<BaseModel<T>> response, ApiCallback<T> callback, boolean allowNullData) {
        try {
            // Any non-2xx status, 403 included, is logged as an analytics event with the code and
            // request path before being handled below.
            if (!response.isSuccessful()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("code", "" + response.code());
                String reqPath = getRequestPath(response);
                map.put("req", reqPath);
                Analysis.logEvent("MD32", map);
            }
            // An HTTP 403 forces logout and returns without notifying the callback, so callers see
            // neither onSuccess nor onFailure.
            if (response.code() == 403) {
                MyLog.info(TAG, "call() fail， onForbidden");
                forceLogout(context);
                return false;
            } else if (!response.isSuccessful()) {
                MyLog.info(TAG, "call() fail， !isSuccessful statuscode:" + response.code());
                if (callback != null) {
                    callback.onFailure(-1, null, null);
                }
                return false;
            } else {
                // Runs after every successful HTTP status, before the envelope is examined.
                DnsHelper.refreshAsync();
            }

            // A null body makes the next line throw, and the catch below then reports
            // onFailure(-1, null, null).
            BaseModel<T> model = response.body();
            // A ret of 403 inside a 2xx response is treated exactly like an HTTP 403.
            if (model.ret == 403) {
                MyLog.info(TAG, "call() fail， onForbidden");
                forceLogout(context);
                return false;
            } else if (model.ret == 765) { //封号
                MyLog.info(TAG, "call() fail， onPermanentBanned");
                // As with 403, the callback is not invoked, and the dialog's dismiss action logs
                // out and opens login.
                handlePermanentBan(context, model);
                return false;
            }

            // Any other ret is passed through unchanged, so ret 500 produces onFailure(500, error,
            // data).
            if (model.ret != 200) {
                MyLog.info(TAG, "call() fail， model.ret = " + model.ret);
                if (callback != null) {
                    callback.onFailure(model.ret, model.error, model.data);
                }
                return false;
            }

            T result = model.data;
            if (!allowNullData && result == null) {
                MyLog.info(TAG, "call() fail， data == null ");
                if (callback != null) {
                    callback.onFailure(model.ret, model.error, model.data);
                }
                return false;
            }

            // Collections are logged by size only, so a list of 20 items logs 20.
            MyLog.info(TAG, "call success, result = " + (result instanceof Collection ? ((Collection) result).size() : result));
            if (callback != null) {
                callback.onSuccess(result);
            }
            return true;
        } catch (Exception e) {
            MyLog.info(TAG, "call() fail， exception: " + e);
            if (callback != null) {
                callback.onFailure(-1, null, null);
            }
            return false;
        }
    }

    /**
     * Falls back to an empty string if the raw request or its URL cannot be read.
     */
    private static <T> String getRequestPath(retrofit2.Response<BaseModel<T>> response) {
        String reqPath = "";
        try {
            reqPath = response.raw().request().url().encodedPath();
        } catch (Exception e) {
        }
        return reqPath;
    }

    /**
     * The toast appears only when Account.hasLogon() is true at call time. Logout and the login
     * screen follow in every case.
     */
    public static void forceLogout(Context context) {
        boolean needToast = Account.hasLogon();
        if (needToast) {
            ToastUtils.showToast(context, R.string.logout_by_other_phone);
        }
        Account.logout(App.getInstance(), false);
        // A null context falls back to the application instance so that LoginActivity.start always
        // gets one.
        if (context == null) {
            context = App.getInstance();
        }
        LoginActivity.start(context);
    }

    public static void handlePermanentBan(Context context, BaseModel<?> model) {
        // The current account's id is read when the dialog is built.
        BlockReportAction.showBannedDialog(context, () -> logoutAndOpenLogin(context), Account.get().id);
    }

    /**
     * Performs the same logout and navigation as forceLogout, without the toast.
     */
    static void logoutAndOpenLogin(Context context) {
        Account.logout(App.getInstance(), false);
        if (context == null) {
            context = App.getInstance();
        }
        LoginActivity.start(context);
    }

}
