/*
 * Fetches a JSON config from a server on a background thread, stores the extracted payload in
 * Prefs under a per-config key, and re-parses it through subclass hooks. Callers enter through
 * refresh, requestContent or ensureLoaded. fetchFromRemote checks login, network and timing gates.
 * requestRemote then records the try time, performs the HTTP GET, records the fetch time on
 * success and saves the payload. loadFromCache hands that stored string to parseJsonObject or
 * parseJsonArray. Subclasses supply the URL and config name, which form the three Prefs keys, and
 * may override intervals, payload shape and gate switches.
 */
package com.lormetor.video.feature.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lormetor.video.App;
import com.lormetor.video.base.api.DnsHelper;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.core.VersionManager;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.HttpUtils;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.Utils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseRemoteLogic<T> {
	protected static final int DATA_TYPE_OBJECT = 1;
	/**
	 * Built from the runtime subclass name, so each config logs under its own tag.
	 */
	protected final String logTag = "Meshing." + getClass().getSimpleName();

	protected T content;

	/**
	 * Set once a cached string parses without throwing; ensureLoaded relies on it to avoid
	 * re-reading Prefs, and reset clears it.
	 */
	private boolean loadedFromCache;

	/**
	 * onError covers no network, HTTP failure, a bad status, missing data and any exception;
	 * onSkipped covers the disabled, interval and version gates.
	 */
	public interface OnLoadedCallBack<T>
	{
		/** 创建了新的内容 */
		void onLoaded(T content);

		/** 跳过创建 */
		void onSkipped();

		/** 出错了 */
		void onError();
	}

	/** 刷新远程数据, 默认下每 2 小时更新一次 */
	public void refresh(Context context)
	{
		refreshForced(context, false);
	}

	public void refreshForced(Context context, boolean forced)
	{
		fetchFromRemote(context, forced, null);
	}

	public void refreshWithCallback(final Context context, OnLoadedCallBack callBack)
	{
		fetchFromRemote(context, false, callBack);
	}

	public void fetchFromRemote(Context context, boolean ignoreFetchInterval, OnLoadedCallBack callBack) {

		// Not being logged in returns without invoking any callback, so a caller waiting on one is
		// never answered.
		if (!Account.hasLogon()) {
			Log.v(logTag, "fetchFromRemote, 还没登录， skip.");
			return;
		}
		//判断网络
		if (!NetUtils.isConnected(context)) {
			if (callBack != null)
				callBack.onError();
			return;
		}
		//判断fetch的interval
		if (!ignoreFetchInterval && isFetchDisabled()) {
			if (callBack != null)
				callBack.onSkipped();
			return;
		}
		final long now = System.currentTimeMillis();
		long lastFetchTime = Prefs.getLong(getFetchTimeKey(), -1);
		// Example with the defaults: if the last success was 90 minutes ago, 5,400,000 ms <
		// 7,200,000 ms and the call is skipped; a missing time reads -1, so the difference is huge
		// and the gate passes.
		if (!ignoreFetchInterval &&
			!shouldBypassFetchInterval() &&
			(now - lastFetchTime < getFetchIntervalMillis()
			)) {
			if (callBack != null)
				callBack.onSkipped();
			return;
		}
		// The try time is written before every request, whether it succeeds or fails, so a failed
		// attempt still blocks non-forced tries for the retry interval (one hour by default).
		long lastTryTime = Prefs.getLong(getTryTimeKey(), -1);
		if (!ignoreFetchInterval &&
			!shouldBypassRetryInterval() &&
			(now - lastTryTime < getRetryIntervalMillis()
			)) {
			if (callBack != null)
				callBack.onSkipped();
			return;
		}
		final long installTime = VersionManager.getInstallTime();
		// Skips when the install time is known and lies within getVersionCheckLimit of now, unless
		// shouldCheckVersion returns true; with the base values (true, -1) this gate never skips.
		if (!ignoreFetchInterval &&
			!shouldCheckVersion() &&
			(installTime > 0) &&
			(Math.abs(installTime - now) < getVersionCheckLimit())) {
			if (callBack != null)
				callBack.onSkipped();
			return;
		}

		// The same now is handed to the worker, so the stored try and fetch times match the moment
		// the gates were checked; callbacks therefore arrive off the calling thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestRemote(now, context, callBack);
			}
		}).start();
	}

	private void requestRemote(final long now, Context context, OnLoadedCallBack callBack) {
		try {
			Prefs.putLong(getTryTimeKey(), now);
			Map<String, String> params = Utils.getCommonParams(context);
			// Extra params are merged after the common ones, so a subclass key replaces a common
			// key of the same name.
			params.putAll(getExtraParams());
			// getUrl must carry no query string of its own, since one is appended after "?".
			HttpUtils.Response response = HttpUtils.fetch(context, getUrl() + "?" + Utils.buildQueryString(params));
			if (response.status != HttpUtils.Response.Status.SUCCESS) {
				if (callBack != null)
					callBack.onError();
				return;
			}

			DnsHelper.refreshAsync();
			// Stored once the HTTP status succeeds but before the body is parsed, so a malformed
			// body still restarts the fetch interval.
			Prefs.putLong(getFetchTimeKey(), now);

			String content = response.body;
			JSONObject jsonObj = new JSONObject(content);
			JSONObject dataObject = jsonObj;
			JSONArray dataArray = null;
			if (dataObject == null) {
				if (callBack != null)
					callBack.onError();
				return;
			}

			// With a status key configured, the response must carry ret == 200; a missing ret
			// reads as 0 and fails.
			if (!TextUtils.isEmpty(getStatusKey()) && jsonObj.optInt("ret") != 200) {
				if (callBack != null)
					callBack.onError();
				return;
			}

			// With a status key, the payload is the object or array under getDataKey; without one,
			// the whole response object is the payload.
			if (!TextUtils.isEmpty(getStatusKey())) {
				if (getDataType() == DATA_TYPE_OBJECT)
					dataObject = jsonObj.optJSONObject(getDataKey());
				else {
					dataObject = null;
					dataArray = jsonObj.optJSONArray(getDataKey());
				}
			}
			if (dataObject == null && dataArray == null) {
				if (callBack != null)
					callBack.onError();
				return;
			}

			// Only the extracted payload is cached, not the envelope, so loadFromCache can parse
			// it directly by getDataType.
			String toSave = dataObject != null ? dataObject.toString() : dataArray.toString();
			Prefs.putString(getContentPrefsKey(), toSave);
			// Re-reading from Prefs sends fresh data through the same parse path as cached data
			// before onLoaded and onContentUpdated run.
			loadFromCache(context);
			if (callBack != null)
				callBack.onLoaded(this.content);
			onContentUpdated();
		} catch (Exception e) {
			if (callBack != null)
				callBack.onError();
		}
	}

	protected String getDataKey() {
		return "data";
	}

	protected String getStatusKey() {
		return "ret";
	}

	protected int getDataType() {
		return DATA_TYPE_OBJECT;
	}

	protected boolean isFetchDisabled() {
		return false;
	}

	protected long getFetchIntervalMillis() {
		final long IVAL_2_HOURS = 2 * 3600 * 1000;
		return IVAL_2_HOURS;
	}

	protected long getRetryIntervalMillis() {
		final long IVAL_1_HOURS = 1 * 3600 * 1000;
		return IVAL_1_HOURS;
	}

	protected long getVersionCheckLimit() {
		return -1;
	}

	protected void onContentUpdated() {
	}

	protected boolean hasContent() {
		return this.content != null;
	}

	protected void parseJsonObject(JSONObject jsonObj) {
	}

	protected void parseJsonArray(JSONArray jsonArr) {
	}

	/**
	 * Returns false for a missing or empty entry or a parse exception, and those cases leave
	 * loadedFromCache unchanged.
	 */
	public boolean loadFromCache(Context context) {
		String content = Prefs.getString(getContentPrefsKey(), "");
		if (!TextUtils.isEmpty(content)) {
			try {
				if (getDataType() == DATA_TYPE_OBJECT) {
					JSONObject jsonObj = new JSONObject(content);
					parseJsonObject(jsonObj);
				} else {
					JSONArray jsonArr = new JSONArray(content);
					parseJsonArray(jsonArr);
				}
				loadedFromCache = true;
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Starts a non-forced refresh only if no cache has parsed; that refresh is asynchronous, so
	 * the caller reads current values, possibly defaults.
	 */
	public void ensureLoaded() {
		if (!this.loadedFromCache) {
			loadFromCache(App.getInstance());
		}
		if (!this.loadedFromCache) {
			refresh(App.getInstance());
		}
	}

	/**
	 * Forgets the stored content and its fetch and try times, so the next refresh fetches at once.
	 */
	public void reset() {
		Prefs.remove(getContentPrefsKey());
		Prefs.remove(getFetchTimeKey());
		Prefs.remove(getTryTimeKey());
		loadedFromCache = false;
	}

	/**
	 * Answers from memory, else from the cache (where a forced refresh may call onLoaded a second
	 * time), else from a remote fetch; callBack must not be null here.
	 */
	public void requestContent(OnLoadedCallBack<T> callBack) {
		if (hasContent()) {
			callBack.onLoaded(content);
			return;
		}
		if (!hasContent()) {
			loadFromCache(App.getInstance());
			if (hasContent()) {
				callBack.onLoaded(content);
				if (shouldRefreshAfterCache()) {
					fetchFromRemote(App.getInstance(), true, callBack);
				}
				return;
			}
		}
		if (!hasContent()) {
			refreshWithCallback(App.getInstance(), callBack);
			return;
		}
	}

	protected abstract String getUrl();

	protected abstract String getConfigName();

	/**
	 * Content, fetch-time and try-time keys all derive from getConfigName, so two configs with the
	 * same name would share Prefs entries.
	 */
	protected String getContentPrefsKey() {
		return "CONTENT_" + getConfigName();
	}

	protected String getFetchTimeKey() {
		return "CONTENT_LAST_FETCH_TIME_" + getConfigName();
	}

	private String getTryTimeKey() {
		return "LAST_TRY_TIME_" + getConfigName();
	}

	public Map<String, String> getExtraParams() {
		return Collections.emptyMap();
	}

	protected boolean shouldBypassFetchInterval() {
		return false;
	}

	protected boolean shouldBypassRetryInterval() {
		return false;
	}

	protected boolean shouldCheckVersion() {
		return true;
	}

	protected boolean shouldRefreshAfterCache() {
		return false;
	}
}
